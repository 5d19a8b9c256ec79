// Stand-in for com.google.android.gms.maps.MapsInitializer (play-services-maps is not served as a jar here).
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {

    private static Context context;

    private MapsInitializer() {
    }

    /** Returns ConnectionResult.SUCCESS (0). */
    public static synchronized int initialize(Context c) {
        context = c.getApplicationContext();
        return 0;
    }

    public static synchronized boolean isInitialized() {
        return context != null;
    }
}
