// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps is not served as a jar here).
package G1;

import android.graphics.Bitmap;

public final class c_2 {

    private c_2() {
    }

    /** fromBitmap */
    public static b_2 a(Bitmap bitmap) {
        return new b_2(bitmap, 0);
    }

    /** fromResource */
    public static b_2 b(int resourceId) {
        return new b_2(null, resourceId);
    }
}
