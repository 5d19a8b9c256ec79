// Stand-in for com.google.firebase.perf.FirebasePerformance (Firebase is not served as a jar here).
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

	private static final FirebasePerformance instance = new FirebasePerformance();

	public static FirebasePerformance getInstance() {
		return instance;
	}

	/** Creates a trace and starts it. */
	public Trace startTrace(String name) {
		Trace trace = new Trace(name);
		trace.start();
		return trace;
	}
}
