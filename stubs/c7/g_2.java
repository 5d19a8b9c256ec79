// Stand-in for org.osmdroid.views.overlay.Overlay (osmdroid is not served as a jar here).
package c7;

import android.graphics.Canvas;
import android.view.MotionEvent;

import org.osmdroid.views.MapView;

/** Something drawn on an osmdroid MapView that may take taps; the map asks its overlays from the top down. */
public abstract class g_2 {

    private boolean enabled = true;

    /** setEnabled */
    public void w(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** closeInfoWindow; only overlays with an info window have one to close */
    public void x() {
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
