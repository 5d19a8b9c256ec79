// Stand-in for io.ticofab.androidgpxparser.parser.domain.TrackSegment (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

import java.util.ArrayList;
import java.util.List;

public class TrackSegment {

	private final List<TrackPoint> trackPoints = new ArrayList<TrackPoint>();

	public List<TrackPoint> getTrackPoints() {
		return trackPoints;
	}
}
