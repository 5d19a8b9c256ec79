// Stand-in for org.osmdroid.mapsforge.MapsForgeTileSource (osmdroid-mapsforge is not served as a jar here).
package org.osmdroid.mapsforge;

import android.app.Application;
import android.util.Xml;

import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderThemeStyleLayer;
import org.mapsforge.map.rendertheme.XmlRenderThemeStyleMenu;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Offline tiles from mapsforge .map files and a render theme. Each file is opened and checked with
 * the mapsforge map reader; the theme's style menu is read in the background, as the theme is
 * prepared for rendering. No tiles are rendered here.
 */
public class MapsForgeTileSource extends XYTileSource {

    private static Application application;

    private final File[] mapFiles;
    private final XmlRenderTheme renderTheme;
    private final String renderThemeStyle;
    private final String language;
    private final FutureTask<Set<String>> categories;

    protected MapsForgeTileSource(File[] mapFiles, XmlRenderTheme renderTheme, String renderThemeStyle, String language) {
        super("mapsforge", 0, 22, 256, ".png", new String[0]);
        this.mapFiles = mapFiles;
        this.renderTheme = renderTheme;
        this.renderThemeStyle = renderThemeStyle;
        this.language = language;
        this.categories = new FutureTask<>(() -> readCategories(renderTheme));
        new Thread(categories, "RenderThemeFuture").start();
    }

    /** To be called once before offline tiles are used. */
    public static synchronized void createInstance(Application app) {
        application = app;
    }

    public static synchronized Application getApplication() {
        return application;
    }

    /**
     * A file that is missing or not a valid .map file throws the map reader's MapFileException.
     */
    public static MapsForgeTileSource createFromFiles(File[] mapFiles, XmlRenderTheme renderTheme, String renderThemeStyle, String language) {
        for (File file : mapFiles) {
            new MapFile(file, language).close();
        }
        return new MapsForgeTileSource(mapFiles, renderTheme, renderThemeStyle, language);
    }

    public File[] getMapFiles() {
        return mapFiles;
    }

    public XmlRenderTheme getRenderTheme() {
        return renderTheme;
    }

    public String getRenderThemeStyle() {
        return renderThemeStyle;
    }

    public String getLanguage() {
        return language;
    }

    /** The categories chosen from the theme's style menu (null for all), once the theme is read. */
    public Set<String> getCategories() throws InterruptedException, ExecutionException {
        return categories.get();
    }

    /**
     * Reads the theme's style menu and returns the categories the menu callback picks from it;
     * null (all categories) when the theme has no style menu or there is no callback.
     */
    private static Set<String> readCategories(XmlRenderTheme renderTheme) throws IOException, XmlPullParserException {
        try (InputStream in = renderTheme.getRenderThemeAsStream()) {
            XmlRenderThemeStyleMenu menu = readStyleMenu(in);
            if (menu == null || renderTheme.getMenuCallback() == null) return null;
            return renderTheme.getMenuCallback().getCategories(menu);
        }
    }

    /**
     * Reads the &lt;stylemenu&gt; of a render-theme XML: each &lt;layer&gt; with its &lt;cat&gt;
     * categories and &lt;overlay&gt; references. A layer with a parent starts with the parent's
     * categories and overlays. Returns null when the theme has no style menu.
     */
    private static XmlRenderThemeStyleMenu readStyleMenu(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        XmlRenderThemeStyleMenu menu = null;
        XmlRenderThemeStyleLayer layer = null;
        Map<XmlRenderThemeStyleLayer, List<String>> overlayIds = new HashMap<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                String itemId = parser.getAttributeValue(null, "id");
                if ("stylemenu".equals(tag)) {
                    menu = new XmlRenderThemeStyleMenu(itemId, parser.getAttributeValue(null, "defaultlang"),
                            parser.getAttributeValue(null, "defaultvalue"));
                } else if (menu != null && "layer".equals(tag)) {
                    layer = menu.createLayer(itemId, "true".equals(parser.getAttributeValue(null, "visible")),
                            "true".equals(parser.getAttributeValue(null, "enabled")));
                    overlayIds.put(layer, new ArrayList<String>());
                    XmlRenderThemeStyleLayer parent = menu.getLayer(parser.getAttributeValue(null, "parent"));
                    if (parent != null) {
                        for (String category : parent.getCategories()) layer.addCategory(category);
                        overlayIds.get(layer).addAll(overlayIds.get(parent));
                    }
                } else if (layer != null && "cat".equals(tag)) {
                    layer.addCategory(itemId);
                } else if (layer != null && "overlay".equals(tag)) {
                    overlayIds.get(layer).add(itemId);
                }
            } else if (event == XmlPullParser.END_TAG && "stylemenu".equals(parser.getName())) {
                break;
            }
        }
        // Overlays may name layers that come later in the menu, so they are linked at the end.
        for (Map.Entry<XmlRenderThemeStyleLayer, List<String>> entry : overlayIds.entrySet()) {
            for (String overlayId : entry.getValue()) {
                XmlRenderThemeStyleLayer overlay = menu.getLayer(overlayId);
                if (overlay != null) entry.getKey().addOverlay(overlay);
            }
        }
        return menu;
    }
}
