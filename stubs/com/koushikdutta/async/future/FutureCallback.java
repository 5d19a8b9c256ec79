// Stand-in for com.koushikdutta.async.future.FutureCallback (Ion is not served as a jar here).
package com.koushikdutta.async.future;

public interface FutureCallback<T> {

	/** Exactly one of the two is non-null. */
	void onCompleted(Exception e, T result);
}
