// Stand-in for org.osmdroid.views.overlay.Polyline (osmdroid is not served as a jar here).
package c7;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

import java.util.ArrayList;
import java.util.List;

/** A line through map positions, drawn with its outline paint. */
public class l_2 extends g_2 {

    private final List<Z6.f_2> points = new ArrayList<>();
    private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<h7.c_2> milestoneManagers = new ArrayList<>();

    public l_2() {
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStrokeWidth(10f);
        outlinePaint.setStyle(Paint.Style.STROKE);
    }

    /** addPoint */
    public void G(Z6.f_2 point) {
        points.add(point);
    }

    /** getActualPoints */
    public List<Z6.f_2> M() {
        return points;
    }

    /** getBounds */
    public Z6.a_2 N() {
        return Z6.a_2.d(points);
    }

    /** getOutlinePaint */
    public Paint P() {
        return outlinePaint;
    }

    /** setMilestoneManagers */
    public void X(List<h7.c_2> milestoneManagers) {
        this.milestoneManagers = milestoneManagers;
    }

    public List<h7.c_2> getMilestoneManagers() {
        return milestoneManagers;
    }

    /** setPoints (copied) */
    public void Y(List<Z6.f_2> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    /** setVisible */
    public void Z(boolean visible) {
        w(visible);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        if (points.isEmpty()) return;
        Projection projection = mapView.getProjection_2();
        Path path = new Path();
        Point p = new Point();
        for (int i = 0; i < points.size(); i++) {
            projection.toPixels(points.get(i), p);
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        canvas.drawPath(path, outlinePaint);
    }
}
