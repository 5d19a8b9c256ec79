// Stand-in for org.osmdroid.tileprovider.MapTileProviderBase (osmdroid is not served as a jar here).
package V6;

import android.graphics.drawable.Drawable;

/** Keeps the tile source and the image for tiles that cannot be shown; no tiles are loaded. */
public class h_2 {

    private X6.c_2 tileSource;
    private Drawable loadFailureImage;
    private boolean detached;

    public h_2(X6.c_2 tileSource) {
        this.tileSource = tileSource;
    }

    public X6.c_2 getTileSource() {
        return tileSource;
    }

    public void setTileSource(X6.c_2 tileSource) {
        this.tileSource = tileSource;
    }

    /** detach */
    public void f() {
        detached = true;
    }

    public boolean isDetached() {
        return detached;
    }

    /** setTileLoadFailureImage */
    public void v(Drawable image) {
        loadFailureImage = image;
    }

    public Drawable getTileLoadFailureImage() {
        return loadFailureImage;
    }
}
