// Stand-in for com.google.android.gms.maps.model.Cap (play-services-maps is not served as a jar here).
package G1;

public abstract class d_2 {
}
