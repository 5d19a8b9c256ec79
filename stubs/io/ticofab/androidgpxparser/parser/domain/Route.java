// Stand-in for io.ticofab.androidgpxparser.parser.domain.Route (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

import java.util.ArrayList;
import java.util.List;

public class Route {

	private final List<RoutePoint> routePoints = new ArrayList<RoutePoint>();

	public List<RoutePoint> getRoutePoints() {
		return routePoints;
	}
}
