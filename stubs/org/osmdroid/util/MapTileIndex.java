// Stand-in for org.osmdroid.util.MapTileIndex (osmdroid is not served as a jar here).
package org.osmdroid.util;

/** A tile index packs zoom, x and y into one long: zoom << 58 | x << 29 | y. */
public final class MapTileIndex {

    private static final long MASK = (1L << 29) - 1;

    private MapTileIndex() {
    }

    public static long getTileIndex(int zoom, int x, int y) {
        return ((long) zoom << 58) | ((long) x << 29) | y;
    }

    public static int getX(long tileIndex) {
        return (int) ((tileIndex >> 29) & MASK);
    }

    public static int getY(long tileIndex) {
        return (int) (tileIndex & MASK);
    }

    public static int getZoom(long tileIndex) {
        return (int) (tileIndex >> 58);
    }
}
