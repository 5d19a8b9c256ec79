/*
 * Each field holds a layout resource id taken from R when the class loads, the kind of id that a
 * layout inflater or setContentView takes.
 */
package res;

import de.zenlavel.routenavigation.R;

/**
 * Layout ids of the map-type and offline-map dialogs.
 */
public final class Layouts
{
    public static int dialogMapType = R.layout.dialog_map_type;

    public static int dialogOfflineMaps = R.layout.dialog_offline_maps;

    public static int itemMapTypeChild = R.layout.item_map_type_child;

    public static int itemMapTypeGroup = R.layout.item_map_type_group;

    public static int itemOfflineMap = R.layout.item_offline_map;
}
