// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

public final class CameraPosition {

    /** target */
    public final LatLng a;
    /** zoom */
    public final float b;
    /** tilt, 0..90 */
    public final float c;
    /** bearing, 0..360 clockwise from north */
    public final float d;

    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        this.a = target;
        this.b = zoom;
        this.c = Math.max(0, Math.min(90, tilt));
        this.d = ((bearing % 360) + 360) % 360;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + a + ", zoom=" + b + ", tilt=" + c + ", bearing=" + d + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom;
        private float tilt;
        private float bearing;

        public Builder() {
        }

        public Builder c(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder e(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public Builder d(float tilt) {
            this.tilt = tilt;
            return this;
        }

        public Builder a(float bearing) {
            this.bearing = bearing;
            return this;
        }

        public CameraPosition b() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }
}
