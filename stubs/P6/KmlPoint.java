// Stand-in for org.osmdroid.bonuspack.kml.KmlPoint (OSMBonusPack is not served as a jar here).
package P6;

import org.osmdroid.util.GeoPoint;

public class KmlPoint extends KmlGeometry {

	/** The point's position; throws IndexOutOfBoundsException when it has no coordinates. */
	public GeoPoint getPosition() {
		return mCoordinates.get(0);
	}
}
