// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (Firebase is not served as a jar here).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the defaults read from a defaults XML resource; there is no server, so a fetch completes
 * at once and the active values are the defaults.
 */
public class FirebaseRemoteConfig {

	private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

	private final Map<String, String> defaults = new HashMap<String, String>();

	public static FirebaseRemoteConfig getInstance() {
		return instance;
	}

	/** Reads <defaultsMap><entry><key/><value/></entry></defaultsMap>. */
	public Task<Void> setDefaultsAsync(int resourceId) {
		TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
		try {
			XmlResourceParser parser = ActivityThread.currentApplication().getResources().getXml(resourceId);
			Map<String, String> values = new HashMap<String, String>();
			String key = null;
			String value = null;
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					if ("entry".equals(parser.getName())) {
						key = null;
						value = null;
					} else if ("key".equals(parser.getName())) {
						key = parser.nextText();
					} else if ("value".equals(parser.getName())) {
						value = parser.nextText();
					}
				} else if (event == XmlPullParser.END_TAG && "entry".equals(parser.getName()) && key != null && value != null) {
					values.put(key, value);
				}
			}
			parser.close();
			synchronized (this) {
				defaults.putAll(values);
			}
			source.setResult(null);
		} catch (Exception e) {
			source.setException(e);
		}
		return source.getTask();
	}

	/** Nothing to fetch from; completes at once. */
	public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
		TaskCompletionSource<Void> source = new TaskCompletionSource<Void>();
		source.setResult(null);
		return source.getTask();
	}

	/** The defaults stay the active values, so nothing changes. */
	public Task<Boolean> activate() {
		TaskCompletionSource<Boolean> source = new TaskCompletionSource<Boolean>();
		source.setResult(false);
		return source.getTask();
	}

	public synchronized String getString(String key) {
		String value = defaults.get(key);
		return value == null ? "" : value;
	}

	public synchronized boolean getBoolean(String key) {
		return Boolean.parseBoolean(getString(key));
	}

	public synchronized long getLong(String key) {
		try {
			return Long.parseLong(getString(key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
