// Stand-in for com.google.android.play.core.appupdate.AppUpdateManager (Play Core is not served as a jar here).
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.install.model.UpdateAvailability;

/**
 * An app store that knows of no update, unless a test has called setUpdateAvailability.
 */
public class AppUpdateManager {

	private static int updateAvailability = UpdateAvailability.UPDATE_NOT_AVAILABLE;

	/** For tests only: the availability the next getAppUpdateInfo() reports (1 none, 2 available, 3 in progress). */
	public static void setUpdateAvailability(int availability) {
		updateAvailability = availability;
	}

	public Task<AppUpdateInfo> getAppUpdateInfo() {
		TaskCompletionSource<AppUpdateInfo> source = new TaskCompletionSource<AppUpdateInfo>();
		source.setResult(new AppUpdateInfo(updateAvailability));
		return source.getTask();
	}

	/**
	 * Opens the app's store page for result; true when the flow was started.
	 */
	public boolean startUpdateFlowForResult(AppUpdateInfo info, int updateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
		if (!info.isUpdateTypeAllowed(updateType)) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
		activity.startActivityForResult(intent, requestCode);
		return true;
	}
}
