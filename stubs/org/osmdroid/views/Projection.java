// Stand-in for org.osmdroid.views.Projection (osmdroid is not served as a jar here).
package org.osmdroid.views;

import static com.google.android.gms.maps.Projection.latToY;
import static com.google.android.gms.maps.Projection.lonToX;
import static com.google.android.gms.maps.Projection.xToLon;
import static com.google.android.gms.maps.Projection.yToLat;

import android.graphics.Point;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.util.GeoPoint;

/**
 * Web Mercator projection for the map view's centre, zoom, orientation and size at one moment: the
 * centre sits in the middle of the view, the world is 256 px wide at zoom 0 and doubles with each
 * zoom level, and the map is turned clockwise by the orientation. The Mercator maths is the Google
 * Maps stand-in's (com.google.android.gms.maps.Projection).
 */
public class Projection {

    public static final double TILE_SIZE = 256;

    private final float orientation;
    private final int width;
    private final int height;
    private final double world;
    private final double centerX;
    private final double centerY;

    Projection(MapView mapView) {
        this.orientation = mapView.getMapOrientation();
        this.width = mapView.getWidth();
        this.height = mapView.getHeight();
        this.world = TILE_SIZE * Math.pow(2, mapView.getZoomLevelDouble());
        IGeoPoint center = mapView.getMapCenter();
        this.centerX = lonToX(center.getLongitude(), world);
        this.centerY = latToY(center.getLatitude(), world);
    }

    public GeoPoint fromPixels(double x, double y) {
        double sx = x - width / 2.0;
        double sy = y - height / 2.0;
        double r = Math.toRadians(orientation);
        double dx = sx * Math.cos(r) + sy * Math.sin(r);
        double dy = -sx * Math.sin(r) + sy * Math.cos(r);
        double lon = xToLon(centerX + dx, world);
        lon = ((lon + 180) % 360 + 360) % 360 - 180;
        return new GeoPoint(yToLat(centerY + dy, world), lon);
    }

    public Point toPixels(IGeoPoint point, Point reuse) {
        Point out = reuse == null ? new Point() : reuse;
        double dx = lonToX(point.getLongitude(), world) - centerX;
        if (dx > world / 2) dx -= world;
        if (dx < -world / 2) dx += world;
        double dy = latToY(point.getLatitude(), world) - centerY;
        double r = Math.toRadians(orientation);
        out.x = (int) Math.round(width / 2.0 + dx * Math.cos(r) - dy * Math.sin(r));
        out.y = (int) Math.round(height / 2.0 + dx * Math.sin(r) + dy * Math.cos(r));
        return out;
    }

    /** Ground metres per screen pixel at a latitude. */
    public double metersPerPixel(double latitude) {
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * GeoPoint.RADIUS_EARTH_METERS / world;
    }
}
