// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder under the name
// dialog.DialogBuilder (Material Components is not served as a jar here): dialog.Builder again.
package dialog;

import android.content.Context;

public class DialogBuilder extends Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
