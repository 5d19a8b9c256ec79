// Stand-in for org.osmdroid.events.MapEventsReceiver (osmdroid is not served as a jar here).
package S6;

public interface a_2 {

    /** singleTapConfirmedHelper */
    boolean a(Z6.f_2 point);

    /** longPressHelper */
    boolean b(Z6.f_2 point);
}
