// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (play-services-maps is not served as a jar here).
package E1;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class b_2 {

    private b_2() {
    }

    /** newCameraPosition */
    public static a_2 a(final CameraPosition position) {
        return new a_2() {
            @Override
            public CameraPosition apply(g_2 current) {
                return position;
            }
        };
    }

    /**
     * newLatLngBounds(bounds, width, height, padding): the largest zoom at which the bounds fit into
     * width x height less the padding, centred on the bounds, with bearing and tilt 0.
     */
    public static a_2 b(final LatLngBounds bounds, final int width, final int height, final int padding) {
        return new a_2() {
            @Override
            public CameraPosition apply(g_2 current) {
                int innerWidth = width - 2 * padding;
                int innerHeight = height - 2 * padding;
                if (innerWidth <= 0 || innerHeight <= 0) {
                    throw new IllegalStateException("View size is too small after padding is applied.");
                }
                double world = g_2.worldSize(0, current.density);
                double x1 = g_2.lonToX(bounds.southwest.longitude, world);
                double x2 = g_2.lonToX(bounds.northeast.longitude, world);
                if (x2 < x1) x2 += world;
                double y1 = g_2.latToY(bounds.northeast.latitude, world);
                double y2 = g_2.latToY(bounds.southwest.latitude, world);
                double zoom = Math.log(Math.min(innerWidth / (x2 - x1), innerHeight / (y2 - y1))) / Math.log(2);
                LatLng target = new LatLng(g_2.yToLat((y1 + y2) / 2, world), g_2.xToLon((x1 + x2) / 2, world));
                return new CameraPosition(target, (float) zoom, 0, 0);
            }
        };
    }

    /** newLatLngZoom */
    public static a_2 c(final LatLng target, final float zoom) {
        return new a_2() {
            @Override
            public CameraPosition apply(g_2 current) {
                return new CameraPosition(target, zoom, current.camera.c, current.camera.d);
            }
        };
    }

    /** zoomTo */
    public static a_2 d(final float zoom) {
        return new a_2() {
            @Override
            public CameraPosition apply(g_2 current) {
                return new CameraPosition(current.camera.a, zoom, current.camera.c, current.camera.d);
            }
        };
    }
}
