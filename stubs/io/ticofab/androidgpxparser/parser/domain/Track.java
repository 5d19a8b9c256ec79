// Stand-in for io.ticofab.androidgpxparser.parser.domain.Track (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

import java.util.ArrayList;
import java.util.List;

public class Track {

	private final List<TrackSegment> trackSegments = new ArrayList<TrackSegment>();

	public List<TrackSegment> getTrackSegments() {
		return trackSegments;
	}
}
