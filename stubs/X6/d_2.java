// Stand-in for org.osmdroid.tileprovider.tilesource.TileSourceFactory (osmdroid is not served as a jar here).
package X6;

public final class d_2 {

    /** MAPNIK, the standard OpenStreetMap tiles */
    public static final c_2 d = new c_2("Mapnik", 0, 19, 256, ".png", new String[]{
            "https://a.tile.openstreetmap.org/",
            "https://b.tile.openstreetmap.org/",
            "https://c.tile.openstreetmap.org/"}, "© OpenStreetMap contributors");

    private d_2() {
    }
}
