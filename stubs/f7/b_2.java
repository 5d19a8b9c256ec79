// Stand-in for org.osmdroid.views.overlay.gestures.RotationGestureOverlay (osmdroid is not served as a jar here).
package f7;

import org.osmdroid.views.MapView;

/** Turns the map with a two-finger rotation; the map view hands each angle change to a(). */
public class b_2 extends c7.g_2 {

    private final MapView mapView;

    public b_2(MapView mapView) {
        this.mapView = mapView;
    }

    /** onRotate */
    public void a(float deltaAngle) {
        mapView.setMapOrientation(mapView.getMapOrientation() + deltaAngle);
    }
}
