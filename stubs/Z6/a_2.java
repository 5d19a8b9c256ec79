// Stand-in for org.osmdroid.util.BoundingBox (osmdroid is not served as a jar here).
package Z6;

import java.util.List;

public class a_2 {

    private final double north;
    private final double east;
    private final double south;
    private final double west;

    public a_2(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    /** fromGeoPoints: the smallest box around the points; an empty list gives no valid box. */
    public static a_2 d(List<? extends O6.a_2> points) {
        if (points.isEmpty()) throw new IllegalArgumentException("no points for a bounding box");
        double north = -90, south = 90, east = -180, west = 180;
        for (O6.a_2 p : points) {
            north = Math.max(north, p.c());
            south = Math.min(south, p.c());
            east = Math.max(east, p.b());
            west = Math.min(west, p.b());
        }
        return new a_2(north, east, south, west);
    }

    /** getCenterWithDateLine: the middle latitude and the middle longitude, across the date line when east < west */
    public f_2 j() {
        double e = east < west ? east + 360 : east;
        double lon = (west + e) / 2;
        if (lon >= 180) lon -= 360;
        return new f_2((north + south) / 2, lon);
    }

    public double getLatNorth() {
        return north;
    }

    public double getLatSouth() {
        return south;
    }

    public double getLonEast() {
        return east;
    }

    public double getLonWest() {
        return west;
    }

    @Override
    public String toString() {
        return "N:" + north + "; E:" + east + "; S:" + south + "; W:" + west;
    }
}
