// Stand-in for org.mapsforge.map.android.rendertheme.AssetsRenderTheme (mapsforge's render-theme classes are used here under obfuscated names).
package A6;

import android.content.res.AssetManager;

import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

/** A render-theme XML in the app's assets, at relativePathPrefix + fileName. */
public class a_2 {

    private final AssetManager assetManager;
    private final String relativePathPrefix;
    private final String fileName;
    private final J6.f_2 menuCallback;

    public a_2(AssetManager assetManager, String relativePathPrefix, String fileName, J6.f_2 menuCallback) {
        this.assetManager = assetManager;
        this.relativePathPrefix = relativePathPrefix;
        this.fileName = fileName;
        this.menuCallback = menuCallback;
    }

    public String getRelativePathPrefix() {
        return relativePathPrefix;
    }

    public J6.f_2 getMenuCallback() {
        return menuCallback;
    }

    public InputStream getRenderThemeAsStream() throws IOException {
        return assetManager.open(relativePathPrefix + fileName);
    }

    /**
     * Reads the theme's style menu and returns the categories the menu callback picks from it;
     * null (all categories) when the theme has no style menu or there is no callback.
     */
    public Set<String> readCategories() throws IOException, XmlPullParserException {
        try (InputStream in = getRenderThemeAsStream()) {
            J6.h_2 menu = J6.h_2.read(in);
            if (menu == null || menuCallback == null) return null;
            return menuCallback.a(menu);
        }
    }
}
