// Stand-in for com.github.pengrad.mapscaleview.MapScaleView (MapScaleView is not served as a jar here).
package com.github.pengrad.mapscaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A map scale bar: a round distance ("200 m", "5 km") and a line of that length on the map. */
public class MapScaleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private final int maxWidth;
    private String text = "";
    private float length;
    private boolean miles;
    private float lastZoom = Float.NaN;
    private double lastLatitude;

    public MapScaleView(Context context) {
        this(context, null);
    }

    public MapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        maxWidth = Math.round(100 * density);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        paint.setStrokeWidth(2 * density);
    }

    /** The scale in metres and kilometres, redone for the last map state. */
    public void metersOnly() {
        miles = false;
        if (!Float.isNaN(lastZoom)) update(lastZoom, lastLatitude);
    }

    /** The scale in feet and miles, redone for the last map state. */
    public void milesOnly() {
        miles = true;
        if (!Float.isNaN(lastZoom)) update(lastZoom, lastLatitude);
    }

    /** Picks the largest 1, 2 or 5 times a power of ten of the unit that fits the view. */
    public void update(float zoom, double latitude) {
        lastZoom = zoom;
        lastLatitude = latitude;
        // Google Maps zoom: 256 dp world width at zoom 0.
        double metersPerPixel = 156543.03392 * Math.cos(Math.toRadians(latitude)) / Math.pow(2, zoom) / density;
        double unit = miles ? 0.3048 : 1;
        double maxMeters = metersPerPixel * maxWidth / unit;
        if (!(maxMeters >= 1)) {
            text = "";
            length = 0;
            invalidate();
            return;
        }
        double meters = Math.pow(10, Math.floor(Math.log10(maxMeters)));
        if (meters * 5 <= maxMeters) meters *= 5;
        else if (meters * 2 <= maxMeters) meters *= 2;
        if (miles && meters >= 5280) {
            meters = Math.max(1, Math.floor(meters / 5280)) * 5280;
        }
        length = (float) (meters * unit / metersPerPixel);
        if (miles) {
            text = meters >= 5280 ? Math.round(meters / 5280) + " mi" : Math.round(meters) + " ft";
        } else {
            text = meters >= 1000 ? Math.round(meters / 1000) + " km" : Math.round(meters) + " m";
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = maxWidth + getPaddingLeft() + getPaddingRight() + Math.round(2 * density);
        int height = Math.round(paint.getTextSize() + 8 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (length <= 0) return;
        float left = getPaddingLeft() + density, top = getPaddingTop();
        float lineY = top + paint.getTextSize() + 4 * density;
        canvas.drawText(text, left, top + paint.getTextSize(), paint);
        canvas.drawLine(left, lineY, left + length, lineY, paint);
        canvas.drawLine(left, lineY - 4 * density, left, lineY + density, paint);
        canvas.drawLine(left + length, lineY - 4 * density, left + length, lineY + density, paint);
    }
}
