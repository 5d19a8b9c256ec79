// Stand-in for org.mapsforge.map.rendertheme.XmlRenderThemeStyleLayer (mapsforge's render-theme classes are used here under obfuscated names).
package J6;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** One layer of a render theme's style menu: its categories and the overlay layers it offers. */
public class g_2 {

    private final String id;
    private final boolean visible;
    private final boolean enabled;
    final Set<String> categories = new LinkedHashSet<>();
    final List<g_2> overlays = new ArrayList<>();

    public g_2(String id, boolean visible, boolean enabled) {
        this.id = id;
        this.visible = visible;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    /** getCategories (the layer's own set) */
    public Set<String> d() {
        return categories;
    }

    /** getOverlays */
    public List<g_2> e() {
        return overlays;
    }

    /** isEnabled */
    public boolean f() {
        return enabled;
    }
}
