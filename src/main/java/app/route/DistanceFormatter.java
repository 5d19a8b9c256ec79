package app.route;

import java.util.Locale;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/**
 * Formats and converts distances, heights, speeds and durations in the unit system chosen in the
 * settings: metric (km, m, km/h) or imperial (mi, ft, mph). Inputs are always metres, metres per
 * second and milliseconds.
 */
public class DistanceFormatter {

    private static final float METRES_PER_MILE = 1609.344f;
    private static final float FEET_PER_METRE = 3.28084f;
    private static final float KMH_PER_MPS = 3.6f;
    private static final float MPH_PER_MPS = 2.236936f;

    private static boolean isImperial() {
        return new SharedPreferencesEditor().isImperial();
    }

    /**
     * A distance in metres: "850 m" below one kilometre, else "1.25 km"; imperial "900 ft" below a
     * tenth of a mile, else "0.53 mi".
     */
    public static String format(float metres) {
        if (isImperial()) {
            float miles = metres / METRES_PER_MILE;
            if (miles < 0.1f) {
                return Math.round(metres * FEET_PER_METRE) + " ft";
            }
            return String.format(Locale.getDefault(), "%.2f mi", miles);
        }
        if (metres < 1000f) {
            return Math.round(metres) + " m";
        }
        return String.format(Locale.getDefault(), "%.2f km", metres / 1000f);
    }

    /** A height in metres, rounded to whole metres or feet, e.g. "312 m". */
    public static String formatHeight(Double metres, boolean withUnit) {
        String height = String.valueOf(Math.round(toAltitudeUnit(metres.floatValue())));
        if (withUnit) {
            height += isImperial() ? " ft" : " m";
        }
        return height;
    }

    /** A speed in metres per second with one decimal, e.g. "18.5 km/h". */
    public static String formatSpeed(double metresPerSecond, boolean withUnit) {
        String speed = String.format(Locale.getDefault(), "%.1f", toSpeedUnit((float) metresPerSecond));
        if (withUnit) {
            speed += isImperial() ? " mph" : " km/h";
        }
        return speed;
    }

    /** A duration in milliseconds as hours:minutes:seconds, e.g. 3725000 gives "1:02:05". */
    public static String formatDuration(long milliseconds) {
        long seconds = milliseconds / 1000;
        return String.format(Locale.ROOT, "%d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /** Kilometres to the display unit (km or mi). */
    public static float toDistanceUnit(float kilometres) {
        return isImperial() ? kilometres * 1000f / METRES_PER_MILE : kilometres;
    }

    /** Metres to the display unit (m or ft). */
    public static float toAltitudeUnit(float metres) {
        return isImperial() ? metres * FEET_PER_METRE : metres;
    }

    /** Metres per second to the display unit (km/h or mph). */
    public static float toSpeedUnit(float metresPerSecond) {
        return metresPerSecond * (isImperial() ? MPH_PER_MPS : KMH_PER_MPS);
    }
}
