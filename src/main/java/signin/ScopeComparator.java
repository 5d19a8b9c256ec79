/*
 * A single shared Comparator that orders Scope objects by comparing the results of their c0()
 * calls. The private constructor leaves INSTANCE as the only instance. An argument that is not a
 * Scope throws ClassCastException at the cast.
 */
package signin;

import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.Comparator;

public final class ScopeComparator implements Comparator {

  public static final ScopeComparator INSTANCE = new ScopeComparator();

  private ScopeComparator() {}

  @Override
  public final int compare(Object scope1, Object scope2) {
    Scope o1 = (Scope) scope1;
    Scope o2 = (Scope) scope2;
    Parcelable.Creator<GoogleSignInAccount> creator = GoogleSignInAccount.CREATOR;
    return o1.c0().compareTo(o2.c0());
  }
}
