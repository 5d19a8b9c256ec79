// Stand-in for org.osmdroid.bonuspack.kml.KmlGeometry (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;

import org.osmdroid.util.GeoPoint;

public abstract class KmlGeometry {

	public ArrayList<GeoPoint> mCoordinates = new ArrayList<GeoPoint>();
}
