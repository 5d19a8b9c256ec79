// Stand-in for androidx.fragment.app.FragmentTransaction under its obfuscated name F_2, the type
// FragmentManager.o() (beginTransaction) returns (AndroidX is not served as a jar here).
package androidx.fragment.app;

public class F_2 extends FragmentTransaction {
    F_2(FragmentManager manager) {
        super(manager);
    }

    /** replace(int, Fragment) */
    public F_2 p(int containerViewId, Fragment fragment) {
        replaceOp(containerViewId, fragment);
        return this;
    }

    /** commitAllowingStateLoss(): as in AndroidX, the ops run afterwards on the main thread. */
    public int j() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                i();
            }
        });
        return -1;
    }
}
