// Stand-in for com.google.android.play.core.install.model.AppUpdateType (Play Core is not served as a jar here).
package com.google.android.play.core.install.model;

public final class AppUpdateType {
	public static final int IMMEDIATE = 1;

	private AppUpdateType() {
	}
}
