// Stand-in for org.osmdroid.events.MapListener (osmdroid is not served as a jar here).
package org.osmdroid.events;

public interface MapListener {

    boolean onZoom(ZoomEvent event);

    boolean onScroll(ScrollEvent event);
}
