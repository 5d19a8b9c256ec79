/*
 * Gives names to resource IDs, which other code reads as mutable static ints; the class computes
 * nothing. The literal block shares type byte 0x0c. colorA to colorH take entries 0x60 to 0xc3,
 * and the lower-case run with its named members takes 0x1c to 0x53, rising in declaration order.
 * The closing block copies nine values from R.color and then sixteen from R.layout when the class
 * initializes.
 */
package app.res;

import de.zenlavel.routenavigation.R;

/**
 * No field is final, so none is a compile-time constant. A switch case label or an annotation
 * element cannot use one, and any class can assign a new value that every later reader then sees.
 */
public final class ColorIds
{
    public static int colorA = 0x7f0c0060;

    public static int colorB = 0x7f0c0061;

    public static int colorC = 0x7f0c0062;

    public static int colorD = 0x7f0c0066;

    public static int colorE = 0x7f0c0067;

    public static int colorF = 0x7f0c0068;

    /**
     * colorG and colorH, at 0xc2 and 0xc3, lie far above every other literal here. The lower-case
     * run tops out at 0x53.
     */
    public static int colorG = 0x7f0c00c2;

    public static int colorH = 0x7f0c00c3;

    /**
     * The entries are not contiguous, for example infoPanelNavigation 0x7f0c001d then colorc
     * 0x7f0c001f. Offsets between neighbours carry no meaning.
     */
    public static int colora = 0x7f0c001c;

    public static int infoPanelNavigation = 0x7f0c001d;

    public static int colorc = 0x7f0c001f;

    public static int colord = 0x7f0c0020;

    public static int colore = 0x7f0c0021;

    public static int colorf = 0x7f0c0022;

    public static int colorg = 0x7f0c0023;

    public static int fabInactive = 0x7f0c0025;

    public static int colori = 0x7f0c0026;

    public static int colorj = 0x7f0c0027;

    public static int fabActive = 0x7f0c0028;

    public static int colorl = 0x7f0c002a;

    public static int colorm = 0x7f0c002b;

    public static int colorn = 0x7f0c002c;

    public static int backgroundModeIdle = 0x7f0c002d;

    public static int colorp = 0x7f0c002e;

    public static int colorq = 0x7f0c002f;

    public static int colorr = 0x7f0c0030;

    public static int colors = 0x7f0c0031;

    /**
     * colort jumps from 0x31 to 0x4c, and entries 0x32 to 0x4b have no field in this class.
     */
    public static int colort = 0x7f0c004c;

    public static int coloru = 0x7f0c004d;

    public static int colorv = 0x7f0c004e;

    public static int colorw = 0x7f0c0050;

    public static int colorx = 0x7f0c0051;

    public static int colory = 0x7f0c0052;

    public static int colorz = 0x7f0c0053;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int accent = R.color.accent;

    /**
     * backgroundModeIdle is a literal above, while this field and backgroundModePaused come from
     * R. Nothing here makes the three mode values sit in one numeric run.
     */
    public static int backgroundModeActive = R.color.backgroundModeActive;

    public static int backgroundModePaused = R.color.backgroundModePaused;

    public static int checkpointMarker = R.color.checkpointMarker;

    public static int distanceLineFar = R.color.distanceLineFar;

    public static int highlightRoute = R.color.highlightRoute;

    public static int recording = R.color.recording;

    public static int routeArrow = R.color.routeArrow;

    public static int scaleBar = R.color.scaleBar;

    /**
     * From here on the source is R.layout, not R.color, so these fields hold layout IDs. They
     * belong in calls that inflate layouts, not in color lookups.
     */
    public static int SAMPLING_RATE_DIALOG = R.layout.sampling_rate_dialog;

    public static int TURNING_INSTRUCTIONS_DIALOG = R.layout.turning_instructions_dialog;

    public static int activityPreferences = R.layout.activity_preferences;

    public static int activitySplashScreen = R.layout.activity_splash_screen;

    public static int chart_fragment = R.layout.chart_fragment;

    public static int chart_marker_view = R.layout.chart_marker_view;

    public static int help_activity = R.layout.help_activity;

    public static int layoutFeedback = R.layout.layout_feedback;

    public static int layoutNameEdit = R.layout.layout_name_edit;

    public static int layoutNavigationControls = R.layout.layout_navigation_controls;

    public static int layoutRating = R.layout.layout_rating;

    public static int layoutRenameFile = R.layout.layout_rename_file;

    public static int layoutRouteDetails = R.layout.layout_route_details;

    public static int layoutSlideAction = R.layout.layout_slide_action;

    public static int layoutText = R.layout.layout_text;

    public static int layoutTwoButtons = R.layout.layout_two_buttons;
}
