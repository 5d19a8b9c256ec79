// Stand-in for org.osmdroid.views.overlay.MapEventsOverlay (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay;

import android.view.MotionEvent;

import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.views.MapView;

/** Hands taps and long presses on the map to the receiver as map positions. */
public class MapEventsOverlay extends Overlay {

    private final MapEventsReceiver receiver;

    public MapEventsOverlay(MapEventsReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event, MapView mapView) {
        return receiver.singleTapConfirmedHelper(mapView.getProjection().fromPixels(event.getX(), event.getY()));
    }

    @Override
    public boolean onLongPress(MotionEvent event, MapView mapView) {
        return receiver.longPressHelper(mapView.getProjection().fromPixels(event.getX(), event.getY()));
    }
}
