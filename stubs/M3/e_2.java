// Stand-in for com.koushikdutta.async.future.FutureCallback (Ion is not served as a jar here).
package M3;

public interface e_2<T> {

	/** onCompleted(Exception, T): exactly one of the two is non-null. */
	void a(Exception e, T result);
}
