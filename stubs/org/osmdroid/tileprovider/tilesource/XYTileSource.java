// Stand-in for org.osmdroid.tileprovider.tilesource.XYTileSource (osmdroid is not served as a jar here).
package org.osmdroid.tileprovider.tilesource;

import org.osmdroid.util.MapTileIndex;

/** An online tile source by name and URLs; tiles are not fetched here. */
public class XYTileSource {

    private final String name;
    private final int minZoom;
    private final int maxZoom;
    private final int tileSize;
    /** file name ending of the tiles, e.g. ".png" */
    protected String mImageFilenameEnding;
    private final String[] baseUrls;
    private final String copyright;
    private int nextBaseUrl;

    public XYTileSource(String name, int minZoom, int maxZoom, int tileSize, String imageFilenameEnding, String[] baseUrls) {
        this(name, minZoom, maxZoom, tileSize, imageFilenameEnding, baseUrls, null);
    }

    public XYTileSource(String name, int minZoom, int maxZoom, int tileSize, String imageFilenameEnding, String[] baseUrls,
               String copyright) {
        this.name = name;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.tileSize = tileSize;
        this.mImageFilenameEnding = imageFilenameEnding;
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

    public String getCopyrightNotice() {
        return copyright;
    }

    /** The base URLs in turn; null when there are none. */
    public synchronized String getBaseUrl() {
        if (baseUrls == null || baseUrls.length == 0) return null;
        String url = baseUrls[nextBaseUrl];
        nextBaseUrl = (nextBaseUrl + 1) % baseUrls.length;
        return url;
    }

    /** Base URL + zoom/x/y + ending. */
    public String getTileURLString(long tileIndex) {
        return getBaseUrl() + MapTileIndex.getZoom(tileIndex) + "/" + MapTileIndex.getX(tileIndex) + "/" + MapTileIndex.getY(tileIndex) + mImageFilenameEnding;
    }

    @Override
    public String toString() {
        return name;
    }
}
