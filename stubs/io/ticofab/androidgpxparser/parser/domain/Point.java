// Stand-in for io.ticofab.androidgpxparser.parser.domain.Point (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

import org.joda.time.DateTime;

/** What wpt, rtept and trkpt have in common. */
public abstract class Point {

	private Double latitude;
	private Double longitude;
	private Double elevation;
	private DateTime time;
	private String name;
	private String desc;

	public Double getLatitude() {
		return latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getElevation() {
		return elevation;
	}

	public DateTime getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setElevation(Double elevation) {
		this.elevation = elevation;
	}

	public void setTime(DateTime time) {
		this.time = time;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
