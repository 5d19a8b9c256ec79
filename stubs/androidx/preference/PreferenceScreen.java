// Stand-in for androidx.preference.PreferenceScreen (AndroidX is not served as a jar here): the
// root of a preference XML.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceScreen extends PreferenceGroup {
    public PreferenceScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
