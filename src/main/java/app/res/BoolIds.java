package app.res;

import de.zenlavel.routenavigation.R;

/**
 * The single value carries type byte 0x12 and entry 0x0195.
 */
public final class BoolIds
{
    public static int boola = 0x7f120195;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int themeOverlay = R.style.DialogTheme;
}
