// Stand-in for io.ticofab.androidgpxparser.parser.domain.WayPoint (android-gpx-parser is not served as a jar here).
package io.ticofab.androidgpxparser.parser.domain;

public class WayPoint extends Point {
}
