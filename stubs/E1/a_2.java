// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps is not served as a jar here).
package E1;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class a_2 {

    /** The camera this update leads to from the camera and view size in the given projection. */
    public abstract CameraPosition apply(g_2 current);
}
