// Stand-in for org.osmdroid.bonuspack.kml.KmlFeature (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

public abstract class KmlFeature {

	public String mName;
	public String mDescription;
}
