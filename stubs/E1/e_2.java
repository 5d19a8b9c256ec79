// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps is not served as a jar here).
package E1;

public interface e_2 {

    /** onMapReady */
    void k(c_2 map);
}
