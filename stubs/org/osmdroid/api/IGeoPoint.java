// Stand-in for org.osmdroid.api.IGeoPoint (osmdroid is not served as a jar here).
package org.osmdroid.api;

public interface IGeoPoint {

    double getLatitude();

    double getLongitude();
}
