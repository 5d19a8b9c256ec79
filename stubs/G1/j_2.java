// Stand-in for com.google.android.gms.maps.model.MapStyleOptions (play-services-maps is not served as a jar here).
package G1;

public final class j_2 {

    public final String json;

    public j_2(String json) {
        this.json = json;
    }
}
