// Stand-in for org.osmdroid.tileprovider.tilesource.TileSourceFactory (osmdroid is not served as a jar here).
package org.osmdroid.tileprovider.tilesource;

public final class TileSourceFactory {

    /** The standard OpenStreetMap tiles. */
    public static final XYTileSource MAPNIK = new XYTileSource("Mapnik", 0, 19, 256, ".png", new String[]{
            "https://a.tile.openstreetmap.org/",
            "https://b.tile.openstreetmap.org/",
            "https://c.tile.openstreetmap.org/"}, "© OpenStreetMap contributors");

    private TileSourceFactory() {
    }
}
