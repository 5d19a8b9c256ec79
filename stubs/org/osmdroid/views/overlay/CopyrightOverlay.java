// Stand-in for org.osmdroid.views.overlay.CopyrightOverlay (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.osmdroid.views.MapView;

/** Writes the tile source's copyright notice in the bottom left corner. */
public class CopyrightOverlay extends Overlay {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CopyrightOverlay(Context context) {
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        String notice = mapView.getTileProvider().getTileSource().getCopyrightNotice();
        if (notice != null) canvas.drawText(notice, 10, mapView.getHeight() - 10, paint);
    }
}
