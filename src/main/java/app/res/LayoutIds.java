package app.res;

import de.zenlavel.routenavigation.R;

/**
 * Each value packs three parts: the high byte 0x7f marks an app package resource, the next byte is
 * the resource type (0x03 for both entries here), and the low 16 bits are the entry. For layouta,
 * 0x7f030006 splits into 0x7f, 0x03 and 0x0006.
 */
public final class LayoutIds
{
    /**
     * These fields are static but not final, so they are not compile-time constants. Every use
     * reads the field at run time, and a field cannot be used as a switch case label.
     */
    public static int layouta = 0x7f030006;

    public static int layoutb = 0x7f030007;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int fragmentMap = R.layout.fragment_map;

    public static int markerDistance = R.layout.marker_distance;

    public static int markerInfoWindow = R.layout.marker_info_window;

    public static int layerKeys = R.array.layerKeys;

    public static int layerValues = R.array.layerValues;
}
