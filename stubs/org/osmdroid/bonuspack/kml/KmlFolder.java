// Stand-in for org.osmdroid.bonuspack.kml.KmlFolder (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;

/** A KML Document or Folder. */
public class KmlFolder extends KmlFeature {

	public ArrayList<KmlFeature> mItems = new ArrayList<KmlFeature>();
}
