// Stand-in for org.osmdroid.util.MapTileIndex (osmdroid is not served as a jar here).
package Z6;

/** A tile index packs zoom, x and y into one long: zoom << 58 | x << 29 | y. */
public final class r_2 {

    private static final long MASK = (1L << 29) - 1;

    private r_2() {
    }

    public static long getTileIndex(int zoom, int x, int y) {
        return ((long) zoom << 58) | ((long) x << 29) | y;
    }

    /** getX */
    public static int c(long tileIndex) {
        return (int) ((tileIndex >> 29) & MASK);
    }

    /** getY */
    public static int d(long tileIndex) {
        return (int) (tileIndex & MASK);
    }

    /** getZoom */
    public static int e(long tileIndex) {
        return (int) (tileIndex >> 58);
    }
}
