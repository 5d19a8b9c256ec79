// Stand-in for Ion's ResponseFuture (com.koushikdutta.ion.future.ResponseFuture; Ion is not served as a jar here).
package com.koushikdutta.ion.future;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.concurrent.CancellationException;
import java.util.concurrent.TimeoutException;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

/**
 * One GET on a background thread. The result or the error is handed to the callback on the main
 * thread, whether the callback is set before or after completion.
 */
public class ResponseFuture<T> {

	private final Ion ion;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private FutureCallback<T> callback;
	private boolean done;
	private boolean cancelled;
	private Exception exception;
	private T result;
	private HttpURLConnection connection;

	public ResponseFuture(Ion ion) {
		this.ion = ion;
	}

	public synchronized ResponseFuture<T> setCallback(FutureCallback<T> callback) {
		this.callback = callback;
		if (done) {
			deliver();
		}
		return this;
	}

	/** Stops the download; the callback gets a CancellationException. */
	public boolean cancel() {
		HttpURLConnection running;
		synchronized (this) {
			if (done) {
				return false;
			}
			cancelled = true;
			running = connection;
		}
		if (running != null) {
			running.disconnect();
		}
		complete(new CancellationException(), null);
		return true;
	}

	@SuppressWarnings("unchecked")
	public void startDownload(final String method, final String url, final int timeout, final ProgressCallback progress, final File target) {
		ion.addRunning(this);
		new Thread("ion-download") {
			@Override
			public void run() {
				try {
					download(method, url, timeout, progress, target);
					complete(null, (T) target);
				} catch (SocketTimeoutException e) {
					target.delete();
					TimeoutException timeoutException = new TimeoutException(e.getMessage());
					timeoutException.initCause(e);
					complete(timeoutException, null);
				} catch (Exception e) {
					target.delete();
					complete(e, null);
				}
			}
		}.start();
	}

	private void download(String method, String url, int timeout, ProgressCallback progress, File target) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		synchronized (this) {
			if (cancelled) {
				throw new CancellationException();
			}
			connection = conn;
		}
		try {
			conn.setRequestMethod(method);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			int code = conn.getResponseCode();
			// A status of 400 or more fails the request here, whereas Ion completes without error
			// and leaves the status to be read from the response.
			if (code >= 400) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			long total = conn.getContentLengthLong();
			long downloaded = 0;
			byte[] buffer = new byte[64 * 1024];
			try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				int n;
				while ((n = in.read(buffer)) != -1) {
					if (isCancelled()) {
						throw new CancellationException();
					}
					out.write(buffer, 0, n);
					downloaded += n;
					if (progress != null) {
						progress.onProgress(downloaded, total);
					}
				}
			}
		} finally {
			conn.disconnect();
		}
	}

	private synchronized boolean isCancelled() {
		return cancelled;
	}

	private synchronized void complete(Exception e, T value) {
		if (done) {
			return;
		}
		done = true;
		exception = e;
		result = value;
		ion.removeRunning(this);
		if (callback != null) {
			deliver();
		}
	}

	private void deliver() {
		final FutureCallback<T> target = callback;
		final Exception e = exception;
		final T value = result;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				target.onCompleted(e, value);
			}
		});
	}
}
