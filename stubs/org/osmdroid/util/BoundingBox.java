// Stand-in for org.osmdroid.util.BoundingBox (osmdroid is not served as a jar here).
package org.osmdroid.util;

import java.util.List;
import org.osmdroid.api.IGeoPoint;

public class BoundingBox {

    private final double north;
    private final double east;
    private final double south;
    private final double west;

    public BoundingBox(double north, double east, double south, double west) {
        this.north = north;
        this.east = east;
        this.south = south;
        this.west = west;
    }

    /** The smallest box around the points; an empty list gives no valid box. */
    public static BoundingBox fromGeoPoints(List<? extends IGeoPoint> points) {
        if (points.isEmpty()) throw new IllegalArgumentException("no points for a bounding box");
        double north = -90, south = 90, east = -180, west = 180;
        for (IGeoPoint p : points) {
            north = Math.max(north, p.getLatitude());
            south = Math.min(south, p.getLatitude());
            east = Math.max(east, p.getLongitude());
            west = Math.min(west, p.getLongitude());
        }
        return new BoundingBox(north, east, south, west);
    }

    /** The middle latitude and the middle longitude, across the date line when east < west. */
    public GeoPoint getCenterWithDateLine() {
        double e = east < west ? east + 360 : east;
        double lon = (west + e) / 2;
        if (lon >= 180) lon -= 360;
        return new GeoPoint((north + south) / 2, lon);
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
