// Stand-in for org.osmdroid.bonuspack.kml.KmlMultiGeometry (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;

public class KmlMultiGeometry extends KmlGeometry {

	public ArrayList<KmlGeometry> mItems = new ArrayList<KmlGeometry>();
}
