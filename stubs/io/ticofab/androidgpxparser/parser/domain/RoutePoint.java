// Stand-in for io.ticofab.androidgpxparser.parser.domain.RoutePoint (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

public class RoutePoint extends Point {
}
