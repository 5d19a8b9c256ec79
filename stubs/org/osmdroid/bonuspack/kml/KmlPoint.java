// Stand-in for org.osmdroid.bonuspack.kml.KmlPoint (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;

public class KmlPoint extends KmlGeometry {

	/** The point's position; throws IndexOutOfBoundsException when it has no coordinates. */
	public GeoPoint getPosition() {
		return mCoordinates.get(0);
	}
}
