// Stand-in for org.osmdroid.tileprovider.MapTileProviderBase (osmdroid is not served as a jar here).
package org.osmdroid.tileprovider;

import android.graphics.drawable.Drawable;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

/** Keeps the tile source and the image for tiles that cannot be shown; no tiles are loaded. */
public class MapTileProviderBase {

    private XYTileSource tileSource;
    private Drawable loadFailureImage;
    private boolean detached;

    public MapTileProviderBase(XYTileSource tileSource) {
        this.tileSource = tileSource;
    }

    public XYTileSource getTileSource() {
        return tileSource;
    }

    public void setTileSource(XYTileSource tileSource) {
        this.tileSource = tileSource;
    }

    public void detach() {
        detached = true;
    }

    public boolean isDetached() {
        return detached;
    }

    public void setTileLoadFailureImage(Drawable image) {
        loadFailureImage = image;
    }

    public Drawable getTileLoadFailureImage() {
        return loadFailureImage;
    }
}
