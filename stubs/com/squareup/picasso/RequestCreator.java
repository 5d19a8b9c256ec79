// Stand-in for com.squareup.picasso.RequestCreator (Picasso is not served as a jar here).
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.io.File;

/** One image request: a drawable or an image file, resized as asked, loaded into an ImageView. */
public class RequestCreator {
    private final Drawable drawable;
    private final File file;
    private int targetWidth, targetHeight;
    private boolean centerCrop, onlyScaleDown;

    public RequestCreator(Drawable drawable) {
        this.drawable = drawable;
        this.file = null;
    }

    public RequestCreator(File file) {
        this.drawable = null;
        this.file = file;
    }

    /** The image is never enlarged to the resize target. */
    public RequestCreator onlyScaleDown() {
        onlyScaleDown = true;
        return this;
    }

    /** Target size in pixels; 0 for one side keeps the aspect ratio. */
    public RequestCreator resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    /** Fills the resize target and crops what overflows. */
    public RequestCreator centerCrop() {
        centerCrop = true;
        return this;
    }

    public void into(ImageView view) {
        Bitmap source = null;
        if (file != null) source = decode(file);
        else if (drawable instanceof BitmapDrawable) source = ((BitmapDrawable) drawable).getBitmap();
        if (source == null) {
            view.setImageDrawable(drawable);
            return;
        }
        view.setImageBitmap(transform(source));
    }

    /** Decodes the file, subsampled by a power of two as long as it stays at least the target size. */
    private Bitmap decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        if (targetWidth > 0 || targetHeight > 0) {
            while ((targetWidth == 0 || options.outWidth / (options.inSampleSize * 2) >= targetWidth)
                    && (targetHeight == 0 || options.outHeight / (options.inSampleSize * 2) >= targetHeight)) {
                options.inSampleSize *= 2;
            }
        }
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    private Bitmap transform(Bitmap source) {
        int width = source.getWidth(), height = source.getHeight();
        if ((targetWidth == 0 && targetHeight == 0) || width == 0 || height == 0) return source;
        int toWidth = targetWidth != 0 ? targetWidth : width * targetHeight / height;
        int toHeight = targetHeight != 0 ? targetHeight : height * targetWidth / width;
        float scaleX = toWidth / (float) width, scaleY = toHeight / (float) height;
        int x = 0, y = 0, cropWidth = width, cropHeight = height;
        if (centerCrop) {
            float scale = Math.max(scaleX, scaleY);
            if (onlyScaleDown) scale = Math.min(scale, 1f);
            cropWidth = Math.min(width, Math.round(toWidth / scale));
            cropHeight = Math.min(height, Math.round(toHeight / scale));
            x = (width - cropWidth) / 2;
            y = (height - cropHeight) / 2;
            scaleX = scaleY = scale;
        } else if (onlyScaleDown) {
            scaleX = Math.min(scaleX, 1f);
            scaleY = Math.min(scaleY, 1f);
        }
        if (cropWidth <= 0 || cropHeight <= 0) return source;
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX, scaleY);
        return Bitmap.createBitmap(source, x, y, cropWidth, cropHeight, matrix, true);
    }
}
