/*
 * Copies view ids from the generated R class into static fields, filled when the class first
 * loads; the fields are not final, so they are not constant expressions and cannot serve as switch
 * case labels.
 */
package res;

import de.zenlavel.routenavigation.R;

/**
 * View ids of the map-type and offline-map dialogs.
 */
public final class Ids
{
    public static int mapTypeChildName = R.id.mapTypeChildName;

    public static int mapTypeChildSource = R.id.mapTypeChildSource;

    public static int mapTypeGroupName = R.id.mapTypeGroupName;

    public static int mapTypeGroupSource = R.id.mapTypeGroupSource;

    public static int mapTypeList = R.id.mapTypeList;

    public static int offlineMapIcon = R.id.offlineMapIcon;

    public static int offlineMapName = R.id.offlineMapName;

    public static int offlineMapsList = R.id.offlineMapsList;

    public static int offlineMapsStatus = R.id.offlineMapsStatus;
}
