// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps is not served as a jar here).
package E1;

import android.content.Context;

public final class d_2 {

    private static Context context;

    private d_2() {
    }

    /** initialize; returns ConnectionResult.SUCCESS (0) */
    public static synchronized int a(Context c) {
        context = c.getApplicationContext();
        return 0;
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }
}
