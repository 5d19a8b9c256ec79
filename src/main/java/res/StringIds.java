/*
 * Mirrors ids from the generated R class in static, non-final fields that are filled when the
 * class first loads.
 */
package res;

import de.zenlavel.routenavigation.R;

/**
 * Strings read by MainActivity and the step colours of the onboarding fragments.
 */
public final class StringIds
{
    /**
     * This and the next three are R.color ids, not strings, so they resolve through a colour
     * lookup such as getColor rather than getString.
     */
    public static int batteryStepColor = R.color.batteryStepColor;

    public static int stepColorDay = R.color.stepColorDay;

    public static int stepColorNight = R.color.stepColorNight;

    public static int stepSecondaryColor = R.color.stepSecondaryColor;

    public static int direction = R.string.direction;

    public static int error_explore = R.string.error_explore;

    public static int loading_file = R.string.loading_file;

    public static int noSpeech = R.string.noSpeech;

    public static int overlayText = R.string.overlayText;

    public static int permissionOpenRoute = R.string.permissionOpenRoute;

    public static int speechLang = R.string.speechLang;

    public static int wait_gps = R.string.wait_gps;
}
