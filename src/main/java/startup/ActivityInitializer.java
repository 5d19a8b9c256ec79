package startup;

import de.zenlavel.routenavigation.ui.MainActivity;

/**
 * The last step of MainActivity's view setup. By then onCreate has built the helpers, and
 * setupViews the bottom sheet, the long click and the preference listener; settings are applied
 * where they are used. init has an empty body, so calling it has no effect.
 */
public final class ActivityInitializer {

    // nothing is left to set up at the end of setupViews
    public static void init(MainActivity activity) {
    }
}
