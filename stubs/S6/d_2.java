// Stand-in for org.osmdroid.events.ZoomEvent (osmdroid is not served as a jar here).
package S6;

import org.osmdroid.views.MapView;

public class d_2 {

    private final MapView source;
    private final double zoomLevel;

    public d_2(MapView source, double zoomLevel) {
        this.source = source;
        this.zoomLevel = zoomLevel;
    }

    public MapView getSource() {
        return source;
    }

    /** getZoomLevel */
    public double a() {
        return zoomLevel;
    }
}
