// Stand-in for com.google.firebase.perf.metrics.Trace (Firebase is not served as a jar here); times locally and logs the result.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class Trace {

	private static final String TAG = "FirebasePerformance";

	private final String name;
	private final Map<String, Long> metrics = new LinkedHashMap<String, Long>();
	private long startTime = -1;
	private boolean stopped;

	public Trace(String name) {
		this.name = name;
	}

	public synchronized void start() {
		if (startTime >= 0) {
			Log.w(TAG, "trace " + name + " already started");
			return;
		}
		startTime = SystemClock.elapsedRealtime();
	}

	public synchronized void stop() {
		if (startTime < 0 || stopped) {
			Log.w(TAG, "trace " + name + " not running");
			return;
		}
		stopped = true;
		Log.i(TAG, "trace " + name + " " + (SystemClock.elapsedRealtime() - startTime) + " ms " + metrics);
	}

	/**
	 * No name check here; Firebase ignores invalid metric names, such as ones starting with an
	 * underscore.
	 */
	public synchronized void putMetric(String metricName, long value) {
		metrics.put(metricName, value);
	}

	public synchronized long getLongMetric(String metricName) {
		Long value = metrics.get(metricName);
		return value == null ? 0 : value;
	}
}
