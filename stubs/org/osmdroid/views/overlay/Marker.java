// Stand-in for org.osmdroid.views.overlay.Marker (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * An icon at a map position. Its rotation is counter-clockwise; a flat marker turns with the map.
 * A tap on the icon goes to the click listener, or by default opens the info window and centres
 * the marker.
 */
public class Marker extends Overlay {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker, MapView mapView);
    }

    protected final MapView mapView;
    private GeoPoint position = new GeoPoint(0, 0);
    private Drawable icon;
    private String title;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float rotation;
    private boolean flat;
    private Object relatedObject;
    private InfoWindow infoWindow;
    private OnMarkerClickListener clickListener;

    public Marker(MapView mapView) {
        this.mapView = mapView;
    }

    public void setRelatedObject(Object relatedObject) {
        this.relatedObject = relatedObject;
    }

    public Object getRelatedObject() {
        return relatedObject;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public GeoPoint getPosition() {
        return position;
    }

    public void remove(MapView mapView) {
        closeInfoWindow();
        mapView.getOverlays().remove(this);
        mapView.invalidate();
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    /** Null for none. */
    public void setInfoWindow(InfoWindow infoWindow) {
        closeInfoWindow();
        this.infoWindow = infoWindow;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        clickListener = listener;
    }

    public void setPosition(GeoPoint position) {
        this.position = new GeoPoint(position);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setVisible(boolean visible) {
        setEnabled(visible);
    }

    /** The window's bottom middle sits on the top middle of the icon. */
    public void showInfoWindow() {
        if (infoWindow == null) return;
        int height = icon == null ? 0 : icon.getIntrinsicHeight();
        int width = icon == null ? 0 : icon.getIntrinsicWidth();
        infoWindow.open(this, position, (int) (width * (0.5f - anchorU)), -(int) (height * anchorV));
    }

    @Override
    public void closeInfoWindow() {
        if (infoWindow != null) infoWindow.close();
    }

    public boolean isInfoWindowShown() {
        return infoWindow != null && infoWindow.isOpen();
    }

    private Rect bounds(MapView mapView) {
        Point p = mapView.getProjection().toPixels(position, null);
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
        Point p = mapView.getProjection().toPixels(position, null);
        canvas.save();
        canvas.rotate(flat ? mapView.getMapOrientation() - rotation : -rotation, p.x, p.y);
        // With no icon, this stub draws a red dot in a 24 dp box; osmdroid's Marker gets a default
        // marker icon and draws that.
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
        if (clickListener != null) return clickListener.onMarkerClick(this, mapView);
        showInfoWindow();
        // The stub controller sets the centre at once, so there is no animation here, unlike
        // osmdroid, which pans smoothly to the marker.
        mapView.getController().animateTo(position);
        return true;
    }
}
