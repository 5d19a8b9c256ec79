// Stand-in for org.osmdroid.bonuspack.kml.KmlLineString (OSMBonusPack is not served as a jar here).
package P6;

public class KmlLineString extends KmlGeometry {
}
