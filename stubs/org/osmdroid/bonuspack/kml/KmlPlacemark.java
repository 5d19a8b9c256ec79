// Stand-in for org.osmdroid.bonuspack.kml.KmlPlacemark (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

public class KmlPlacemark extends KmlFeature {

	/** The placemark's Point, LineString or MultiGeometry; null for none or another kind. */
	public KmlGeometry mGeometry;
}
