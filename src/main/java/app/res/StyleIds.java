/*
 * Names resource IDs for other code to read as static ints; the class has no methods and computes
 * nothing. The first block holds 260 literals, all with package byte 0x7f and type byte 0x11, five
 * per letter a to z and A to Z, with the suffixes none, 0, 1, 2 and 3. Their values form ten
 * rising groups, one per suffix and case, and each lower-case group lies numerically just before
 * the upper-case group of the same suffix. The second block copies every value from R.string at
 * class initialization, so those fields hold string IDs.
 */
package app.res;

import de.zenlavel.routenavigation.R;

/**
 * No field is final, so none is a compile-time constant. A switch case label or annotation element
 * cannot use one, each read happens at run time, and any class can assign a value that every later
 * reader sees.
 */
public final class StyleIds
{
    /**
     * Declaration order runs letter by letter, suffix by suffix, which is not value order. styleA
     * is 0x3d, styleA0 0xc6, styleA1 0x19a, styleA2 0x200 and styleA3 0x262, each in a different
     * group. Its numeric neighbour is styleB at 0x3e.
     */
    public static int styleA = 0x7f11003d;

    /**
     * styleA0 at 0xc6 is one entry after stylez0 at 0xc5. The two 0 groups together span 0x58 to
     * 0xef with no break where they meet.
     */
    public static int styleA0 = 0x7f1100c6;

    /**
     * The upper-case 1 group starts at 0x19a, not right after stylez1 at 0x179. The 32 entries
     * 0x17a to 0x199 have no field, the widest gap between any two neighbouring groups.
     */
    public static int styleA1 = 0x7f11019a;

    /**
     * styleA2 at 0x200 leaves entry 0x1ff unnamed after stylez2 at 0x1fe. Likewise, 0x239 between
     * styleZ2 and stylea3 has no field.
     */
    public static int styleA2 = 0x7f110200;

    /**
     * Only the upper-case 3 group has no gap: styleA3 at 0x262 to styleZ3 at 0x27b covers exactly
     * 26 entries. Here the entry equals 0x262 plus the letter's position; for example, styleM3 at
     * position 12 is 0x26e. That formula does not hold across any other group.
     */
    public static int styleA3 = 0x7f110262;

    public static int styleB = 0x7f11003e;

    public static int styleB0 = 0x7f1100c7;

    public static int styleB1 = 0x7f1101a0;

    public static int styleB2 = 0x7f110204;

    public static int styleB3 = 0x7f110263;

    /**
     * Within each group the value rises with letter position. For fields of the same suffix and
     * case, alphabetical order and numeric order agree, as in styleA 0x3d, styleB 0x3e, styleC
     * 0x3f.
     */
    public static int styleC = 0x7f11003f;

    public static int styleC0 = 0x7f1100c8;

    public static int styleC1 = 0x7f1101a1;

    public static int styleC2 = 0x7f110208;

    public static int styleC3 = 0x7f110264;

    public static int styleD = 0x7f110040;

    public static int styleD0 = 0x7f1100c9;

    public static int styleD1 = 0x7f1101a2;

    public static int styleD2 = 0x7f110209;

    public static int styleD3 = 0x7f110265;

    /**
     * styleE is 0x42, not 0x41. Entry 0x41 has no field, and it is the only gap in the upper-case
     * base group, which otherwise climbs by one per letter from 0x3d to 0x57.
     */
    public static int styleE = 0x7f110042;

    public static int styleE0 = 0x7f1100ca;

    public static int styleE1 = 0x7f1101a4;

    public static int styleE2 = 0x7f11020c;

    public static int styleE3 = 0x7f110266;

    public static int styleF = 0x7f110043;

    public static int styleF0 = 0x7f1100cb;

    public static int styleF1 = 0x7f1101a5;

    public static int styleF2 = 0x7f11020d;

    public static int styleF3 = 0x7f110267;

    public static int styleG = 0x7f110044;

    public static int styleG0 = 0x7f1100cc;

    public static int styleG1 = 0x7f1101a7;

    public static int styleG2 = 0x7f110210;

    public static int styleG3 = 0x7f110268;

    public static int styleH = 0x7f110045;

    public static int styleH0 = 0x7f1100cd;

    public static int styleH1 = 0x7f1101a8;

    public static int styleH2 = 0x7f110211;

    public static int styleH3 = 0x7f110269;

    public static int styleI = 0x7f110046;

    /**
     * styleI0 at 0xcf leaves 0xce unnamed after styleH0. The upper-case 0 group also skips 0xdc,
     * 0xde to 0xe0, 0xe2 to 0xe7 and 0xea to 0xee.
     */
    public static int styleI0 = 0x7f1100cf;

    public static int styleI1 = 0x7f1101aa;

    public static int styleI2 = 0x7f110214;

    public static int styleI3 = 0x7f11026a;

    public static int styleJ = 0x7f110047;

    public static int styleJ0 = 0x7f1100d0;

    public static int styleJ1 = 0x7f1101ab;

    public static int styleJ2 = 0x7f110215;

    public static int styleJ3 = 0x7f11026b;

    public static int styleK = 0x7f110048;

    public static int styleK0 = 0x7f1100d1;

    public static int styleK1 = 0x7f1101ac;

    public static int styleK2 = 0x7f110216;

    public static int styleK3 = 0x7f11026c;

    public static int styleL = 0x7f110049;

    public static int styleL0 = 0x7f1100d2;

    /**
     * styleL1 jumps from styleK1's 0x1ac to 0x1b7, skipping ten entries. The upper-case 1 group
     * rises in uneven steps from 0x19a to 0x1e0, so no letter offset predicts a value.
     */
    public static int styleL1 = 0x7f1101b7;

    public static int styleL2 = 0x7f110217;

    public static int styleL3 = 0x7f11026d;

    public static int styleM = 0x7f11004a;

    public static int styleM0 = 0x7f1100d3;

    public static int styleM1 = 0x7f1101bb;

    public static int styleM2 = 0x7f110218;

    public static int styleM3 = 0x7f11026e;

    public static int styleN = 0x7f11004b;

    public static int styleN0 = 0x7f1100d4;

    public static int styleN1 = 0x7f1101bf;

    public static int styleN2 = 0x7f11021a;

    public static int styleN3 = 0x7f11026f;

    public static int styleO = 0x7f11004c;

    public static int styleO0 = 0x7f1100d5;

    public static int styleO1 = 0x7f1101c0;

    public static int styleO2 = 0x7f11021c;

    public static int styleO3 = 0x7f110270;

    public static int styleP = 0x7f11004d;

    public static int styleP0 = 0x7f1100d6;

    public static int styleP1 = 0x7f1101c8;

    public static int styleP2 = 0x7f11021d;

    public static int styleP3 = 0x7f110271;

    public static int styleQ = 0x7f11004e;

    public static int styleQ0 = 0x7f1100d7;

    public static int styleQ1 = 0x7f1101cc;

    public static int styleQ2 = 0x7f11021e;

    public static int styleQ3 = 0x7f110272;

    public static int styleR = 0x7f11004f;

    public static int styleR0 = 0x7f1100d8;

    public static int styleR1 = 0x7f1101cd;

    public static int styleR2 = 0x7f11021f;

    public static int styleR3 = 0x7f110273;

    public static int styleS = 0x7f110050;

    public static int styleS0 = 0x7f1100d9;

    public static int styleS1 = 0x7f1101d1;

    public static int styleS2 = 0x7f110220;

    public static int styleS3 = 0x7f110274;

    public static int styleT = 0x7f110051;

    public static int styleT0 = 0x7f1100da;

    public static int styleT1 = 0x7f1101d2;

    public static int styleT2 = 0x7f110221;

    public static int styleT3 = 0x7f110275;

    public static int styleU = 0x7f110052;

    public static int styleU0 = 0x7f1100db;

    public static int styleU1 = 0x7f1101d6;

    public static int styleU2 = 0x7f110223;

    public static int styleU3 = 0x7f110276;

    public static int styleV = 0x7f110053;

    public static int styleV0 = 0x7f1100dd;

    public static int styleV1 = 0x7f1101da;

    public static int styleV2 = 0x7f110227;

    public static int styleV3 = 0x7f110277;

    public static int styleW = 0x7f110054;

    public static int styleW0 = 0x7f1100e1;

    public static int styleW1 = 0x7f1101dd;

    public static int styleW2 = 0x7f11022b;

    public static int styleW3 = 0x7f110278;

    public static int styleX = 0x7f110055;

    public static int styleX0 = 0x7f1100e8;

    public static int styleX1 = 0x7f1101de;

    public static int styleX2 = 0x7f11022f;

    public static int styleX3 = 0x7f110279;

    public static int styleY = 0x7f110056;

    public static int styleY0 = 0x7f1100e9;

    public static int styleY1 = 0x7f1101df;

    public static int styleY2 = 0x7f110234;

    public static int styleY3 = 0x7f11027a;

    public static int styleZ = 0x7f110057;

    public static int styleZ0 = 0x7f1100ef;

    public static int styleZ1 = 0x7f1101e0;

    public static int styleZ2 = 0x7f110238;

    /**
     * styleZ3 at 0x7f11027b is the largest literal, and stylea at 0x7f11001e the smallest, so
     * every literal lies in entries 0x1e to 0x27b of type 0x11.
     */
    public static int styleZ3 = 0x7f11027b;

    /**
     * stylea opens the lowest group at 0x1e. The lower-case base group ends at stylez (0x3c), one
     * entry below styleA, so lower case comes first in value although upper case is declared
     * first.
     */
    public static int stylea = 0x7f11001e;

    /**
     * stylea0 at 0x58 directly follows styleZ at 0x57, so the 0 groups start exactly where the two
     * base groups end.
     */
    public static int stylea0 = 0x7f110058;

    /**
     * stylea1 at 0xf0 directly follows styleZ0 at 0xef. Each pair of neighbouring groups is one
     * entry apart, except the step into styleA1 (0x21) and the steps into styleA2 and stylea3 (two
     * each).
     */
    public static int stylea1 = 0x7f1100f0;

    /**
     * stylea2 at 0x1e1 is one above styleZ1 at 0x1e0. The lower-case 2 group runs to stylez2 at
     * 0x1fe and misses only 0x1e7, 0x1ef, 0x1f2 and 0x1f9.
     */
    public static int stylea2 = 0x7f1101e1;

    /**
     * stylea3 at 0x23a starts the lower-case 3 group. That group skips 0x23e to 0x240, 0x244 to
     * 0x24a, 0x254 and 0x25d to 0x25f before reaching stylez3 at 0x261.
     */
    public static int stylea3 = 0x7f11023a;

    public static int styleb = 0x7f11001f;

    public static int styleb0 = 0x7f110059;

    public static int styleb1 = 0x7f1100f1;

    public static int styleb2 = 0x7f1101e2;

    public static int styleb3 = 0x7f11023b;

    public static int stylec = 0x7f110020;

    public static int stylec0 = 0x7f11005a;

    public static int stylec1 = 0x7f1100f2;

    public static int stylec2 = 0x7f1101e3;

    public static int stylec3 = 0x7f11023c;

    public static int styled = 0x7f110021;

    public static int styled0 = 0x7f11005b;

    /**
     * styled1 jumps from stylec1's 0xf2 to 0x104, and stylel1 later jumps from 0x10f to 0x16a.
     * These are the two largest steps inside the lower-case 1 group.
     */
    public static int styled1 = 0x7f110104;

    public static int styled2 = 0x7f1101e4;

    public static int styled3 = 0x7f11023d;

    public static int stylee = 0x7f110022;

    public static int stylee0 = 0x7f11005c;

    public static int stylee1 = 0x7f110109;

    public static int stylee2 = 0x7f1101e5;

    public static int stylee3 = 0x7f110241;

    public static int stylef = 0x7f110023;

    public static int stylef0 = 0x7f11005e;

    public static int stylef1 = 0x7f11010a;

    public static int stylef2 = 0x7f1101e6;

    public static int stylef3 = 0x7f110242;

    public static int styleg = 0x7f110024;

    public static int styleg0 = 0x7f11005f;

    public static int styleg1 = 0x7f11010b;

    public static int styleg2 = 0x7f1101e8;

    public static int styleg3 = 0x7f110243;

    public static int styleh = 0x7f110025;

    public static int styleh0 = 0x7f110060;

    public static int styleh1 = 0x7f11010c;

    public static int styleh2 = 0x7f1101e9;

    public static int styleh3 = 0x7f11024b;

    public static int stylei = 0x7f110026;

    /**
     * stylei0 jumps from styleh0's 0x60 to 0x7c. The lower-case 0 group also jumps from 0x7d to
     * 0x95, 0x95 to 0xa9, 0xab to 0xae and 0xae to 0xbb, then runs in single steps from stylep0
     * (0xbb) to stylez0 (0xc5).
     */
    public static int stylei0 = 0x7f11007c;

    public static int stylei1 = 0x7f11010d;

    public static int stylei2 = 0x7f1101ea;

    public static int stylei3 = 0x7f11024c;

    public static int stylej = 0x7f110027;

    public static int stylej0 = 0x7f11007d;

    public static int stylej1 = 0x7f11010e;

    public static int stylej2 = 0x7f1101eb;

    public static int stylej3 = 0x7f11024d;

    public static int stylek = 0x7f110028;

    public static int stylek0 = 0x7f110095;

    public static int stylek1 = 0x7f11010f;

    public static int stylek2 = 0x7f1101ec;

    public static int stylek3 = 0x7f11024e;

    public static int stylel = 0x7f110029;

    public static int stylel0 = 0x7f1100a9;

    public static int stylel1 = 0x7f11016a;

    public static int stylel2 = 0x7f1101ed;

    public static int stylel3 = 0x7f11024f;

    public static int stylem = 0x7f11002a;

    public static int stylem0 = 0x7f1100aa;

    public static int stylem1 = 0x7f11016b;

    public static int stylem2 = 0x7f1101ee;

    public static int stylem3 = 0x7f110250;

    public static int stylen = 0x7f11002b;

    public static int stylen0 = 0x7f1100ab;

    public static int stylen1 = 0x7f11016c;

    public static int stylen2 = 0x7f1101f0;

    public static int stylen3 = 0x7f110251;

    /**
     * styleo at 0x2d leaves 0x2c unnamed after stylen, and styler at 0x34 leaves 0x30 to 0x33
     * unnamed after styleq. The lower-case base group thus spans 0x1e to 0x3c with five gaps.
     */
    public static int styleo = 0x7f11002d;

    public static int styleo0 = 0x7f1100ae;

    public static int styleo1 = 0x7f11016d;

    public static int styleo2 = 0x7f1101f1;

    public static int styleo3 = 0x7f110252;

    public static int stylep = 0x7f11002e;

    public static int stylep0 = 0x7f1100bb;

    public static int stylep1 = 0x7f11016f;

    public static int stylep2 = 0x7f1101f3;

    public static int stylep3 = 0x7f110253;

    public static int styleq = 0x7f11002f;

    public static int styleq0 = 0x7f1100bc;

    public static int styleq1 = 0x7f110170;

    public static int styleq2 = 0x7f1101f4;

    public static int styleq3 = 0x7f110255;

    public static int styler = 0x7f110034;

    public static int styler0 = 0x7f1100bd;

    public static int styler1 = 0x7f110171;

    public static int styler2 = 0x7f1101f5;

    public static int styler3 = 0x7f110256;

    public static int styles = 0x7f110035;

    public static int styles0 = 0x7f1100be;

    public static int styles1 = 0x7f110172;

    public static int styles2 = 0x7f1101f6;

    public static int styles3 = 0x7f110257;

    public static int stylet = 0x7f110036;

    public static int stylet0 = 0x7f1100bf;

    public static int stylet1 = 0x7f110173;

    public static int stylet2 = 0x7f1101f7;

    public static int stylet3 = 0x7f110258;

    public static int styleu = 0x7f110037;

    public static int styleu0 = 0x7f1100c0;

    public static int styleu1 = 0x7f110174;

    public static int styleu2 = 0x7f1101f8;

    public static int styleu3 = 0x7f110259;

    public static int stylev = 0x7f110038;

    public static int stylev0 = 0x7f1100c1;

    public static int stylev1 = 0x7f110175;

    public static int stylev2 = 0x7f1101fa;

    public static int stylev3 = 0x7f11025a;

    public static int stylew = 0x7f110039;

    public static int stylew0 = 0x7f1100c2;

    public static int stylew1 = 0x7f110176;

    public static int stylew2 = 0x7f1101fb;

    public static int stylew3 = 0x7f11025b;

    public static int stylex = 0x7f11003a;

    public static int stylex0 = 0x7f1100c3;

    public static int stylex1 = 0x7f110177;

    public static int stylex2 = 0x7f1101fc;

    public static int stylex3 = 0x7f11025c;

    public static int styley = 0x7f11003b;

    public static int styley0 = 0x7f1100c4;

    public static int styley1 = 0x7f110178;

    public static int styley2 = 0x7f1101fd;

    public static int styley3 = 0x7f110260;

    public static int stylez = 0x7f11003c;

    public static int stylez0 = 0x7f1100c5;

    public static int stylez1 = 0x7f110179;

    public static int stylez2 = 0x7f1101fe;

    /**
     * stylez3 at 0x261 is one below styleA3 and closes the last lower-case group. It is the final
     * literal declared, though not the largest.
     */
    public static int stylez3 = 0x7f110261;

    /**
     * The names below have no value of their own above. Each is taken from the generated R, so it
     * carries the type of the resource the code uses it as.
     */
    public static int NO = R.string.NO;

    /**
     * OKAY and ok further down read R.string.OKAY and R.string.ok. Java names are case-sensitive,
     * so these are two distinct R fields, each with its own ID.
     */
    public static int OKAY = R.string.OKAY;

    public static int RESET_MESSAGE = R.string.RESET_MESSAGE;

    public static int RESET_TITLE = R.string.RESET_TITLE;

    public static int RINGTONE_NONE = R.string.RINGTONE_NONE;

    /**
     * The SAMPLING_RATE_ prefix also names a layout in ColorIds and a view ID in IdIds. Here it
     * holds string IDs, so only the R class a field reads tells its resource type.
     */
    public static int SAMPLING_RATE_HIGH = R.string.SAMPLING_RATE_HIGH;

    public static int SAMPLING_RATE_LOW = R.string.SAMPLING_RATE_LOW;

    public static int SAMPLING_RATE_TITLE = R.string.SAMPLING_RATE_TITLE;

    /**
     * These TURNING_INSTRUCTIONS_ fields are strings, while IdIds holds TURNING_INSTRUCTIONS_FROM,
     * _SLIDER, _SWITCH, _TEXT and _TO as R.id copies. Mixing the classes in one lookup mixes
     * resource types.
     */
    public static int TURNING_INSTRUCTIONS_DEFAULT = R.string.TURNING_INSTRUCTIONS_DEFAULT;

    public static int TURNING_INSTRUCTIONS_HIGH = R.string.TURNING_INSTRUCTIONS_HIGH;

    public static int TURNING_INSTRUCTIONS_LOW = R.string.TURNING_INSTRUCTIONS_LOW;

    public static int TURNING_INSTRUCTIONS_TITLE = R.string.TURNING_INSTRUCTIONS_TITLE;

    public static int UNDO = R.string.UNDO;

    public static int YES = R.string.YES;

    public static int altitude_title = R.string.altitude_title;

    public static int average_speed_title = R.string.average_speed_title;

    public static int batterySettingsLabel = R.string.batterySettingsLabel;

    /**
     * cancel, cancelLabel and StringIds.prefCancel read three separate R.string fields, so each
     * yields its own ID.
     */
    public static int cancel = R.string.cancel;

    public static int cancelFeedbackLabel = R.string.cancelFeedbackLabel;

    public static int cancelLabel = R.string.cancelLabel;

    public static int clear = R.string.clear;

    public static int closeNotice = R.string.closeNotice;

    public static int confirm = R.string.confirm;

    public static int confirmLabel = R.string.confirmLabel;

    public static int copiedToast = R.string.copiedToast;

    public static int copyLabel = R.string.copyLabel;

    public static int deleteLabel = R.string.deleteLabel;

    public static int destinationName = R.string.destinationName;

    public static int destinationSetMessage = R.string.destinationSetMessage;

    public static int dismiss = R.string.dismiss;

    /**
     * StringIds.distanceLabel reads the same R.string.distanceLabel, so both start with the same
     * value. Neither is final, so assigning one does not move the other.
     */
    public static int distanceLabel = R.string.distanceLabel;

    public static int donationSupportLabel = R.string.donationSupportLabel;

    public static int editLabel = R.string.editLabel;

    public static int elevationLayerName = R.string.elevationLayerName;

    public static int emptyNameToast = R.string.emptyNameToast;

    public static int exit = R.string.exit;

    public static int feedbackLabel = R.string.feedbackLabel;

    public static int googleLayerName = R.string.googleLayerName;

    public static int host_lookup_error = R.string.host_lookup_error;

    public static int importingMap = R.string.importingMap;

    public static int loading_hint = R.string.loading_hint;

    public static int locationConfirm = R.string.locationConfirm;

    public static int locationDismiss = R.string.locationDismiss;

    public static int location_permission_description = R.string.location_permission_description;

    public static int location_permission_title = R.string.location_permission_title;

    /**
     * The message and title fields, such as messageAlert and titleAlert, are separate string IDs,
     * and nothing here links a title to its message.
     */
    public static int messageAlert = R.string.messageAlert;

    public static int messageAlertNotice = R.string.messageAlertNotice;

    public static int messageAppSettings = R.string.messageAppSettings;

    public static int messageAppSettingsHint = R.string.messageAppSettingsHint;

    public static int messageBattery = R.string.messageBattery;

    public static int messageDefault = R.string.messageDefault;

    public static int messageDirections = R.string.messageDirections;

    public static int messageDismissable = R.string.messageDismissable;

    public static int messageDownloadError = R.string.messageDownloadError;

    public static int messageFeedback = R.string.messageFeedback;

    public static int messageInfo = R.string.messageInfo;

    public static int messageLocation = R.string.messageLocation;

    public static int messageLocationSettings = R.string.messageLocationSettings;

    public static int messageNotAvailable = R.string.messageNotAvailable;

    public static int messageNotice = R.string.messageNotice;

    public static int messageOfflineMaps = R.string.messageOfflineMaps;

    public static int messageOpenUrl = R.string.messageOpenUrl;

    public static int messageOpenUrlTitle = R.string.messageOpenUrlTitle;

    public static int messageOsmCache = R.string.messageOsmCache;

    public static int messageRate = R.string.messageRate;

    public static int messageRateApp = R.string.messageRateApp;

    public static int messageRecording = R.string.messageRecording;

    public static int messageStorage = R.string.messageStorage;

    public static int messageSupport = R.string.messageSupport;

    public static int messageTrackActions = R.string.messageTrackActions;

    public static int messageUpdate = R.string.messageUpdate;

    public static int messageVoiceDisabled = R.string.messageVoiceDisabled;

    public static int noThanksLabel = R.string.noThanksLabel;

    public static int ok = R.string.ok;

    public static int openAction = R.string.openAction;

    public static int openMapTypeLabel = R.string.openMapTypeLabel;

    public static int openMapsLabel = R.string.openMapsLabel;

    public static int openOfflineMapsLabel = R.string.openOfflineMapsLabel;

    public static int osmLayerName = R.string.osmLayerName;

    public static int page_load_error = R.string.page_load_error;

    public static int pickRingtoneTitle = R.string.pickRingtoneTitle;

    public static int powerManagementAction = R.string.powerManagementAction;

    public static int prefAutoRecord = R.string.prefAutoRecord;

    public static int prefBatteryOptimization = R.string.prefBatteryOptimization;

    public static int prefBeta = R.string.prefBeta;

    public static int prefDisplay = R.string.prefDisplay;

    public static int prefDisplaySummary = R.string.prefDisplaySummary;

    public static int prefLanguage = R.string.prefLanguage;

    public static int prefLanguageSummary = R.string.prefLanguageSummary;

    public static int prefMapStyle = R.string.prefMapStyle;

    public static int prefMapStyleSummary = R.string.prefMapStyleSummary;

    /**
     * prefMapType also appears in StringIds with the same R.string source. pref_map_type further
     * down is a separate R.string field with its own ID.
     */
    public static int prefMapType = R.string.prefMapType;

    public static int prefMapTypeSummary = R.string.prefMapTypeSummary;

    public static int prefOfflineMaps = R.string.prefOfflineMaps;

    public static int prefOfflineMapsSummary = R.string.prefOfflineMapsSummary;

    public static int prefPickRingtone = R.string.prefPickRingtone;

    public static int prefRingtone = R.string.prefRingtone;

    public static int prefRingtoneSummary = R.string.prefRingtoneSummary;

    public static int prefRouteColor = R.string.prefRouteColor;

    public static int prefRouteColorSummary = R.string.prefRouteColorSummary;

    public static int prefSamplingRate = R.string.prefSamplingRate;

    public static int prefSamplingRateSummary = R.string.prefSamplingRateSummary;

    public static int prefSync = R.string.prefSync;

    public static int prefTracking = R.string.prefTracking;

    public static int prefTurningInstructions = R.string.prefTurningInstructions;

    public static int prefTurningInstructionsSummary = R.string.prefTurningInstructionsSummary;

    public static int prefUnits = R.string.prefUnits;

    public static int prefUnitsSummary = R.string.prefUnitsSummary;

    public static int prefVoice = R.string.prefVoice;

    public static int prefVoiceSummary = R.string.prefVoiceSummary;

    /**
     * Each pref_ field holds the ID of a string resource, not its text. Code that needs the text
     * must resolve it through Resources or Context.getString at run time.
     */
    public static int pref_account_id = R.string.pref_account_id;

    public static int pref_account_id_default = R.string.pref_account_id_default;

    public static int pref_announcement_enabled = R.string.pref_announcement_enabled;

    public static int pref_auto_zoom = R.string.pref_auto_zoom;

    public static int pref_cancelled_at = R.string.pref_cancelled_at;

    public static int pref_color = R.string.pref_color;

    public static int pref_compass_mode = R.string.pref_compass_mode;

    public static int pref_counter = R.string.pref_counter;

    public static int pref_current_route = R.string.pref_current_route;

    public static int pref_debug_enabled = R.string.pref_debug_enabled;

    public static int pref_distances = R.string.pref_distances;

    public static int pref_end_time = R.string.pref_end_time;

    public static int pref_finished_at = R.string.pref_finished_at;

    public static int pref_haptic_enabled = R.string.pref_haptic_enabled;

    public static int pref_highlight = R.string.pref_highlight;

    public static int pref_language = R.string.pref_language;

    public static int pref_last_position = R.string.pref_last_position;

    public static int pref_last_sync = R.string.pref_last_sync;

    public static int pref_last_update = R.string.pref_last_update;

    public static int pref_line_width = R.string.pref_line_width;

    public static int pref_map_rotation = R.string.pref_map_rotation;

    public static int pref_map_type = R.string.pref_map_type;

    public static int pref_max_routes = R.string.pref_max_routes;

    public static int pref_navigation_enabled = R.string.pref_navigation_enabled;

    public static int pref_navigation_mode = R.string.pref_navigation_mode;

    public static int pref_notification_text = R.string.pref_notification_text;

    public static int pref_paused_at = R.string.pref_paused_at;

    public static int pref_provider = R.string.pref_provider;

    public static int pref_resumed_at = R.string.pref_resumed_at;

    public static int pref_route_settings = R.string.pref_route_settings;

    public static int pref_routes = R.string.pref_routes;

    public static int pref_sound_enabled = R.string.pref_sound_enabled;

    public static int pref_speech_enabled = R.string.pref_speech_enabled;

    public static int pref_start_time = R.string.pref_start_time;

    public static int pref_started_at = R.string.pref_started_at;

    public static int pref_status_text = R.string.pref_status_text;

    public static int pref_stopped_at = R.string.pref_stopped_at;

    public static int pref_stored_file_info = R.string.pref_stored_file_info;

    public static int pref_stored_index = R.string.pref_stored_index;

    public static int pref_theme_mode = R.string.pref_theme_mode;

    public static int pref_traffic_enabled = R.string.pref_traffic_enabled;

    public static int pref_transport = R.string.pref_transport;

    public static int pref_travel_mode = R.string.pref_travel_mode;

    public static int pref_update_interval = R.string.pref_update_interval;

    public static int pref_vibration_enabled = R.string.pref_vibration_enabled;

    public static int pref_voice_enabled = R.string.pref_voice_enabled;

    public static int proceedLabel = R.string.proceedLabel;

    public static int rateNow = R.string.rateNow;

    public static int rateNowLabel = R.string.rateNowLabel;

    public static int saveLabel = R.string.saveLabel;

    public static int setDestinationLabel = R.string.setDestinationLabel;

    public static int shareLabel = R.string.shareLabel;

    public static int silentRingtone = R.string.silentRingtone;

    public static int slideToStop = R.string.slideToStop;

    /**
     * statusMessage, statusMessageAlt and statusMessageAlt2, together with the three statusTitle
     * fields, read six separate R.string fields.
     */
    public static int statusMessage = R.string.statusMessage;

    public static int statusMessageAlt = R.string.statusMessageAlt;

    public static int statusMessageAlt2 = R.string.statusMessageAlt2;

    public static int statusTitle = R.string.statusTitle;

    public static int statusTitleAlt = R.string.statusTitleAlt;

    public static int statusTitleAlt2 = R.string.statusTitleAlt2;

    public static int storage_permission_description = R.string.storage_permission_description;

    public static int storage_permission_title = R.string.storage_permission_title;

    public static int submitLabel = R.string.submitLabel;

    public static int supportLabel = R.string.supportLabel;

    public static int thanksToast = R.string.thanksToast;

    public static int titleAcknowledge = R.string.titleAcknowledge;

    public static int titleAlert = R.string.titleAlert;

    public static int titleAlertNotice = R.string.titleAlertNotice;

    public static int titleAppSettings = R.string.titleAppSettings;

    public static int titleAppSettingsHint = R.string.titleAppSettingsHint;

    public static int titleBattery = R.string.titleBattery;

    public static int titleBuildWarning = R.string.titleBuildWarning;

    public static int titleDefault = R.string.titleDefault;

    public static int titleDeleteFile = R.string.titleDeleteFile;

    public static int titleDirections = R.string.titleDirections;

    public static int titleDismissable = R.string.titleDismissable;

    public static int titleDownloadError = R.string.titleDownloadError;

    public static int titleExit = R.string.titleExit;

    public static int titleExportPart = R.string.titleExportPart;

    public static int titleFeedback = R.string.titleFeedback;

    public static int titleFeedbackForm = R.string.titleFeedbackForm;

    public static int titleImportPart = R.string.titleImportPart;

    public static int titleInfo = R.string.titleInfo;

    public static int titleLocation = R.string.titleLocation;

    public static int titleLocationSettings = R.string.titleLocationSettings;

    public static int titleNotAvailable = R.string.titleNotAvailable;

    public static int titleNotice = R.string.titleNotice;

    public static int titleOfflineMaps = R.string.titleOfflineMaps;

    public static int titleOpenUrl = R.string.titleOpenUrl;

    public static int titleRate = R.string.titleRate;

    public static int titleRateApp = R.string.titleRateApp;

    public static int titleRename = R.string.titleRename;

    public static int titleVoiceDisabled = R.string.titleVoiceDisabled;

    public static int toastTooLong = R.string.toastTooLong;

    public static int toastTooShort = R.string.toastTooShort;

    /**
     * The voice_ fields are plain copies like the rest. Reading one gives an int ID, and no text
     * is loaded until code resolves it.
     */
    public static int voice_arrival = R.string.voice_arrival;

    public static int voice_back_on_track = R.string.voice_back_on_track;

    public static int voice_distance_label = R.string.voice_distance_label;

    public static int voice_go_off_primary = R.string.voice_go_off_primary;

    public static int voice_go_off_quaternary = R.string.voice_go_off_quaternary;

    public static int voice_go_off_secondary = R.string.voice_go_off_secondary;

    public static int voice_go_off_tertiary = R.string.voice_go_off_tertiary;

    public static int voice_gps_off = R.string.voice_gps_off;

    public static int voice_gps_on = R.string.voice_gps_on;

    public static int voice_in_distance = R.string.voice_in_distance;

    public static int voice_notice = R.string.voice_notice;

    public static int voice_route_hint = R.string.voice_route_hint;

    public static int voice_route_left = R.string.voice_route_left;

    public static int voice_route_left_first = R.string.voice_route_left_first;

    public static int voice_route_left_short = R.string.voice_route_left_short;

    public static int voice_start = R.string.voice_start;

    public static int voice_traffic_warning = R.string.voice_traffic_warning;

    public static int voice_traffic_warning_alternative = R.string.voice_traffic_warning_alternative;

    public static int voice_turn_primary = R.string.voice_turn_primary;

    public static int voice_turn_primary_sharp = R.string.voice_turn_primary_sharp;

    public static int voice_turn_secondary = R.string.voice_turn_secondary;

    public static int voice_turn_secondary_sharp = R.string.voice_turn_secondary_sharp;

    public static int voice_warning = R.string.voice_warning;

    public static int voice_warning_alternative = R.string.voice_warning_alternative;

    /**
     * pref_route_details is declared after the voice fields rather than next to
     * pref_route_settings and pref_routes. No initializer here reads another field, so moving it
     * changes nothing.
     */
    public static int pref_route_details = R.string.pref_route_details;
}
