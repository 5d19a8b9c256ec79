// Stand-in for org.osmdroid.views.overlay.Marker (osmdroid is not served as a jar here).
package c7;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

/**
 * An icon at a map position. Its rotation is counter-clockwise; a flat marker turns with the map.
 * A tap on the icon goes to the click listener, or by default opens the info window and centres
 * the marker.
 */
public class f_2 extends g_2 {

    /** OnMarkerClickListener */
    public interface a_2 {
        boolean a(f_2 marker, MapView mapView);
    }

    protected final MapView mapView;
    private Z6.f_2 position = new Z6.f_2(0, 0);
    private Drawable icon;
    private String title;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotation;
    private boolean flat;
    private Object relatedObject;
    private g7.b_2 infoWindow;
    private a_2 clickListener;

    public f_2(MapView mapView) {
        this.mapView = mapView;
    }

    /** setRelatedObject */
    public void E(Object relatedObject) {
        this.relatedObject = relatedObject;
    }

    /** getRelatedObject */
    public Object y() {
        return relatedObject;
    }

    /** setTitle */
    public void F(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** getPosition */
    public Z6.f_2 I() {
        return position;
    }

    /** remove(mapView) */
    public void N(MapView mapView) {
        x();
        mapView.getOverlays().remove(this);
        mapView.invalidate();
    }

    /** setAnchor */
    public void P(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    /** setFlat */
    public void R(boolean flat) {
        this.flat = flat;
    }

    /** setIcon */
    public void S(Drawable icon) {
        this.icon = icon;
    }

    /** setInfoWindow; null for none */
    public void T(g7.b_2 infoWindow) {
        x();
        this.infoWindow = infoWindow;
    }

    /** setOnMarkerClickListener */
    public void U(a_2 listener) {
        clickListener = listener;
    }

    /** setPosition */
    public void V(Z6.f_2 position) {
        this.position = new Z6.f_2(position);
    }

    /** setRotation */
    public void W(float rotation) {
        this.rotation = rotation;
    }

    /** setVisible */
    public void X(boolean visible) {
        w(visible);
    }

    /** showInfoWindow: the window's bottom middle sits on the top middle of the icon */
    public void Y() {
        if (infoWindow == null) return;
        int height = icon == null ? 0 : icon.getIntrinsicHeight();
        int width = icon == null ? 0 : icon.getIntrinsicWidth();
        infoWindow.open(this, position, (int) (width * (0.5f - anchorU)), -(int) (height * anchorV));
    }

    /** closeInfoWindow */
    @Override
    public void x() {
        if (infoWindow != null) infoWindow.close();
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null && infoWindow.isOpen();
    }

    private Rect bounds(MapView mapView) {
        Point p = mapView.getProjection_2().toPixels(position, null);
        int size = (int) (24 * mapView.getResources().getDisplayMetrics().density);
        int width = icon == null ? size : icon.getIntrinsicWidth();
        int height = icon == null ? size : icon.getIntrinsicHeight();
        int left = p.x - Math.round(anchorU * width);
        int top = p.y - Math.round(anchorV * height);
        return new Rect(left, top, left + width, top + height);
    }

    @Override
    public void draw(Canvas canvas, MapView mapView) {
        Rect bounds = bounds(mapView);
        Point p = mapView.getProjection_2().toPixels(position, null);
        canvas.save();
        canvas.rotate(flat ? mapView.getMapOrientation() - rotation : -rotation, p.x, p.y);
        if (icon == null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 3f, paint);
        } else {
            icon.setBounds(bounds);
            icon.draw(canvas);
        }
        canvas.restore();
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        if (!bounds(mapView).contains((int) event.getX(), (int) event.getY())) return false;
        if (clickListener != null) return clickListener.a(this, mapView);
        Y();
        mapView.getController().g(position);
        return true;
    }
}
