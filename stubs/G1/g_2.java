// Stand-in for com.google.android.gms.maps.model.Dot (play-services-maps is not served as a jar here).
package G1;

public final class g_2 extends m_2 {

    public g_2() {
        super(0);
    }
}
