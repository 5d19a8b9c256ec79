// Stand-in for com.google.android.material.textfield.TextInputLayout (Material Components is not
// served as a jar here): a vertical layout with the hint as a label above its EditText and an
// error line (error icon and text) below it.
package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private final TextView mHintView;
    private final TextView mErrorView;
    private final Drawable mErrorIcon;
    private EditText mEditText;

    public TextInputLayout(Context context) {
        this(context, null);
    }

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mHintView = new TextView(context);
        mHintView.setTextAppearance(android.R.style.TextAppearance_Material_Caption);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        setHint(a.getText(0));
        a.recycle();
        super.addView(mHintView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mErrorIcon = context.getDrawable(android.R.drawable.stat_notify_error).mutate();
        mErrorIcon.setTint(Color.RED);
        mErrorView = new TextView(context);
        mErrorView.setTextAppearance(android.R.style.TextAppearance_Material_Caption);
        mErrorView.setTextColor(Color.RED);
        mErrorView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mErrorIcon, null);
        mErrorView.setVisibility(GONE);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof EditText && mEditText == null) {
            mEditText = (EditText) child;
            // As in Material, the text field's own hint becomes the layout's hint.
            if (mHintView.getText().length() == 0 && mEditText.getHint() != null) {
                setHint(mEditText.getHint());
                mEditText.setHint(null);
            }
            // The error line goes below the text field.
            removeView(mErrorView);
            super.addView(mErrorView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setHint(CharSequence hint) {
        mHintView.setText(hint);
        mHintView.setVisibility(hint == null || hint.length() == 0 ? GONE : VISIBLE);
    }

    public void setHintTextColor(ColorStateList color) {
        mHintView.setTextColor(color);
    }

    public void setErrorEnabled(boolean enabled) {
        mErrorView.setVisibility(enabled ? VISIBLE : GONE);
        if (!enabled) {
            mErrorView.setText(null);
        }
    }

    /** A non-empty error shows the error line; null or empty hides it. */
    public void setError(CharSequence error) {
        boolean show = error != null && error.length() > 0;
        setErrorEnabled(show);
        if (show) {
            mErrorView.setText(error);
        }
    }

    public Drawable getErrorIconDrawable() {
        return mErrorIcon;
    }
}
