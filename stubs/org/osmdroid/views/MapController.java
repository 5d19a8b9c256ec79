// Stand-in for org.osmdroid.views.MapController (osmdroid is not served as a jar here).
package org.osmdroid.views;

/** Moves the map; animations end at once at their target. */
public class MapController implements O6.b_2 {

    private final MapView mapView;

    public MapController(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean b(double zoom, long speedMs) {
        return l(zoom);
    }

    @Override
    public void d(O6.a_2 point, double zoom, long speedMs, float orientation) {
        mapView.setZoom(zoom);
        mapView.setMapOrientation(orientation);
        mapView.setCenter(point);
    }

    @Override
    public void e(boolean jumpToTarget) {
    }

    @Override
    public void f(O6.a_2 point) {
        mapView.setCenter(point);
    }

    @Override
    public void g(O6.a_2 point) {
        mapView.setCenter(point);
    }

    @Override
    public void h(O6.a_2 point, double zoom, long speedMs) {
        mapView.setZoom(zoom);
        mapView.setCenter(point);
    }

    @Override
    public double j(double zoom) {
        return mapView.setZoom(zoom);
    }

    /** zoomTo: false when the zoom cannot change (already at that level or at a limit) */
    @Override
    public boolean l(double zoom) {
        double before = mapView.getZoomLevelDouble();
        return mapView.setZoom(zoom) != before;
    }
}
