// Stand-in for org.osmdroid.api.IMapController (osmdroid is not served as a jar here).
package O6;

public interface b_2 {

    /** zoomTo(zoom, animationSpeed) */
    boolean b(double zoom, long speedMs);

    /** animateTo(point, zoom, animationSpeed, orientation) */
    void d(a_2 point, double zoom, long speedMs, float orientation);

    /** stopAnimation(jumpToTarget) */
    void e(boolean jumpToTarget);

    /** setCenter */
    void f(a_2 point);

    /** animateTo(point) */
    void g(a_2 point);

    /** animateTo(point, zoom, animationSpeed) */
    void h(a_2 point, double zoom, long speedMs);

    /** setZoom */
    double j(double zoom);

    /** zoomTo(zoom) */
    boolean l(double zoom);
}
