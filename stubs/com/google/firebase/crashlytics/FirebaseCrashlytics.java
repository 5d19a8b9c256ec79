// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (Firebase is not served as a jar here); logs exceptions locally.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

	private static final String TAG = "FirebaseCrashlytics";
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	public static FirebaseCrashlytics getInstance() {
		return instance;
	}

	public void recordException(Throwable t) {
		Log.e(TAG, "non-fatal exception", t);
	}

	public boolean didCrashOnPreviousExecution() {
		return false;
	}
}
