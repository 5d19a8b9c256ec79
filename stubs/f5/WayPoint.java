// Stand-in for io.ticofab.androidgpxparser.parser.domain.WayPoint (android-gpx-parser is not served as a jar here).
package f5;

public class WayPoint extends Point {
}
