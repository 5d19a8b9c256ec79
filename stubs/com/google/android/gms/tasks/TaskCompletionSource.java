// Stand-in for com.google.android.gms.tasks.TaskCompletionSource (play-services-tasks is not served as a jar here).
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Produces a Task that completes once. Listeners, whether added before or after completion, are
 * called on the main thread.
 */
public class TaskCompletionSource<T> {

	private final SourceTask<T> task = new SourceTask<T>();

	public Task<T> getTask() {
		return task;
	}

	public void setResult(T result) {
		task.complete(result, null);
	}

	public void setException(Exception e) {
		// A null exception completes the task as a success with a null result here, unlike the
		// real class, which throws NullPointerException.
		task.complete(null, e);
	}

	private static class SourceTask<T> extends Task<T> {

		private final Handler mainHandler = new Handler(Looper.getMainLooper());
		private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<OnSuccessListener<? super T>>();
		private final List<OnFailureListener> failureListeners = new ArrayList<OnFailureListener>();
		private boolean complete;
		private T result;
		private Exception exception;

		synchronized void complete(T result, Exception e) {
			if (complete) {
				throw new IllegalStateException("Task is already complete");
			}
			complete = true;
			this.result = result;
			this.exception = e;
			for (OnSuccessListener<? super T> l : successListeners) {
				dispatch(l);
			}
			for (OnFailureListener l : failureListeners) {
				dispatch(l);
			}
			successListeners.clear();
			failureListeners.clear();
		}

		private void dispatch(final OnSuccessListener<? super T> listener) {
			if (exception == null) {
				final T value = result;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onSuccess(value);
					}
				});
			}
		}

		private void dispatch(final OnFailureListener listener) {
			if (exception != null) {
				final Exception e = exception;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						listener.onFailure(e);
					}
				});
			}
		}

		@Override
		public synchronized boolean isComplete() {
			return complete;
		}

		@Override
		public synchronized boolean isSuccessful() {
			return complete && exception == null;
		}

		@Override
		public synchronized T getResult() {
			if (!complete) {
				throw new IllegalStateException("Task is not yet complete");
			}
			if (exception != null) {
				// The real Task throws RuntimeExecutionException here, a RuntimeException subclass
				// that also wraps the cause.
				throw new RuntimeException(exception);
			}
			return result;
		}

		@Override
		public synchronized Exception getException() {
			return exception;
		}

		@Override
		public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
			if (complete) {
				dispatch(listener);
			} else {
				successListeners.add(listener);
			}
			return this;
		}

		@Override
		public synchronized Task<T> addOnFailureListener(OnFailureListener listener) {
			if (complete) {
				dispatch(listener);
			} else {
				failureListeners.add(listener);
			}
			return this;
		}
	}
}
