// Stand-in for org.osmdroid.events.MapListener (osmdroid is not served as a jar here).
package S6;

public interface b_2 {

    /** onZoom */
    boolean a(d_2 event);

    /** onScroll */
    boolean b(c_2 event);
}
