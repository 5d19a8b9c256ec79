// Stand-in for com.google.android.gms.maps.Projection (play-services-maps is not served as a jar here).
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.PointF;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Web Mercator projection for one camera and view size: the camera target sits in the middle of the
 * view, the world is 256 dp wide at zoom 0 and doubles with each zoom level, and the map is turned
 * by the camera bearing. Tilt is not drawn.
 */
public final class Projection {

    private static final double MAX_LATITUDE = 85.05112878;

    public final CameraPosition camera;
    public final int width;
    public final int height;
    public final float density;
    private final double world;
    private final double centerX;
    private final double centerY;

    /**
     * The real Projection has no public constructor or these public fields; it comes from
     * GoogleMap.getProjection(), while here any camera, view size and density build one.
     */
    public Projection(CameraPosition camera, int width, int height, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.density = density;
        this.world = worldSize(camera.zoom, density);
        this.centerX = lonToX(camera.target.longitude, world);
        this.centerY = latToY(camera.target.latitude, world);
    }

    public LatLng fromScreenLocation(Point point) {
        return fromScreen(point.x, point.y);
    }

    public Point toScreenLocation(LatLng position) {
        PointF p = toScreen(position);
        return new Point(Math.round(p.x), Math.round(p.y));
    }

    public LatLng fromScreen(double x, double y) {
        double sx = x - width / 2.0;
        double sy = y - height / 2.0;
        double r = Math.toRadians(camera.bearing);
        double dx = sx * Math.cos(r) - sy * Math.sin(r);
        double dy = sx * Math.sin(r) + sy * Math.cos(r);
        return new LatLng(yToLat(centerY + dy, world), xToLon(centerX + dx, world));
    }

    public PointF toScreen(LatLng position) {
        double dx = lonToX(position.longitude, world) - centerX;
        if (dx > world / 2) dx -= world;
        if (dx < -world / 2) dx += world;
        double dy = latToY(position.latitude, world) - centerY;
        double r = Math.toRadians(camera.bearing);
        double sx = dx * Math.cos(r) + dy * Math.sin(r);
        double sy = -dx * Math.sin(r) + dy * Math.cos(r);
        return new PointF((float) (width / 2.0 + sx), (float) (height / 2.0 + sy));
    }

    public static double worldSize(float zoom, float density) {
        return 256 * density * Math.pow(2, zoom);
    }

    public static double lonToX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    public static double latToY(double latitude, double world) {
        double sin = Math.sin(Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude))));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
    }

    public static double xToLon(double x, double world) {
        return x / world * 360 - 180;
    }

    public static double yToLat(double y, double world) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / world)));
    }
}
