/*
 * Gives names to resource IDs, which other code reads as mutable static ints; nothing is computed.
 * The literal block uses type byte 0x06: stringa to strings, rising from entry 0x35 to 0x4a. The
 * closing block copies 13 values from R.color and then 33 from R.string when the class
 * initializes, so color IDs sit beside string IDs here.
 */
package app.res;

import de.zenlavel.routenavigation.R;

public final class StringIds
{
    public static int stringa = 0x7f060035;

    public static int stringb = 0x7f060036;

    public static int stringc = 0x7f060037;

    public static int stringd = 0x7f060038;

    public static int stringe = 0x7f060039;

    public static int stringf = 0x7f06003a;

    public static int stringg = 0x7f06003b;

    public static int stringh = 0x7f06003c;

    /**
     * The run skips entries 0x3d and 0x3e here, and 0x43 before stringm. The rule "entry = 0x35 +
     * letter position" therefore holds only from stringa (0x35) to stringh (0x3c).
     */
    public static int stringi = 0x7f06003f;

    public static int stringj = 0x7f060040;

    public static int stringk = 0x7f060041;

    public static int stringl = 0x7f060042;

    public static int stringm = 0x7f060044;

    public static int stringn = 0x7f060045;

    public static int stringo = 0x7f060046;

    public static int stringp = 0x7f060047;

    public static int stringq = 0x7f060048;

    public static int stringr = 0x7f060049;

    public static int strings = 0x7f06004a;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int accent = R.color.accent;

    /**
     * accent matches ColorIds.accent, because both read R.color.accent. Neither is final, so
     * assigning one does not change the other.
     */
    public static int average_speed_line = R.color.average_speed_line;

    public static int colorAccent = R.color.colorAccent;

    public static int colorDialogBackground = R.color.colorDialogBackground;

    public static int colorHint = R.color.colorHint;

    public static int colorMuted = R.color.colorMuted;

    public static int colorOnAccent = R.color.colorOnAccent;

    public static int colorOnOutline = R.color.colorOnOutline;

    public static int colorOutline = R.color.colorOutline;

    public static int colorTint = R.color.colorTint;

    public static int colorWarning = R.color.colorWarning;

    public static int onboarding_background = R.color.onboarding_background;

    public static int speed_line = R.color.speed_line;

    /**
     * From here the source switches to R.string. The field's R class, not this class's name, tells
     * which kind of lookup fits it.
     */
    public static int attributionCyclOsm = R.string.attributionCyclOsm;

    public static int attributionMapData = R.string.attributionMapData;

    public static int attributionOpenTopoMap = R.string.attributionOpenTopoMap;

    public static int distanceLabel = R.string.distanceLabel;

    public static int hintBubbleText = R.string.hintBubbleText;

    public static int htmlLocationInformation = R.string.htmlLocationInformation;

    public static int locationInfoTitle = R.string.locationInfoTitle;

    public static int m3 = R.string.m3;

    public static int n3 = R.string.n3;

    public static int p3 = R.string.p3;

    public static int nextWayPoint = R.string.nextWayPoint;

    public static int pointSelected = R.string.pointSelected;

    /**
     * The pref fields hold IDs of string resources, not the text. Code that needs the text must
     * resolve the ID through Resources or a Context.
     */
    public static int prefAlarmCount = R.string.prefAlarmCount;

    public static int prefAnnounceStart = R.string.prefAnnounceStart;

    public static int prefCancel = R.string.prefCancel;

    public static int prefCompass = R.string.prefCompass;

    public static int prefFilePicker = R.string.prefFilePicker;

    public static int prefHideDialog = R.string.prefHideDialog;

    public static int prefKeepScreenOn = R.string.prefKeepScreenOn;

    public static int prefLastPosition = R.string.prefLastPosition;

    public static int prefLocationRefresh = R.string.prefLocationRefresh;

    public static int prefMapType = R.string.prefMapType;

    public static int prefPositionSource = R.string.prefPositionSource;

    public static int prefRestart = R.string.prefRestart;

    public static int prefStoredFile = R.string.prefStoredFile;

    public static int prefTrackFileRequest = R.string.prefTrackFileRequest;

    public static int prefTtsCheck = R.string.prefTtsCheck;

    public static int prefVoiceEnabled = R.string.prefVoiceEnabled;

    /**
     * routeEnd is declared before routeStart. No initializer here reads another field, so the
     * order of these copies has no effect.
     */
    public static int routeEnd = R.string.routeEnd;

    public static int routeStart = R.string.routeStart;

    public static int turnLeft = R.string.turnLeft;

    public static int turnRight = R.string.turnRight;

    public static int yourPosition = R.string.yourPosition;
}
