// Stand-in for org.osmdroid.tileprovider.tilesource.XYTileSource (osmdroid is not served as a jar here).
package X6;

/** An online tile source by name and URLs; tiles are not fetched here. */
public class c_2 {

    private final String name;
    private final int minZoom;
    private final int maxZoom;
    private final int tileSize;
    /** file name ending of the tiles, e.g. ".png" */
    protected String f;
    private final String[] baseUrls;
    private final String copyright;
    private int nextBaseUrl;

    public c_2(String name, int minZoom, int maxZoom, int tileSize, String imageFilenameEnding, String[] baseUrls) {
        this(name, minZoom, maxZoom, tileSize, imageFilenameEnding, baseUrls, null);
    }

    public c_2(String name, int minZoom, int maxZoom, int tileSize, String imageFilenameEnding, String[] baseUrls,
               String copyright) {
        this.name = name;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSize = tileSize;
        this.f = imageFilenameEnding;
        this.baseUrls = baseUrls;
        this.copyright = copyright;
    }

    public String name() {
        return name;
    }

    public int getMinimumZoomLevel() {
        return minZoom;
    }

    public int getMaximumZoomLevel() {
        return maxZoom;
    }

    public int getTileSizePixels() {
        return tileSize;
    }

    /** getCopyrightNotice */
    public String d() {
        return copyright;
    }

    /** getBaseUrl: the base URLs in turn; null when there are none */
    public synchronized String m() {
        if (baseUrls == null || baseUrls.length == 0) return null;
        String url = baseUrls[nextBaseUrl];
        nextBaseUrl = (nextBaseUrl + 1) % baseUrls.length;
        return url;
    }

    /** getTileURLString: base URL + zoom/x/y + ending */
    public String o(long tileIndex) {
        return m() + Z6.r_2.e(tileIndex) + "/" + Z6.r_2.c(tileIndex) + "/" + Z6.r_2.d(tileIndex) + f;
    }

    @Override
    public String toString() {
        return name;
    }
}
