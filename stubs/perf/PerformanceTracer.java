// Stand-in for com.google.firebase.perf.FirebasePerformance, which the code names perf.PerformanceTracer (Firebase is not served as a jar here).
package perf;

import com.google.firebase.perf.metrics.Trace;

public class PerformanceTracer {

	private static final PerformanceTracer instance = new PerformanceTracer();

	public static PerformanceTracer getInstance() {
		return instance;
	}

	/** Creates a trace and starts it. */
	public Trace startTrace(String name) {
		Trace trace = new Trace(name);
		trace.start();
		return trace;
	}
}
