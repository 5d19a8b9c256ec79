// Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (Play Core is not served as a jar here).
package n2;

import android.content.Context;

public class c_2 {

	/** create(Context) */
	public static b_2 a(Context context) {
		return new b_2();
	}
}
