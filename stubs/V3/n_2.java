// Stand-in for com.koushikdutta.ion.ProgressCallback (Ion is not served as a jar here).
package V3;

public interface n_2 {

	/** onProgress(downloaded, total); total is -1 when the length is unknown. Called on the download thread. */
	void a(long downloaded, long total);
}
