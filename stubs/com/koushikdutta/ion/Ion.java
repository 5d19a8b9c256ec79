// Stand-in for com.koushikdutta.ion.Ion (Ion is not served as a jar here).
package com.koushikdutta.ion;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.koushikdutta.ion.builder.LoadBuilder;
import com.koushikdutta.ion.future.ResponseFuture;

public class Ion {

	private static Ion instance;

	private final List<ResponseFuture<?>> running = new ArrayList<ResponseFuture<?>>();

	public static LoadBuilder with(Context context) {
		return new LoadBuilder(getDefault(context));
	}

	/**
	 * The context is ignored here, unlike Ion, which uses it to build its default instance.
	 */
	public static synchronized Ion getDefault(Context context) {
		if (instance == null) {
			instance = new Ion();
		}
		return instance;
	}

	/** Cancels every running request. */
	public void cancelAll() {
		List<ResponseFuture<?>> requests;
		synchronized (running) {
			requests = new ArrayList<ResponseFuture<?>>(running);
		}
		for (ResponseFuture<?> request : requests) {
			request.cancel();
		}
	}

	public void addRunning(ResponseFuture<?> request) {
		synchronized (running) {
			running.add(request);
		}
	}

	public void removeRunning(ResponseFuture<?> request) {
		synchronized (running) {
			running.remove(request);
		}
	}
}
