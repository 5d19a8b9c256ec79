package res;

import de.zenlavel.routenavigation.R;

/**
 * Drawable ids read by the notifications and the offline-map list.
 */
public final class Drawables
{
    public static int notificationIcon = R.drawable.notification_icon;

    public static int offlineMap = R.drawable.offline_map;

    public static int worldMap = R.drawable.world_map;
}
