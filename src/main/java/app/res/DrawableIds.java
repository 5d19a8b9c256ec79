/*
 * Names drawable resource IDs as mutable static ints for other code to read; nothing is computed.
 * The literals use type byte 0x08 in two runs. drawablea to drawablez, with the ic_ fields between
 * them, take entries 0x78 to 0x14c. drawableA to drawableE, with the two ic_turn_ fields, take
 * 0x14d to 0x167. The closing block copies its values from R.drawable when the class initializes.
 */
package app.res;

import de.zenlavel.routenavigation.R;

public final class DrawableIds
{
    /**
     * drawableA at 0x14d is one entry above drawablez at 0x14c. The upper-case run is declared
     * first but continues numerically where the lower-case run stops.
     */
    public static int drawableA = 0x7f08014d;

    public static int drawableB = 0x7f08014e;

    public static int drawableC = 0x7f080156;

    public static int drawableD = 0x7f08015d;

    public static int drawableE = 0x7f08015f;

    /**
     * ic_turn_straight and ic_turn_side are adjacent at 0x166 and 0x167, the two highest literals
     * in the class.
     */
    public static int ic_turn_straight = 0x7f080166;

    public static int ic_turn_side = 0x7f080167;

    public static int drawablea = 0x7f080078;

    public static int drawableb = 0x7f080079;

    public static int drawablec = 0x7f08007c;

    public static int drawabled = 0x7f08007d;

    public static int drawablee = 0x7f08007e;

    public static int drawablef = 0x7f08007f;

    public static int drawableg = 0x7f080084;

    public static int ic_follow_on = 0x7f0800da;

    public static int ic_follow_off = 0x7f0800db;

    public static int ic_play = 0x7f0800e3;

    public static int ic_stop = 0x7f0800e4;

    public static int ic_record_stop = 0x7f0800e5;

    public static int drawablem = 0x7f0800e7;

    public static int drawablen = 0x7f0800e8;

    /**
     * This literal (0x7f0800e9) and icBackgroundModeIdle, which reads
     * R.drawable.ic_background_mode_idle, are two separate fields. Only R decides whether they
     * hold the same ID, and an assignment to one leaves the other unchanged.
     */
    public static int ic_background_mode_idle = 0x7f0800e9;

    public static int drawablep = 0x7f0800ea;

    public static int drawableq = 0x7f0800fc;

    public static int drawabler = 0x7f0800fd;

    public static int drawables = 0x7f08012f;

    public static int drawablet = 0x7f080130;

    public static int drawableu = 0x7f080131;

    public static int drawablev = 0x7f080133;

    public static int ic_travel_mode_bike = 0x7f080134;

    public static int ic_travel_mode_user = 0x7f080135;

    public static int ic_travel_mode_walk = 0x7f080136;

    public static int drawablez = 0x7f08014c;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int RESET_ICON = R.drawable.reset_icon;

    public static int checkpointMarker = R.drawable.checkpoint_marker;

    public static int destinationMarker = R.drawable.destination_marker;

    public static int icBackgroundModeActive = R.drawable.ic_background_mode_active;

    public static int icBackgroundModeIdle = R.drawable.ic_background_mode_idle;

    public static int icBackgroundModePaused = R.drawable.ic_background_mode_paused;

    /**
     * The three icTravelMode fields read R, while ic_travel_mode_bike, _user and _walk above are
     * the literals 0x134 to 0x136. Code that compares across the two sets relies on R matching
     * those literals.
     */
    public static int icTravelModeBike = R.drawable.ic_travel_mode_bike;

    public static int icTravelModeUser = R.drawable.ic_travel_mode_user;

    public static int icTravelModeWalk = R.drawable.ic_travel_mode_walk;

    public static int iconAlert = R.drawable.icon_alert;

    public static int iconDefault = R.drawable.icon_default;

    public static int iconQuestion = R.drawable.icon_question;

    public static int iconSecondary = R.drawable.icon_secondary;

    public static int iconWarning = R.drawable.icon_warning;

    public static int location_permission_image = R.drawable.location_permission_image;

    public static int navigationArrow = R.drawable.navigation_arrow;

    public static int positionDot = R.drawable.position_dot;

    public static int positionMarker = R.drawable.position_marker;

    public static int storage_permission_image = R.drawable.storage_permission_image;

    public static int tileLoading = R.drawable.tile_loading;

    public static int trackPosition = R.drawable.track_position;

    public static int turnMarker = R.drawable.turn_marker;

    public static int wayPointMarker = R.drawable.way_point_marker;
}
