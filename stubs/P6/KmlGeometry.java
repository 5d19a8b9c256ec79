// Stand-in for org.osmdroid.bonuspack.kml.KmlGeometry (OSMBonusPack is not served as a jar here).
package P6;

import java.util.ArrayList;

import Z6.GeoPoint;

public abstract class KmlGeometry {

	public ArrayList<GeoPoint> mCoordinates = new ArrayList<GeoPoint>();
}
