// Stand-in for com.google.android.play.core.appupdate.AppUpdateManagerFactory (Play Core is not served as a jar here).
package com.google.android.play.core.appupdate;

import android.content.Context;

public class AppUpdateManagerFactory {

	public static AppUpdateManager create(Context context) {
		return new AppUpdateManager();
	}
}
