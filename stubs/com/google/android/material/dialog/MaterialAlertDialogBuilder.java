// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder (Material Components is
// not served as a jar here). It builds the dialog through the AlertDialog.Builder stand-in.
package com.google.android.material.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AlertDialog;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {

    public MaterialAlertDialogBuilder(Context context) {
        // The context is passed on unchanged here, while Material wraps it in its
        // materialAlertDialogTheme in this constructor too.
        super(context);
    }

    /** A theme overlay given here is put over the context's alert dialog theme. */
    public MaterialAlertDialogBuilder(Context context, int overrideThemeResId) {
        super(withDialogTheme(context), overrideThemeResId);
    }

    private static Context withDialogTheme(Context context) {
        TypedValue value = new TypedValue();
        // Looks up the framework alertDialogTheme, while Material reads its own
        // materialAlertDialogTheme attribute.
        if (context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true) && value.resourceId != 0) {
            return new ContextThemeWrapper(context, value.resourceId);
        }
        return context;
    }

    @Override
    public MaterialAlertDialogBuilder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setView(int layoutResId) {
        super.setView(layoutResId);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public MaterialAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }
}
