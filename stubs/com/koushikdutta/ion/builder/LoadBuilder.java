// Stand-in for Ion's LoadBuilder (com.koushikdutta.ion.builder.LoadBuilder; Ion is not served as a jar here).
package com.koushikdutta.ion.builder;

import com.koushikdutta.ion.Ion;

public class LoadBuilder {

	private final Ion ion;

	public LoadBuilder(Ion ion) {
		this.ion = ion;
	}

	public Builders.Any.B load(String method, String url) {
		return new Builders.Any.B(ion, method, url);
	}
}
