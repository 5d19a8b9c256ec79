// Stand-in for com.google.android.gms.maps.model.Gap (play-services-maps is not served as a jar here).
package G1;

public final class i_2 extends m_2 {

    public i_2(float length) {
        super(Math.max(0, length));
    }
}
