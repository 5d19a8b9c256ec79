package app.res;

import de.zenlavel.routenavigation.R;

/**
 * Both values carry type byte 0x14. Entries 0x0002 and 0x0004 are not adjacent.
 */
public final class DimenIds
{
    public static int dimena = 0x7f140002;

    public static int dimenb = 0x7f140004;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int preferences = R.xml.preferences;

    public static int REMOTE_CONFIG_DEFAULTS = R.xml.remote_config_defaults;

    public static int DEFAULTS = preferences;
}
