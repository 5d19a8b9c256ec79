// Stand-in for org.osmdroid.api.IGeoPoint (osmdroid is not served as a jar here).
package O6;

public interface a_2 {

    /** getLatitude */
    double c();

    /** getLongitude */
    double b();
}
