// Stand-in for androidx.fragment.app.FragmentManager (AndroidX is not served as a jar here).
// Keeps the added fragments of one activity and moves each to the activity's state: created
// (onCreate), view made through onCreateView and put into its container (onViewCreated,
// onViewStateRestored), resumed (onResume), paused (onPause), view removed, destroyed (onDestroy).
package androidx.fragment.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FragmentManager {
    private static final String SAVED_FRAGMENTS = "androidx.fragment.app:fragments";

    final FragmentActivity mActivity;
    final ArrayList<Fragment> mAdded = new ArrayList<>();
    int mCurState = Fragment.INITIALIZING;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            Fragment f = mAdded.get(i);
            if (f.mFragmentId == id) {
                return f;
            }
        }
        return null;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    void addFragment(Fragment f, int containerId, String tag) {
        f.mFragmentManager = this;
        f.mFragmentId = containerId;
        f.mTag = tag;
        mAdded.add(f);
        moveToState(f, mCurState);
    }

    void removeFragment(Fragment f) {
        moveToState(f, Fragment.INITIALIZING);
        mAdded.remove(f);
    }

    void replaceFragments(int containerId, Fragment f, String tag) {
        for (Fragment old : new ArrayList<>(mAdded)) {
            if (old.mFragmentId == containerId && !old.mFromLayout) {
                removeFragment(old);
            }
        }
        addFragment(f, containerId, tag);
    }

    /** Registers a fragment made from a layout's fragment tag and makes its view. */
    View addFromLayout(Fragment f, int id, String tag, ViewGroup parent) {
        f.mFromLayout = true;
        f.mFragmentManager = this;
        f.mFragmentId = id;
        f.mTag = tag;
        mAdded.add(f);
        moveToState(f, Fragment.CREATED);
        View view = f.onCreateView(mActivity.getLayoutInflater(), parent, null);
        if (view == null) {
            throw new IllegalStateException("Fragment " + f.getClass().getName() + " did not create a view.");
        }
        if (id != View.NO_ID && view.getId() == View.NO_ID) {
            view.setId(id);
        }
        f.mContainer = parent;
        f.mView = view;
        f.onViewCreated(view, null);
        f.onViewStateRestored(null);
        f.mState = Fragment.VIEW_CREATED;
        moveToState(f, mCurState);
        return view;
    }

    void dispatch(int state) {
        mCurState = state;
        for (Fragment f : new ArrayList<>(mAdded)) {
            moveToState(f, state);
        }
        if (state == Fragment.INITIALIZING) {
            mAdded.clear();
        }
    }

    void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    f.mActivity = mActivity;
                    f.mState = Fragment.CREATED;
                    f.onCreate(f.mSavedState);
                    break;
                case Fragment.CREATED:
                    if (!f.mFromLayout && !createView(f)) {
                        // The container is not in the content view yet; tried again on the next
                        // state change of the activity.
                        return;
                    }
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    f.mState = Fragment.STARTED;
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.RESUMED;
                    f.onResume();
                    break;
            }
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.mState = Fragment.STARTED;
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.mState = Fragment.VIEW_CREATED;
                    break;
                case Fragment.VIEW_CREATED:
                    if (f.mView != null && f.mContainer != null) {
                        f.mContainer.removeView(f.mView);
                    }
                    f.mView = null;
                    f.mContainer = null;
                    f.mState = Fragment.CREATED;
                    break;
                case Fragment.CREATED:
                    f.mState = Fragment.INITIALIZING;
                    f.onDestroy();
                    f.mActivity = null;
                    break;
            }
        }
    }

    private boolean createView(Fragment f) {
        ViewGroup container = null;
        if (f.mFragmentId != 0) {
            container = mActivity.findViewById(f.mFragmentId);
            // A container id with no view leaves the fragment created, and it is retried at each
            // state change; AndroidX throws IllegalArgumentException when a fragment that was not
            // restored finds no view with its container id.
            if (container == null) {
                return false;
            }
        }
        View view = f.onCreateView(mActivity.getLayoutInflater(), container, f.mSavedState);
        f.mContainer = container;
        f.mView = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            f.onViewCreated(view, f.mSavedState);
        }
        f.onViewStateRestored(f.mSavedState);
        return true;
    }

    /** Saves each fragment added by a transaction: its class, container, tag and onSaveInstanceState state. */
    void saveState(Bundle outState) {
        // Only what onSaveInstanceState writes is kept; AndroidX also saves each fragment's view
        // hierarchy state, and the state of fragments from layout tags, which are skipped here.
        ArrayList<Bundle> saved = new ArrayList<>();
        for (Fragment f : mAdded) {
            if (f.mFromLayout) {
                continue;
            }
            Bundle state = new Bundle();
            f.onSaveInstanceState(state);
            Bundle b = new Bundle();
            b.putString("class", f.getClass().getName());
            b.putInt("id", f.mFragmentId);
            b.putString("tag", f.mTag);
            b.putBundle("state", state);
            saved.add(b);
        }
        outState.putParcelableArrayList(SAVED_FRAGMENTS, saved);
    }

    /** Makes the saved fragments again, as the activity is recreated. */
    void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        ArrayList<Bundle> saved = savedInstanceState.getParcelableArrayList(SAVED_FRAGMENTS);
        if (saved == null) {
            return;
        }
        for (Bundle b : saved) {
            Fragment f;
            try {
                f = (Fragment) Class.forName(b.getString("class"), true, mActivity.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Unable to instantiate fragment " + b.getString("class"), e);
            }
            f.mSavedState = b.getBundle("state");
            addFragment(f, b.getInt("id"), b.getString("tag"));
        }
    }
}
