// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps is not served as a jar here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * The library's CameraUpdate is a final class with no apply method. Here each factory method
     * returns an anonymous subclass whose apply works out the new camera from the current
     * projection.
     */
    public static CameraUpdate newCameraPosition(final CameraPosition position) {
        return new CameraUpdate() {
            @Override
            public CameraPosition apply(Projection current) {
                return position;
            }
        };
    }

    /**
     * The largest zoom at which the bounds fit into width x height less the padding, centred on the
     * bounds, with bearing and tilt 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition apply(Projection current) {
                int innerWidth = width - 2 * padding;
                int innerHeight = height - 2 * padding;
                if (innerWidth <= 0 || innerHeight <= 0) {
                    throw new IllegalStateException("View size is too small after padding is applied.");
                }
                double world = Projection.worldSize(0, current.density);
                double x1 = Projection.lonToX(bounds.southwest.longitude, world);
                double x2 = Projection.lonToX(bounds.northeast.longitude, world);
                if (x2 < x1) x2 += world;
                double y1 = Projection.latToY(bounds.northeast.latitude, world);
                double y2 = Projection.latToY(bounds.southwest.latitude, world);
                double zoom = Math.log(Math.min(innerWidth / (x2 - x1), innerHeight / (y2 - y1))) / Math.log(2);
                LatLng target = new LatLng(Projection.yToLat((y1 + y2) / 2, world), Projection.xToLon((x1 + x2) / 2, world));
                return new CameraPosition(target, (float) zoom, 0, 0);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition apply(Projection current) {
                return new CameraPosition(target, zoom, current.camera.tilt, current.camera.bearing);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition apply(Projection current) {
                return new CameraPosition(current.camera.target, zoom, current.camera.tilt, current.camera.bearing);
            }
        };
    }
}
