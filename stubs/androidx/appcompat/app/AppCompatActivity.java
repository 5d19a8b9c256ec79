// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX is not served as a jar here).
// When AppCompatDelegate.setDefaultNightMode asked for day or night and the base context shows
// the other, the activity is attached to a copy of the base context in the mode asked for.
package androidx.appcompat.app;

import android.content.Context;
import android.content.res.Configuration;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        int night = AppCompatDelegate.nightModeBits();
        Configuration config = newBase.getResources().getConfiguration();
        if (night != Configuration.UI_MODE_NIGHT_UNDEFINED && (config.uiMode & Configuration.UI_MODE_NIGHT_MASK) != night) {
            Configuration override = new Configuration(config);
            override.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | night;
            newBase = newBase.createConfigurationContext(override);
        }
        super.attachBaseContext(newBase);
    }
}
