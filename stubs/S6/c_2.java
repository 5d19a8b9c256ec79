// Stand-in for org.osmdroid.events.ScrollEvent (osmdroid is not served as a jar here).
package S6;

import org.osmdroid.views.MapView;

public class c_2 {

    private final MapView source;
    private final int x;
    private final int y;

    public c_2(MapView source, int x, int y) {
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
