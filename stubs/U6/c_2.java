// Stand-in for org.osmdroid.mapsforge.MapsForgeTileSource (osmdroid-mapsforge is not served as a jar here).
package U6;

import android.app.Application;

import org.mapsforge.map.reader.MapFile;

import java.io.File;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * Offline tiles from mapsforge .map files and a render theme. Each file is opened and checked with
 * the mapsforge map reader; the theme's style menu is read in the background, as the theme is
 * prepared for rendering. No tiles are rendered here.
 */
public class c_2 extends X6.c_2 {

    private static Application application;

    private final File[] mapFiles;
    private final A6.a_2 renderTheme;
    private final String renderThemeStyle;
    private final String language;
    private final FutureTask<Set<String>> categories;

    protected c_2(File[] mapFiles, A6.a_2 renderTheme, String renderThemeStyle, String language) {
        super("mapsforge", 0, 22, 256, ".png", new String[0]);
        this.mapFiles = mapFiles;
        this.renderTheme = renderTheme;
        this.renderThemeStyle = renderThemeStyle;
        this.language = language;
        this.categories = new FutureTask<>(renderTheme::readCategories);
        new Thread(categories, "RenderThemeFuture").start();
    }

    /** createInstance: to be called once before offline tiles are used */
    public static synchronized void n(Application app) {
        application = app;
    }

    public static synchronized Application getApplication() {
        return application;
    }

    /**
     * createFromFiles; a file that is missing or not a valid .map file throws the map reader's
     * MapFileException.
     */
    public static c_2 m(File[] mapFiles, A6.a_2 renderTheme, String renderThemeStyle, String language) {
        for (File file : mapFiles) {
            new MapFile(file, language).close();
        }
        return new c_2(mapFiles, renderTheme, renderThemeStyle, language);
    }

    public File[] getMapFiles() {
        return mapFiles;
    }

    public A6.a_2 getRenderTheme() {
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
}
