// Stand-in for io.ticofab.androidgpxparser.parser.domain.RoutePoint (android-gpx-parser is not served as a jar here).
package f5;

public class RoutePoint extends Point {
}
