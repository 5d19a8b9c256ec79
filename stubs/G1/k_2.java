// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps is not served as a jar here).
package G1;

import com.google.android.gms.maps.model.LatLng;

public final class k_2 {

    private final E1.c_2 map;
    private LatLng position;
    private b_2 icon;
    private final String title;
    private final String snippet;
    private boolean visible;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private final float zIndex;
    private boolean flat;
    private Object tag;
    private boolean infoWindowShown;

    public k_2(E1.c_2 map, l_2 options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.visible = options.visible;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.rotation = options.rotation;
        this.zIndex = options.zIndex;
    }

    /** showInfoWindow, as StartFragment calls it after l() */
    public void a() {
        l();
    }

    /** getPosition */
    public LatLng b() {
        return position;
    }

    /** getTag */
    public Object c() {
        return tag;
    }

    /** hideInfoWindow */
    public void d() {
        infoWindowShown = false;
        map.invalidate();
    }

    /** remove */
    public void e() {
        map.remove(this);
    }

    /** setAnchor */
    public void f(float u, float v) {
        anchorU = u;
        anchorV = v;
        map.invalidate();
    }

    /** setFlat */
    public void g(boolean flat) {
        this.flat = flat;
        map.invalidate();
    }

    /** setIcon */
    public void h(b_2 icon) {
        this.icon = icon;
        map.invalidate();
    }

    /** setRotation */
    public void i(float rotation) {
        this.rotation = rotation;
        map.invalidate();
    }

    /** setTag */
    public void j(Object tag) {
        this.tag = tag;
    }

    /** setVisible */
    public void k(boolean visible) {
        this.visible = visible;
        map.invalidate();
    }

    /** showInfoWindow; only one info window is open at a time */
    public void l() {
        map.showInfoWindow(this);
    }

    public void setInfoWindowShown(boolean shown) {
        infoWindowShown = shown;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public b_2 getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getRotation() {
        return rotation;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isFlat() {
        return flat;
    }
}
