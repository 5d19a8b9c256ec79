// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps is not served as a jar here).
package G1;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class o_2 {

    private final E1.c_2 map;
    private List<LatLng> points;
    private int color;
    private float width;
    private d_2 startCap;
    private final d_2 endCap;
    private final List<m_2> pattern;
    private boolean visible = true;
    private float zIndex;

    public o_2(E1.c_2 map, p_2 options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.startCap = options.startCap;
        this.endCap = options.endCap;
        this.pattern = options.pattern;
    }

    /** getPoints (a copy) */
    public List<LatLng> a() {
        return new ArrayList<>(points);
    }

    /** remove */
    public void b() {
        map.remove(this);
    }

    /** setColor */
    public void c(int color) {
        this.color = color;
        map.invalidate();
    }

    /** setPoints */
    public void d(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        map.invalidate();
    }

    /** setStartCap */
    public void e(d_2 cap) {
        this.startCap = cap;
        map.invalidate();
    }

    /** setVisible */
    public void f(boolean visible) {
        this.visible = visible;
        map.invalidate();
    }

    /** setWidth */
    public void g(float width) {
        this.width = width;
        map.invalidate();
    }

    /** setZIndex */
    public void h(float zIndex) {
        this.zIndex = zIndex;
        map.invalidate();
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public d_2 getStartCap() {
        return startCap;
    }

    public d_2 getEndCap() {
        return endCap;
    }

    public List<m_2> getPattern() {
        return pattern;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }
}
