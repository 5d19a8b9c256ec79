// Stand-in for androidx.core.app.NavUtils (AndroidX is not served as a jar here).
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {
    /** Back to the parent screen the manifest names. */
    public static void navigateUpFromSameTask(Activity activity) {
        Intent upIntent = activity.getParentActivityIntent();
        if (upIntent == null) {
            // No parent declared: closing returns to the screen below.
            activity.finish();
            return;
        }
        if (!activity.navigateUpTo(upIntent)) {
            // The parent was not found in the task: this screen is closed all the same.
            activity.finish();
        }
    }
}
