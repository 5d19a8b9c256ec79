// Stand-in for org.osmdroid.tileprovider.util.SimpleRegisterReceiver (osmdroid is not served as a jar here).
package Y6;

import android.content.Context;

public class d_2 {

    private final Context context;

    public d_2(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
