// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps is not served as a jar here).
package G1;

public final class r_2 {

    public boolean compassEnabled = true;
    public boolean mapToolbarEnabled = true;
    public boolean myLocationButtonEnabled = true;
    public boolean zoomControlsEnabled = true;

    public void a(boolean enabled) {
        compassEnabled = enabled;
    }

    public void b(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void c(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void d(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
