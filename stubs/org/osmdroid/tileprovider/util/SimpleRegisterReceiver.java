// Stand-in for org.osmdroid.tileprovider.util.SimpleRegisterReceiver (osmdroid is not served as a jar here).
package org.osmdroid.tileprovider.util;

import android.content.Context;

public class SimpleRegisterReceiver {

    private final Context context;

    public SimpleRegisterReceiver(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
