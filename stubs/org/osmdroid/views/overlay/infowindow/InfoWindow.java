// Stand-in for org.osmdroid.views.overlay.infowindow.InfoWindow (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay.infowindow;

import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;

/** A view inflated from a layout and shown on the map view above a map position while open. */
public abstract class InfoWindow {

    protected final MapView mapView;
    private final int layoutResId;
    protected View view;
    private GeoPoint position;
    private int offsetX;
    private int offsetY;
    private boolean open;

    public InfoWindow(int layoutResId, MapView mapView) {
        this.layoutResId = layoutResId;
        this.mapView = mapView;
    }

    /** Fills the view for the item it opens for. */
    public abstract void onOpen(Object item);

    public void open(Object item, GeoPoint position, int offsetX, int offsetY) {
        close();
        if (view == null) {
            view = LayoutInflater.from(mapView.getContext()).inflate(layoutResId, mapView, false);
            view.setTag(this);
        }
        this.position = position;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        onOpen(item);
        mapView.addView(view);
        open = true;
    }

    public void close() {
        if (open) {
            open = false;
            mapView.removeView(view);
        }
    }

    public boolean isOpen() {
        return open;
    }

    public View getView() {
        return view;
    }

    /** Moves the view so its bottom middle sits at the position plus the offset. */
    public void place(Projection projection) {
        Point p = projection.toPixels(position, null);
        view.setTranslationX(p.x + offsetX - view.getWidth() / 2f);
        view.setTranslationY(p.y + offsetY - view.getHeight());
    }

    public static void closeAllInfoWindowsOn(MapView mapView) {
        for (int i = mapView.getChildCount() - 1; i >= 0; i--) {
            Object tag = mapView.getChildAt(i).getTag();
            if (tag instanceof InfoWindow) ((InfoWindow) tag).close();
        }
    }
}
