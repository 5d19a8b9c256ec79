// Stand-in for org.osmdroid.bonuspack.kml.KmlLineString (OSMBonusPack is not served as a jar here).
package org.osmdroid.bonuspack.kml;

public class KmlLineString extends KmlGeometry {
}
