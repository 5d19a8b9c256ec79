// Stand-in for org.osmdroid.views.MapController (osmdroid is not served as a jar here).
package org.osmdroid.views;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;

/** Moves the map; animations end at once at their target. */
public class MapController implements IMapController {

    private final MapView mapView;

    public MapController(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean zoomTo(double zoom, long speedMs) {
        return zoomTo(zoom);
    }

    @Override
    public void animateTo(IGeoPoint point, double zoom, long speedMs, float orientation) {
        mapView.setZoom(zoom);
        mapView.setMapOrientation(orientation);
        mapView.setCenter(point);
    }

    @Override
    public void stopAnimation(boolean jumpToTarget) {
    }

    @Override
    public void setCenter(IGeoPoint point) {
        mapView.setCenter(point);
    }

    @Override
    public void animateTo(IGeoPoint point) {
        mapView.setCenter(point);
    }

    @Override
    public void animateTo(IGeoPoint point, double zoom, long speedMs) {
        mapView.setZoom(zoom);
        mapView.setCenter(point);
    }

    @Override
    public double setZoom(double zoom) {
        return mapView.setZoom(zoom);
    }

    /** False when the zoom cannot change (already at that level or at a limit). */
    @Override
    public boolean zoomTo(double zoom) {
        double before = mapView.getZoomLevelDouble();
        return mapView.setZoom(zoom) != before;
    }
}
