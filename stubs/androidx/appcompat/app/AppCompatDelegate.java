// Stand-in for androidx.appcompat.app.AppCompatDelegate (AndroidX is not served as a jar here).
// The default night mode is kept here; AppCompatActivity applies it to each activity it attaches
// from then on.
package androidx.appcompat.app;

import android.content.res.Configuration;

public class AppCompatDelegate {
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;
    public static final int MODE_NIGHT_UNSPECIFIED = -100;

    private static int sDefaultNightMode = MODE_NIGHT_UNSPECIFIED;

    public static void setDefaultNightMode(int mode) {
        sDefaultNightMode = mode;
    }

    /** The configuration night bits for the default mode, or UNDEFINED to follow the system. */
    static int nightModeBits() {
        switch (sDefaultNightMode) {
            case MODE_NIGHT_NO:
                return Configuration.UI_MODE_NIGHT_NO;
            case MODE_NIGHT_YES:
                return Configuration.UI_MODE_NIGHT_YES;
            default:
                return Configuration.UI_MODE_NIGHT_UNDEFINED;
        }
    }
}
