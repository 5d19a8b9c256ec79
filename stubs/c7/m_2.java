// Stand-in for org.osmdroid.views.overlay.ScaleBarOverlay (osmdroid is not served as a jar here).
package c7;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.osmdroid.views.MapView;

/** A scale bar of a round length (1, 2 or 5 times a power of ten) in the chosen units. */
public class m_2 extends g_2 {

    /** UnitsOfMeasure */
    public enum b_2 {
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
    private b_2 unitsOfMeasure = b_2.metric;

    public m_2(MapView mapView) {
        this.mapView = mapView;
        barPaint.setColor(Color.BLACK);
        barPaint.setStrokeWidth(2);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(10 * mapView.getResources().getDisplayMetrics().density);
    }

    /** enableScaleBar */
    public void B() {
        scaleBarEnabled = true;
        mapView.invalidate();
    }

    /** disableScaleBar */
    public void y() {
        scaleBarEnabled = false;
        mapView.invalidate();
    }

    /** getBarPaint */
    public Paint C() {
        return barPaint;
    }

    /** getTextPaint */
    public Paint H() {
        return textPaint;
    }

    /** setCentred */
    public void K(boolean centred) {
        this.centred = centred;
    }

    /** setAlignBottom: the y offset counts from the bottom edge */
    public void L(boolean alignBottom) {
        this.alignBottom = alignBottom;
    }

    /** setLineWidth */
    public void M(float width) {
        barPaint.setStrokeWidth(width);
    }

    /** setScaleBarOffset */
    public void N(int x, int y) {
        xOffset = x;
        yOffset = y;
    }

    /** setUnitsOfMeasure */
    public void O(b_2 unitsOfMeasure) {
        this.unitsOfMeasure = unitsOfMeasure;
        mapView.invalidate();
    }

    public b_2 getUnitsOfMeasure() {
        return unitsOfMeasure;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (!scaleBarEnabled) return;
        float maxPixels = 100 * mapView.getResources().getDisplayMetrics().density;
        double metersPerPixel = mapView.getProjection_2().metersPerPixel(mapView.getMapCenter().c());
        double maxMeters = metersPerPixel * maxPixels;
        double metersPerUnit;
        String unit;
        if (unitsOfMeasure == b_2.metric) {
            metersPerUnit = maxMeters >= 1000 ? 1000 : 1;
            unit = maxMeters >= 1000 ? "km" : "m";
        } else if (unitsOfMeasure == b_2.imperial) {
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
