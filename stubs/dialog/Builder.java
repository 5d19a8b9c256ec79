// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder under the name
// dialog.Builder (Material Components is not served as a jar here): the X1.b_2 builder with the
// real method names, and setLayout(int) for setView(int).
package dialog;

import android.content.Context;
import android.content.DialogInterface;

import X1.b_2;

public class Builder extends b_2 {

    public Builder(Context context) {
        super(context);
    }

    public Builder(Context context, int overrideThemeResId) {
        super(context, overrideThemeResId);
    }

    @Override
    public Builder setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public Builder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public Builder setIcon(int iconId) {
        super.setIcon(iconId);
        return this;
    }

    @Override
    public Builder setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    /** setView(int) */
    public Builder setLayout(int layoutResId) {
        setView(layoutResId);
        return this;
    }

    @Override
    public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setPositiveButton(text, listener);
        return this;
    }

    @Override
    public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNegativeButton(text, listener);
        return this;
    }

    @Override
    public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) {
        super.setNeutralButton(text, listener);
        return this;
    }
}
