// Stand-in for io.ticofab.androidgpxparser.parser.domain.Extensions (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

public class Extensions {

	private Double speed;

	/** The speed in m/s, or null. */
	public Double getSpeed() {
		return speed;
	}

	public void setSpeed(Double speed) {
		this.speed = speed;
	}
}
