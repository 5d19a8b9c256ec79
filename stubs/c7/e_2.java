// Stand-in for org.osmdroid.views.overlay.MapEventsOverlay (osmdroid is not served as a jar here).
package c7;

import android.view.MotionEvent;

import org.osmdroid.views.MapView;

/** Hands taps and long presses on the map to the receiver as map positions. */
public class e_2 extends g_2 {

    private final S6.a_2 receiver;

    public e_2(S6.a_2 receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return receiver.a(mapView.getProjection_2().fromPixels(event.getX(), event.getY()));
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return receiver.b(mapView.getProjection_2().fromPixels(event.getX(), event.getY()));
    }
}
