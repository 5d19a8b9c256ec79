// Stand-in for com.google.android.gms.maps.model.CustomCap (play-services-maps is not served as a jar here).
package G1;

public final class f_2 extends d_2 {

    public final b_2 bitmapDescriptor;
    public final float refWidth;

    public f_2(b_2 bitmapDescriptor, float refWidth) {
        if (bitmapDescriptor == null) throw new NullPointerException("bitmapDescriptor must not be null");
        if (refWidth <= 0) throw new IllegalArgumentException("refWidth must be positive");
        this.bitmapDescriptor = bitmapDescriptor;
        this.refWidth = refWidth;
    }
}
