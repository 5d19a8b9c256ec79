/*
 * Groups map layer codes into three families (Google, OSM, and Mapsforge plus elevation), lists
 * each family's codes and tests codes against them. getLayerName uses those tests to pick a family
 * display name from string resources. buildLayerLabels pairs two string-array resources into a
 * code-to-label map. Each list getter builds a new mutable list on every call, so a caller that
 * edits one list does not affect other callers.
 */
package app.route;

import android.content.Context;

import app.res.LayoutIds;
import app.res.StyleIds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapStyles {

  public static List<String> getGoogleMapStyles() {
    List<String> mapsStyles = new ArrayList<>();
    mapsStyles.add("gm-standard");
    mapsStyles.add("gm-my-style-contrast");
    mapsStyles.add("gm-hybrid");
    mapsStyles.add("gm-satellite");
    mapsStyles.add("gm-terrain");
    return mapsStyles;
  }

  /**
   * "mf-default" is in this list, but isElevationLayer rejects it while
   * isMapsforgeOrElevationLayer accepts it.
   */
  public static List<String> getElevationLayers() {
    List<String> elevationLayers = new ArrayList<>();
    elevationLayers.add("mf-default");
    elevationLayers.add("elmt-hiking");
    elevationLayers.add("elv-cycling");
    elevationLayers.add("elv-mtb");
    elevationLayers.add("elv-city");
    elevationLayers.add("elv-winter");
    return elevationLayers;
  }

  public static List<String> getOsmStyles() {
    List<String> osmStyles = new ArrayList<>();
    osmStyles.add("osm-carto");
    osmStyles.add("osm-opentopomap");
    osmStyles.add("osm-cyclosm");
    return osmStyles;
  }

  /**
   * Tests Google first, then OSM, then Mapsforge or elevation, and an unknown code falls through
   * to null. A null selectedLayer throws NullPointerException, because switching on a null String
   * throws.
   */
  public static String getLayerName(Context context, String selectedLayer) {
    if (isGoogleLayer(selectedLayer)) {
      return context.getResources().getString(StyleIds.googleLayerName);
    }
    if (isOsmLayer(selectedLayer)) {
      return context.getResources().getString(StyleIds.osmLayerName);
    }
    if (isMapsforgeOrElevationLayer(selectedLayer)) {
      return context.getResources().getString(StyleIds.elevationLayerName);
    }
    return null;
  }

  public static HashMap<String, String> buildLayerLabels(Context context) {
    // The two arrays are paired by index and the loop runs to keys.length, so values must be at
    // least as long or the loop throws ArrayIndexOutOfBoundsException. A repeated key keeps its
    // last value.
    String[] keys = context.getResources().getStringArray(LayoutIds.layerKeys);
    String[] values = context.getResources().getStringArray(LayoutIds.layerValues);
    HashMap<String, String> layerLabels = new HashMap<>();
    for (int i = 0; i < keys.length; i++) {
      layerLabels.put(keys[i], values[i]);
    }
    return layerLabels;
  }

  /**
   * Excludes mf-default, unlike isMapsforgeOrElevationLayer.
   */
  public static boolean isElevationLayer(String layerCode) {
    switch (layerCode) {
      case "elmt-hiking":
      case "elv-city":
      case "elv-cycling":
      case "elv-mtb":
      case "elv-winter":
        return true;
      default:
        return false;
    }
  }

  public static boolean isGoogleLayer(String layerCode) {
    switch (layerCode) {
      case "gm-standard":
      case "gm-my-style-contrast":
      case "gm-hybrid":
      case "gm-satellite":
      case "gm-terrain":
        return true;
      default:
        return false;
    }
  }

  public static boolean isMapsforgeOrElevationLayer(String layerCode) {
    switch (layerCode) {
      case "elmt-hiking":
      case "elv-city":
      case "elv-cycling":
      case "elv-mtb":
      case "elv-winter":
      case "mf-default":
        return true;
      default:
        return false;
    }
  }

  public static boolean isOsmLayer(String layerCode) {
    switch (layerCode) {
      case "osm-carto":
      case "osm-opentopomap":
      case "osm-cyclosm":
        return true;
      default:
        return false;
    }
  }

  /**
   * True for any OSM code and also for "mf-default" and the elevation codes. An unknown code
   * returns false and is not counted as non-Google.
   */
  public static boolean isNonGoogleLayer(String layerCode) {
    return isOsmLayer(layerCode) || isMapsforgeOrElevationLayer(layerCode);
  }

}
