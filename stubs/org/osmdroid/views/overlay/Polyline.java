// Stand-in for org.osmdroid.views.overlay.Polyline (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.milestones.MilestoneManager;

import java.util.ArrayList;
import java.util.List;

/** A line through map positions, drawn with its outline paint. */
public class Polyline extends Overlay {

    private final List<GeoPoint> points = new ArrayList<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<MilestoneManager> milestoneManagers = new ArrayList<>();

    public Polyline() {
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(10f);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    public void addPoint(GeoPoint point) {
        points.add(point);
    }

    public List<GeoPoint> getActualPoints() {
        return points;
    }

    public BoundingBox getBounds() {
        return BoundingBox.fromGeoPoints(points);
    }

    public Paint getOutlinePaint() {
        return outlinePaint;
    }

    public void setMilestoneManagers(List<MilestoneManager> milestoneManagers) {
        this.milestoneManagers = milestoneManagers;
    }

    public List<MilestoneManager> getMilestoneManagers() {
        return milestoneManagers;
    }

    /** Copied. */
    public void setPoints(List<GeoPoint> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public void setVisible(boolean visible) {
        setEnabled(visible);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (points.isEmpty()) return;
        Projection projection = mapView.getProjection();
        Path path = new Path();
        Point p = new Point();
        for (int i = 0; i < points.size(); i++) {
            projection.toPixels(points.get(i), p);
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        // Milestone managers are only stored in this stub and never drawn; osmdroid draws them
        // along the line after the path.
        canvas.drawPath(path, outlinePaint);
    }
}
