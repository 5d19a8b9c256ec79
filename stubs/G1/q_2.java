// Stand-in for com.google.android.gms.maps.model.RoundCap (play-services-maps is not served as a jar here).
package G1;

public final class q_2 extends d_2 {

    public q_2() {
    }
}
