// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder under its obfuscated
// name X1.b_2 (Material Components is not served as a jar here). It builds the dialog through the
// AlertDialog.Builder stand-in; dialog.Builder and dialog.DialogBuilder are the same builder
// under the other names the code uses.
package X1;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

public class b_2 extends AlertDialog.Builder {

    public b_2(Context context) {
        super(context);
    }

    /** A theme overlay given here is put over the context's alert dialog theme. */
    public b_2(Context context, int overrideThemeResId) {
        super(withDialogTheme(context), overrideThemeResId);
    }

    private static Context withDialogTheme(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true) && value.resourceId != 0) {
            return new ContextThemeWrapper(context, value.resourceId);
        }
        return context;
    }

    /** setCancelable(boolean) */
    public b_2 d(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }

    /** setTitle(CharSequence) */
    public b_2 p(CharSequence title) {
        setTitle(title);
        return this;
    }

    /** setMessage(CharSequence) */
    public b_2 h(CharSequence message) {
        setMessage(message);
        return this;
    }

    /** setIcon(int) */
    public b_2 z(int iconId) {
        setIcon(iconId);
        return this;
    }

    /** setView(int) */
    public b_2 q(int layoutResId) {
        setView(layoutResId);
        return this;
    }

    /** setPositiveButton(CharSequence, OnClickListener) */
    public b_2 j(CharSequence text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    /** setNegativeButton(CharSequence, OnClickListener) */
    public b_2 m(CharSequence text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }

    /** setNeutralButton(CharSequence, OnClickListener) */
    public b_2 E(CharSequence text, DialogInterface.OnClickListener listener) {
        setNeutralButton(text, listener);
        return this;
    }

    /** show() */
    public AlertDialog s() {
        return show();
    }
}
