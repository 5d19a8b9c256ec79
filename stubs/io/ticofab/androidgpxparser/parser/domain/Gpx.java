// Stand-in for io.ticofab.androidgpxparser.parser.domain.Gpx (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

import java.util.ArrayList;
import java.util.List;

/** A parsed GPX document: its routes, tracks and waypoints in document order. */
public class Gpx {

	private final List<Route> routes = new ArrayList<Route>();
	private final List<Track> tracks = new ArrayList<Track>();
	private final List<WayPoint> wayPoints = new ArrayList<WayPoint>();

	public List<Route> getRoutes() {
		return routes;
	}

	public List<Track> getTracks() {
		return tracks;
	}

	public List<WayPoint> getWayPoints() {
		return wayPoints;
	}
}
