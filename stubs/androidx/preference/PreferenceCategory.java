// Stand-in for androidx.preference.PreferenceCategory (AndroidX is not served as a jar here): a
// titled section of the preference list.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public class PreferenceCategory extends PreferenceGroup {
    public PreferenceCategory(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
