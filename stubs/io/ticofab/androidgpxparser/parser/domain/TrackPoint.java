// Stand-in for io.ticofab.androidgpxparser.parser.domain.TrackPoint (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

public class TrackPoint extends Point {

	private Extensions extensions;

	/** The point's extensions, or null when it has none. */
	public Extensions getExtensions() {
		return extensions;
	}

	public void setExtensions(Extensions extensions) {
		this.extensions = extensions;
	}
}
