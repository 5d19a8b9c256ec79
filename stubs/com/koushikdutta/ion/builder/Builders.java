// Stand-in for Ion's request builders (com.koushikdutta.ion.builder.Builders; Ion is not served as a jar here).
package com.koushikdutta.ion.builder;

import com.koushikdutta.ion.future.ResponseFuture;

import java.io.File;

import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

public interface Builders {

	interface Any {

		/** A request with its method and URL, to be written into a file. */
		class B {

			private final Ion ion;
			private final String method;
			private final String url;
			private int timeout = 30000;
			private ProgressCallback progress;

			B(Ion ion, String method, String url) {
				this.ion = ion;
				this.method = method;
				this.url = url;
			}

			public B setTimeout(int timeoutMs) {
				this.timeout = timeoutMs;
				return this;
			}

			public B progress(ProgressCallback progress) {
				this.progress = progress;
				return this;
			}

			/** Starts the download into the file. */
			public ResponseFuture<File> write(File target) {
				ResponseFuture<File> future = new ResponseFuture<File>(ion);
				future.startDownload(method, url, timeout, progress, target);
				return future;
			}
		}
	}
}
