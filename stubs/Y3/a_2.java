// Stand-in for Ion's LoadBuilder (com.koushikdutta.ion.builder.LoadBuilder; Ion is not served as a jar here).
package Y3;

import V3.g_2;

public class a_2 {

	private final g_2 ion;

	public a_2(g_2 ion) {
		this.ion = ion;
	}

	/** load(method, url) */
	public b_2 c(String method, String url) {
		return new b_2(ion, method, url);
	}
}
