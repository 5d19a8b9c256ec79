/*
 * Static fields copy string resource ids from R when the class is first loaded; they are not
 * final, so they cannot be used as switch case labels, and each id becomes text only through a
 * lookup such as getString.
 */
package res;

import de.zenlavel.routenavigation.R;

/**
 * Strings read by the map preferences, the notifications and AlertFeedback.
 */
public final class Strings
{
    public static int buttonAddOfflineMaps = R.string.buttonAddOfflineMaps;

    public static int buttonClose = R.string.buttonClose;

    public static int buttonNo = R.string.buttonNo;

    public static int buttonOfflineMapsInfo = R.string.buttonOfflineMapsInfo;

    public static int buttonPickOfflineMap = R.string.buttonPickOfflineMap;

    public static int buttonYes = R.string.buttonYes;

    public static int mapGroupElevationLayers = R.string.mapGroupElevationLayers;

    public static int mapGroupGoogleSource = R.string.mapGroupGoogleSource;

    public static int mapGroupGoogleStyles = R.string.mapGroupGoogleStyles;

    public static int mapGroupOsmSource = R.string.mapGroupOsmSource;

    public static int mapGroupOsmStyles = R.string.mapGroupOsmStyles;

    public static int mapTypeNotSet = R.string.mapTypeNotSet;

    public static int mapTypeTitle = R.string.mapTypeTitle;

    /**
     * The channel id is a string resource as well, so the text used as the id comes from getString
     * and is not this int, which is only the resource id.
     */
    public static int notificationChannelId = R.string.notificationChannelId;

    public static int notificationChannelName = R.string.notificationChannelName;

    public static int notificationInitializing = R.string.notificationInitializing;

    public static int offlineMapDeleteTitle = R.string.offlineMapDeleteTitle;

    public static int offlineMapsCount = R.string.offlineMapsCount;

    public static int offlineMapsNone = R.string.offlineMapsNone;

    public static int offlineMapsTitle = R.string.offlineMapsTitle;

    /**
     * Shares its name with Raw.soundDefault, but that field holds a raw sound resource and this
     * one a string resource, so one cannot be passed where the other is expected.
     */
    public static int soundDefault = R.string.soundDefault;

    public static int sourceCarto = R.string.sourceCarto;

    public static int sourceCyclOsm = R.string.sourceCyclOsm;

    public static int sourceElevate = R.string.sourceElevate;

    public static int sourceMapsforge = R.string.sourceMapsforge;

    public static int sourceOpenTopoMap = R.string.sourceOpenTopoMap;

    public static int sourceSkiPrefix = R.string.sourceSkiPrefix;
}
