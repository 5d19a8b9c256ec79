// Stand-in for org.osmdroid.events.ScrollEvent (osmdroid is not served as a jar here).
package org.osmdroid.events;

import org.osmdroid.views.MapView;

public class ScrollEvent {

    private final MapView source;
    private final int x;
    private final int y;

    public ScrollEvent(MapView source, int x, int y) {
        this.source = source;
        this.x = x;
        this.y = y;
    }

    public MapView getSource() {
        return source;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }
}
