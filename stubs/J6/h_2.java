// Stand-in for org.mapsforge.map.rendertheme.XmlRenderThemeStyleMenu (mapsforge's render-theme classes are used here under obfuscated names).
package J6;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The style menu of a mapsforge render theme: its layers by id. */
public class h_2 {

    private final String id;
    private final String defaultLanguage;
    private final String defaultValue;
    private final Map<String, g_2> layers = new LinkedHashMap<>();

    public h_2(String id, String defaultLanguage, String defaultValue) {
        this.id = id;
        this.defaultLanguage = defaultLanguage;
        this.defaultValue = defaultValue;
    }

    public String getId() {
        return id;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public Map<String, g_2> getLayers() {
        return layers;
    }

    /** getLayer; null when the menu has no layer with this id */
    public g_2 b(String layerId) {
        return layers.get(layerId);
    }

    /**
     * Reads the &lt;stylemenu&gt; of a render-theme XML: each &lt;layer&gt; with its &lt;cat&gt;
     * categories and &lt;overlay&gt; references. A layer with a parent starts with the parent's
     * categories and overlays. Returns null when the theme has no style menu.
     */
    public static h_2 read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        h_2 menu = null;
        g_2 layer = null;
        Map<g_2, List<String>> overlayIds = new HashMap<>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String tag = parser.getName();
                String itemId = parser.getAttributeValue(null, "id");
                if ("stylemenu".equals(tag)) {
                    menu = new h_2(itemId, parser.getAttributeValue(null, "defaultlang"),
                            parser.getAttributeValue(null, "defaultvalue"));
                } else if (menu != null && "layer".equals(tag)) {
                    layer = new g_2(itemId, "true".equals(parser.getAttributeValue(null, "visible")),
                            "true".equals(parser.getAttributeValue(null, "enabled")));
                    overlayIds.put(layer, new ArrayList<String>());
                    g_2 parent = menu.layers.get(parser.getAttributeValue(null, "parent"));
                    if (parent != null) {
                        layer.categories.addAll(parent.categories);
                        overlayIds.get(layer).addAll(overlayIds.get(parent));
                    }
                    menu.layers.put(itemId, layer);
                } else if (layer != null && "cat".equals(tag)) {
                    layer.categories.add(itemId);
                } else if (layer != null && "overlay".equals(tag)) {
                    overlayIds.get(layer).add(itemId);
                }
            } else if (event == XmlPullParser.END_TAG && "stylemenu".equals(parser.getName())) {
                break;
            }
        }
        // Overlays may name layers that come later in the menu, so they are linked at the end.
        for (Map.Entry<g_2, List<String>> entry : overlayIds.entrySet()) {
            for (String overlayId : entry.getValue()) {
                g_2 overlay = menu.layers.get(overlayId);
                if (overlay != null) entry.getKey().overlays.add(overlay);
            }
        }
        return menu;
    }
}
