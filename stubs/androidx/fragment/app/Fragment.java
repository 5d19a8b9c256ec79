// Stand-in for androidx.fragment.app.Fragment (AndroidX is not served as a jar here).
// The lifecycle hooks carry the obfuscated names the app overrides: w0 onCreate, A0 onCreateView,
// V0 onViewCreated, W0 onViewStateRestored, R0 onResume, M0 onPause, S0 onSaveInstanceState,
// B0 onDestroy. The FragmentManager calls them in step with the activity.
package androidx.fragment.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    static final int INITIALIZING = 0;
    static final int CREATED = 1;
    static final int VIEW_CREATED = 2;
    static final int STARTED = 3;
    static final int RESUMED = 4;

    int mState = INITIALIZING;
    FragmentActivity mActivity;
    FragmentManager mFragmentManager;
    /** The container view id, or the id of the layout's fragment tag. */
    int mFragmentId;
    String mTag;
    boolean mFromLayout;
    ViewGroup mContainer;
    View mView;
    Bundle mSavedState;

    public Fragment() {
    }

    public FragmentActivity getActivity() {
        return mActivity;
    }

    /** getActivity() */
    public FragmentActivity s() {
        return getActivity();
    }

    public Context getContext() {
        return mActivity;
    }

    /** getContext() */
    public Context y() {
        return getContext();
    }

    public Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    public Resources getResources() {
        return requireContext().getResources();
    }

    /** getResources() */
    public Resources T() {
        return getResources();
    }

    public String getString(int resId) {
        return getResources().getString(resId);
    }

    /** getString(int) */
    public String Z(int resId) {
        return getString(resId);
    }

    public CharSequence getText(int resId) {
        return getResources().getText(resId);
    }

    /** getText(int) */
    public CharSequence c0(int resId) {
        return getText(resId);
    }

    public View getView() {
        return mView;
    }

    /** getView() */
    public View d0() {
        return getView();
    }

    public boolean isAdded() {
        return mActivity != null;
    }

    public void startActivity(Intent intent) {
        if (mActivity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        mActivity.startActivity(intent);
    }

    /** onCreate(Bundle) */
    public void w0(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    /** onCreateView; by default the real-named onCreateView. */
    public View A0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState);
    }

    /** onViewCreated(View, Bundle) */
    public void V0(View view, Bundle savedInstanceState) {
    }

    /** onViewStateRestored(Bundle) */
    public void W0(Bundle savedInstanceState) {
    }

    /** onResume() */
    public void R0() {
    }

    /** onPause() */
    public void M0() {
    }

    /** onSaveInstanceState(Bundle) */
    public void S0(Bundle outState) {
    }

    /** onDestroy() */
    public void B0() {
    }
}
