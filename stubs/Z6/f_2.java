// Stand-in for org.osmdroid.util.GeoPoint under its obfuscated name (osmdroid is not served as a jar here).
package Z6;

public class f_2 extends GeoPoint {

    public f_2(double latitude, double longitude) {
        super(latitude, longitude);
    }

    public f_2(double latitude, double longitude, double altitude) {
        super(latitude, longitude, altitude);
    }

    public f_2(GeoPoint other) {
        super(other);
    }
}
