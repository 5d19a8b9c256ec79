// Stand-in for com.google.android.play.core.appupdate.AppUpdateInfo (Play Core is not served as a jar here).
package com.google.android.play.core.appupdate;

import com.google.android.play.core.install.model.UpdateAvailability;

public class AppUpdateInfo {

	private final int updateAvailability;

	public AppUpdateInfo(int updateAvailability) {
		this.updateAvailability = updateAvailability;
	}

	/** 1 = not available, 2 = available, 3 = developer-triggered update in progress. */
	public int updateAvailability() {
		return updateAvailability;
	}

	/** Any update type is allowed once an update is available. */
	public boolean isUpdateTypeAllowed(int updateType) {
		return updateAvailability == UpdateAvailability.UPDATE_AVAILABLE
				|| updateAvailability == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS;
	}
}
