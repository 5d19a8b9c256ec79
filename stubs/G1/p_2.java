// Stand-in for com.google.android.gms.maps.model.PolylineOptions (play-services-maps is not served as a jar here).
package G1;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class p_2 {

    final List<LatLng> points = new ArrayList<>();
    int color = 0xff000000;
    float width = 10;
    d_2 startCap;
    d_2 endCap;
    List<m_2> pattern;

    /** add */
    public p_2 c0(LatLng point) {
        points.add(point);
        return this;
    }

    /** add */
    public p_2 d0(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }

    /** color */
    public p_2 e0(int color) {
        this.color = color;
        return this;
    }

    /** endCap */
    public p_2 f0(d_2 cap) {
        this.endCap = cap;
        return this;
    }

    /** pattern */
    public p_2 r0(List<m_2> pattern) {
        this.pattern = pattern;
        return this;
    }

    /** startCap */
    public p_2 s0(d_2 cap) {
        this.startCap = cap;
        return this;
    }

    /** width */
    public p_2 t0(float width) {
        this.width = width;
        return this;
    }
}
