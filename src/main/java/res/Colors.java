package res;

import de.zenlavel.routenavigation.R;

/**
 * Colour ids read by the notifications and the map preferences.
 */
public final class Colors
{
    public static int accent = R.color.accent;

    public static int textDefault = R.color.textDefault;

    public static int textSecondary = R.color.textSecondary;
}
