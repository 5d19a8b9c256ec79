// Stand-in for org.osmdroid.views.overlay.gestures.RotationGestureOverlay (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay.gestures;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

/** Turns the map with a two-finger rotation; the map view hands each angle change to onRotate(). */
public class RotationGestureOverlay extends Overlay {

    private final MapView mapView;

    public RotationGestureOverlay(MapView mapView) {
        this.mapView = mapView;
    }

    public void onRotate(float deltaAngle) {
        mapView.setMapOrientation(mapView.getMapOrientation() + deltaAngle);
    }
}
