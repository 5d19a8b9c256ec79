// Stand-in for androidx.preference.Preference (AndroidX is not served as a jar here).
// Reads android:key, android:title, android:summary, android:enabled and android:defaultValue
// from the preference XML, keeps its value in the default SharedPreferences under its key, and
// shows as a row of PreferenceFragmentCompat's list.
package androidx.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public class Preference {
    /** android:enabled, title, key, summary, defaultValue, in ascending id order. */
    private static final int[] ATTRS = {android.R.attr.enabled, android.R.attr.title, android.R.attr.key,
            android.R.attr.summary, android.R.attr.defaultValue};

    public interface OnPreferenceChangeListener {
        boolean onPreferenceChange(Preference preference, Object newValue);
    }

    private final Context mContext;
    private String mKey;
    private CharSequence mTitle;
    private CharSequence mSummary;
    private boolean mEnabled = true;
    private boolean mVisible = true;
    private Object mDefaultValue;
    private OnPreferenceChangeListener mOnChangeListener;
    PreferenceGroup mParent;
    /** Set on the root by the fragment that shows it, to redraw its list. */
    Runnable mOnHierarchyChanged;

    public Preference(Context context, AttributeSet attrs) {
        mContext = context;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            mEnabled = a.getBoolean(0, true);
            mTitle = a.getText(1);
            mKey = a.getString(2);
            mSummary = a.getText(3);
            if (a.hasValue(4)) {
                mDefaultValue = onGetDefaultValue(a, 4);
            }
            a.recycle();
        }
    }

    public Preference(Context context) {
        this(context, null);
    }

    public Context getContext() {
        return mContext;
    }

    public String getKey() {
        return mKey;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    public CharSequence getSummary() {
        return mSummary;
    }

    /** The summary its row shows. */
    CharSequence getShownSummary() {
        return getSummary();
    }

    public void setSummary(CharSequence summary) {
        mSummary = summary;
        notifyChanged();
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        notifyChanged();
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setOnPreferenceChangeListener(OnPreferenceChangeListener listener) {
        mOnChangeListener = listener;
    }

    /** Asks the change listener whether newValue may be stored. */
    public boolean callChangeListener(Object newValue) {
        return mOnChangeListener == null || mOnChangeListener.onPreferenceChange(this, newValue);
    }

    /** A tap on the preference's row. */
    public void performClick() {
        if (mEnabled) {
            onClick();
        }
    }

    protected void onClick() {
    }

    /** The default from android:defaultValue; a plain Preference stores none. */
    protected Object onGetDefaultValue(TypedArray a, int index) {
        return null;
    }

    /** Loads the stored value, or the default if nothing is stored (storing it). */
    protected void onSetInitialValue(Object defaultValue) {
    }

    /** Called when the preference is added to its group. */
    void onAttached() {
        if (mKey == null) {
            return;
        }
        if (getSharedPreferences().contains(mKey)) {
            onSetInitialValue(null);
        } else if (mDefaultValue != null) {
            onSetInitialValue(mDefaultValue);
        }
    }

    public SharedPreferences getSharedPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    protected boolean persistString(String value) {
        if (mKey == null) {
            return false;
        }
        getSharedPreferences().edit().putString(mKey, value).apply();
        return true;
    }

    protected String getPersistedString(String defaultReturnValue) {
        return mKey == null ? defaultReturnValue : getSharedPreferences().getString(mKey, defaultReturnValue);
    }

    protected boolean persistBoolean(boolean value) {
        if (mKey == null) {
            return false;
        }
        getSharedPreferences().edit().putBoolean(mKey, value).apply();
        return true;
    }

    protected boolean getPersistedBoolean(boolean defaultReturnValue) {
        return mKey == null ? defaultReturnValue : getSharedPreferences().getBoolean(mKey, defaultReturnValue);
    }

    protected void notifyChanged() {
        Preference root = this;
        while (root.mParent != null) {
            root = root.mParent;
        }
        if (root.mOnHierarchyChanged != null) {
            root.mOnHierarchyChanged.run();
        }
    }
}
