// Stand-in for org.osmdroid.views.overlay.Overlay (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

/** Something drawn on an osmdroid MapView that may take taps; the map asks its overlays from the top down. */
public abstract class Overlay {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Only overlays with an info window have one to close. */
    public void closeInfoWindow() {
    }

    public void draw(Canvas canvas, MapView mapView) {
    }

    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return false;
    }

    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return false;
    }

    public void onDetach(MapView mapView) {
    }
}
