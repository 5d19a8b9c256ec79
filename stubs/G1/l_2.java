// Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps is not served as a jar here).
package G1;

import com.google.android.gms.maps.model.LatLng;

public final class l_2 {

    LatLng position;
    b_2 icon;
    String title;
    String snippet;
    boolean visible = true;
    float anchorU = 0.5f;
    float anchorV = 1f;
    float rotation;
    float zIndex;

    /** position */
    public l_2 r0(LatLng position) {
        this.position = position;
        return this;
    }

    /** icon */
    public l_2 n0(b_2 icon) {
        this.icon = icon;
        return this;
    }

    /** title */
    public l_2 u0(String title) {
        this.title = title;
        return this;
    }

    /** snippet */
    public l_2 t0(String snippet) {
        this.snippet = snippet;
        return this;
    }

    /** visible */
    public l_2 v0(boolean visible) {
        this.visible = visible;
        return this;
    }

    /** anchor */
    public l_2 c0(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    /** rotation */
    public l_2 s0(float rotation) {
        this.rotation = rotation;
        return this;
    }

    /** zIndex */
    public l_2 w0(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
