// Stand-in for org.mapsforge.map.rendertheme.XmlRenderThemeMenuCallback (mapsforge's render-theme classes are used here under obfuscated names).
package J6;

import java.util.Set;

public interface f_2 {

    /** getCategories: the categories to render for the theme's style menu */
    Set<String> a(h_2 styleMenu);
}
