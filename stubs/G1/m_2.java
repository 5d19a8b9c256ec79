// Stand-in for com.google.android.gms.maps.model.PatternItem (play-services-maps is not served as a jar here).
package G1;

public abstract class m_2 {

    /** Length in pixels; 0 for a dot. */
    public final float length;

    m_2(float length) {
        this.length = length;
    }
}
