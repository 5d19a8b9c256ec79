// Stand-in for Ion's request builder (com.koushikdutta.ion.builder.Builders.Any.B; Ion is not served as a jar here).
package Y3;

import java.io.File;

import V3.g_2;
import V3.n_2;

public class b_2 {

	private final g_2 ion;
	private final String method;
	private final String url;
	private int timeout = 30000;
	private n_2 progress;

	b_2(g_2 ion, String method, String url) {
		this.ion = ion;
		this.method = method;
		this.url = url;
	}

	/** setTimeout(int milliseconds) */
	public b_2 d(int timeoutMs) {
		this.timeout = timeoutMs;
		return this;
	}

	/** progress(ProgressCallback) */
	public b_2 b(n_2 progress) {
		this.progress = progress;
		return this;
	}

	/** write(File): starts the download into the file. */
	public c_2<File> a(File target) {
		c_2<File> future = new c_2<File>(ion);
		future.startDownload(method, url, timeout, progress, target);
		return future;
	}
}
