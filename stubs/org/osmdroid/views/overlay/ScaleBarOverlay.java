// Stand-in for org.osmdroid.views.overlay.ScaleBarOverlay (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.osmdroid.views.MapView;

/** A scale bar of a round length (1, 2 or 5 times a power of ten) in the chosen units. */
public class ScaleBarOverlay extends Overlay {

    /** UnitsOfMeasure */
    public enum UnitsOfMeasure {
        metric, imperial, nautical
    }

    private final MapView mapView;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scaleBarEnabled = true;
    private boolean centred;
    private boolean alignBottom;
    private int xOffset = 10;
    private int yOffset = 10;
    private UnitsOfMeasure unitsOfMeasure = UnitsOfMeasure.metric;

    public ScaleBarOverlay(MapView mapView) {
        this.mapView = mapView;
        barPaint.setColor(Color.BLACK);
        barPaint.setStrokeWidth(2);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(10 * mapView.getResources().getDisplayMetrics().density);
    }

    public void enableScaleBar() {
        scaleBarEnabled = true;
        mapView.invalidate();
    }

    public void disableScaleBar() {
        scaleBarEnabled = false;
        mapView.invalidate();
    }

    public Paint getBarPaint() {
        return barPaint;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void setCentred(boolean centred) {
        this.centred = centred;
    }

    /** The y offset counts from the bottom edge. */
    public void setAlignBottom(boolean alignBottom) {
        this.alignBottom = alignBottom;
    }

    public void setLineWidth(float width) {
        barPaint.setStrokeWidth(width);
    }

    public void setScaleBarOffset(int x, int y) {
        xOffset = x;
        yOffset = y;
    }

    public void setUnitsOfMeasure(UnitsOfMeasure unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
        mapView.invalidate();
    }

    public UnitsOfMeasure getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (!scaleBarEnabled) return;
        float maxPixels = 100 * mapView.getResources().getDisplayMetrics().density;
        double metersPerPixel = mapView.getProjection().metersPerPixel(mapView.getMapCenter().getLatitude());
        double maxMeters = metersPerPixel * maxPixels;
        double metersPerUnit;
        String unit;
        if (unitsOfMeasure == UnitsOfMeasure.metric) {
            metersPerUnit = maxMeters >= 1000 ? 1000 : 1;
            unit = maxMeters >= 1000 ? "km" : "m";
        } else if (unitsOfMeasure == UnitsOfMeasure.imperial) {
            metersPerUnit = maxMeters >= 1609.344 ? 1609.344 : 0.3048;
            unit = maxMeters >= 1609.344 ? "mi" : "ft";
        } else {
            metersPerUnit = 1852;
            unit = "nm";
        }
        double value = roundDown(maxMeters / metersPerUnit);
        float length = (float) (value * metersPerUnit / metersPerPixel);
        float x = centred ? (mapView.getWidth() - length) / 2 : xOffset;
        float y = alignBottom ? mapView.getHeight() - yOffset : yOffset;
        canvas.drawLine(x, y, x + length, y, barPaint);
        String text = (value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value)) + " " + unit;
        canvas.drawText(text, x, y - barPaint.getStrokeWidth() - 2, textPaint);
    }

    private static double roundDown(double value) {
        double power = Math.pow(10, Math.floor(Math.log10(value)));
        double first = value / power;
        return (first >= 5 ? 5 : first >= 2 ? 2 : 1) * power;
    }
}
