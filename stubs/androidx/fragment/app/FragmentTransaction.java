// Stand-in for androidx.fragment.app.FragmentTransaction (AndroidX is not served as a jar here).
// The ops are run when the transaction is committed: each fragment is added to its container and
// brought to the activity's state at once.
package androidx.fragment.app;

import java.util.ArrayList;

public class FragmentTransaction {
    private static final int OP_ADD = 1;
    private static final int OP_REPLACE = 2;
    private static final int OP_REMOVE = 3;

    private static final class Op {
        final int cmd;
        final int containerId;
        final Fragment fragment;
        final String tag;

        Op(int cmd, int containerId, Fragment fragment, String tag) {
            this.cmd = cmd;
            this.containerId = containerId;
            this.fragment = fragment;
            this.tag = tag;
        }
    }

    final FragmentManager mManager;
    private final ArrayList<Op> mOps = new ArrayList<>();
    private boolean mCommitted;

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerViewId, Fragment fragment) {
        mOps.add(new Op(OP_ADD, containerViewId, fragment, null));
        return this;
    }

    /** A fragment without a container view. */
    public FragmentTransaction add(Fragment fragment, String tag) {
        mOps.add(new Op(OP_ADD, 0, fragment, tag));
        return this;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        mOps.add(new Op(OP_REPLACE, containerViewId, fragment, null));
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(new Op(OP_REMOVE, 0, fragment, null));
        return this;
    }

    /** It only matters to a back stack, which is not kept here. */
    public FragmentTransaction setPrimaryNavigationFragment(Fragment fragment) {
        return this;
    }

    /** This manager keeps no back stack. */
    public FragmentTransaction disallowAddToBackStack() {
        return this;
    }

    public int commit() {
        if (mCommitted) {
            throw new IllegalStateException("commit already called");
        }
        mCommitted = true;
        for (Op op : mOps) {
            switch (op.cmd) {
                case OP_ADD:
                    mManager.addFragment(op.fragment, op.containerId, op.tag);
                    break;
                case OP_REPLACE:
                    mManager.replaceFragments(op.containerId, op.fragment, op.tag);
                    break;
                case OP_REMOVE:
                    mManager.removeFragment(op.fragment);
                    break;
            }
        }
        return -1;
    }

    /** As in AndroidX, the ops run afterwards on the main thread. */
    public int commitAllowingStateLoss() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                commit();
            }
        });
        return -1;
    }
}
