// Stand-in for com.koushikdutta.ion.Ion (Ion is not served as a jar here).
package V3;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import Y3.a_2;
import Y3.c_2;

public class g_2 {

	private static g_2 instance;

	private final List<c_2<?>> running = new ArrayList<c_2<?>>();

	/** with(Context) */
	public static a_2 n(Context context) {
		return new a_2(i(context));
	}

	/** getDefault(Context) */
	public static synchronized g_2 i(Context context) {
		if (instance == null) {
			instance = new g_2();
		}
		return instance;
	}

	/** cancelAll(): cancels every running request. */
	public void e() {
		List<c_2<?>> requests;
		synchronized (running) {
			requests = new ArrayList<c_2<?>>(running);
		}
		for (c_2<?> request : requests) {
			request.cancel();
		}
	}

	public void addRunning(c_2<?> request) {
		synchronized (running) {
			running.add(request);
		}
	}

	public void removeRunning(c_2<?> request) {
		synchronized (running) {
			running.remove(request);
		}
	}
}
