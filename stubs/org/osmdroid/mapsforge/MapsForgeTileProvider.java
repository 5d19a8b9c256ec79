// Stand-in for org.osmdroid.mapsforge.MapsForgeTileProvider (osmdroid-mapsforge is not served as a jar here).
package org.osmdroid.mapsforge;

import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;

public class MapsForgeTileProvider extends MapTileProviderBase {

    private final SimpleRegisterReceiver registerReceiver;
    private final Object tileWriter;

    /**
     * This stub only stores its arguments, while osmdroid's provider also renders mapsforge tiles
     * and caches them through the tile writer.
     */
    public MapsForgeTileProvider(SimpleRegisterReceiver registerReceiver, MapsForgeTileSource tileSource, Object tileWriter) {
        super(tileSource);
        this.registerReceiver = registerReceiver;
        this.tileWriter = tileWriter;
    }

    public SimpleRegisterReceiver getRegisterReceiver() {
        return registerReceiver;
    }

    public Object getTileWriter() {
        return tileWriter;
    }
}
