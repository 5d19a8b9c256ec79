// Stand-in for org.osmdroid.events.MapEventsReceiver (osmdroid is not served as a jar here).
package org.osmdroid.events;

import org.osmdroid.util.GeoPoint;

public interface MapEventsReceiver {

    boolean singleTapConfirmedHelper(GeoPoint point);

    boolean longPressHelper(GeoPoint point);
}
