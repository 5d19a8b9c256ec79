// Stand-in for androidx.preference.SwitchPreference (AndroidX is not served as a jar here): a
// boolean value toggled by a tap, with android:summaryOn/summaryOff (from the XML or from the
// theme's android:switchPreferenceStyle).
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class SwitchPreference extends Preference {
    /** android:summaryOn, android:summaryOff, in ascending id order. */
    private static final int[] SWITCH_ATTRS = {android.R.attr.summaryOn, android.R.attr.summaryOff};

    private boolean mChecked;
    private CharSequence mSummaryOn;
    private CharSequence mSummaryOff;

    public SwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, SWITCH_ATTRS, android.R.attr.switchPreferenceStyle, 0);
        mSummaryOn = a.getText(0);
        mSummaryOff = a.getText(1);
        a.recycle();
    }

    public SwitchPreference(Context context) {
        this(context, null);
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        mChecked = checked;
        persistBoolean(checked);
        notifyChanged();
    }

    public CharSequence getSummaryOn() {
        return mSummaryOn;
    }

    public CharSequence getSummaryOff() {
        return mSummaryOff;
    }

    /** The on or off summary for the current state where there is one, else the summary. */
    @Override
    CharSequence getShownSummary() {
        CharSequence summary = mChecked ? mSummaryOn : mSummaryOff;
        return summary != null ? summary : getSummary();
    }

    @Override
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return a.getBoolean(index, false);
    }

    @Override
    protected void onSetInitialValue(Object defaultValue) {
        setChecked(getPersistedBoolean(defaultValue == null ? false : (Boolean) defaultValue));
    }

    @Override
    protected void onClick() {
        boolean newValue = !mChecked;
        if (callChangeListener(newValue)) {
            setChecked(newValue);
        }
    }
}
