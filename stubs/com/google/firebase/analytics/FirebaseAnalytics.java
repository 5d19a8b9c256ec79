// Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase is not served as a jar here); logs events locally.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {

	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	private boolean collectionEnabled = true;

	/**
	 * The context is ignored in this stub; Firebase uses it for setup.
	 */
	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new FirebaseAnalytics();
		}
		return instance;
	}

	public void setAnalyticsCollectionEnabled(boolean enabled) {
		collectionEnabled = enabled;
	}

	public void logEvent(String name, Bundle params) {
		if (collectionEnabled) {
			Log.i(TAG, "event " + name + " " + params);
		}
	}
}
