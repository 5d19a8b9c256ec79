// Stand-in for com.koushikdutta.ion.ProgressCallback (Ion is not served as a jar here).
package com.koushikdutta.ion;

public interface ProgressCallback {

	/** Total is -1 when the length is unknown. Called on the download thread. */
	void onProgress(long downloaded, long total);
}
