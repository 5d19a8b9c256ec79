package de.zenlavel.routenavigation.communication;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import app.res.StyleIds;
import app.route.AppState;
import app.route.NavigationCheckpoint;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.AnalyticsTracker;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class SharedPreferencesEditor {
  private final Context context = Routes.getAppContext();


  public NavigationCheckpoint getRouteSettings() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_route_settings);
    String ark = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "null");

    // The literal "null" is the marker that setRouteSettings writes for a null argument. A missing
    // key reads as the same marker, so both yield a fresh checkpoint from
    // GeoDataService.createMountEverestLocation().
    if (ark.equals("null")) {
      return new NavigationCheckpoint(GeoDataService.createMountEverestLocation());
    }

    // Malformed JSON falls back to the same default checkpoint instead of propagating.
    try {
      return new Gson().fromJson(ark, NavigationCheckpoint.class);
    } catch (IllegalStateException | JsonSyntaxException e) {
      return new NavigationCheckpoint(GeoDataService.createMountEverestLocation());
    }
  }

  public String getMapType() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_map_type);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "gm-standard");
  }

  public RecordedRoute getLastPosition() {

    String ark = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_last_position), "null");
    // An empty string also counts as no position. Callers get null here exactly as for a parse
    // failure.
    if (ark.equals("null") || ark.isEmpty()) {
      return null;
    }
    try {
      return new Gson().fromJson(ark, RecordedRoute.class);
    } catch (IllegalStateException | NumberFormatException | JsonSyntaxException e) {
      return null;
    }

  }

  public String getTravelModeSetting() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_travel_mode);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "BIKE");
  }

  public String getTransport() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_transport);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "BIKE");
  }

  /**
   * The index is written with putInt. Writing another type under this key makes this getInt throw
   * ClassCastException.
   */
  public int getStoredIndex() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_stored_index);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getInt(e5m, 0);
  }

  public int getCounter() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_counter);
    // The counter is kept as a decimal string, not an int, to match incrementCounter.
    // Integer.valueOf throws NumberFormatException if the stored text is not a number.
    return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "0"));
  }

  public String getColor() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_color);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "Red");
  }

  public String getLineWidth() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_line_width);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "Medium");
  }

  public String getThemeMode() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_theme_mode);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "Auto");
  }

  public LocalFileStorageService.PendingMapLoad getStoredFileInfo() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_stored_file_info);
    String ark = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "null");
    try {
      try {
        return new Gson().fromJson(ark, LocalFileStorageService.PendingMapLoad.class);
      } catch (IllegalStateException | JsonSyntaxException e) {
        e.printStackTrace();
        return null;
      }
    } catch (Throwable e) {
    }
    return null;
  }

  public boolean isNavigationEnabled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_navigation_enabled);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
  }

  public int getUpdateInterval() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_update_interval);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getInt(e5m, 3);
  }

  public int getNavigationMode() {
    // The default 100 is the mode that isAutoRouteActive always treats as inactive.
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getInt(SharedPreferencesEditor.this.context.getString(StyleIds.pref_navigation_mode), 100);
  }

  public HashMap<String, Double> getDistances() {
    // With the empty default, Gson returns null, so a missing key gives null.
    String ark = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_distances), "");
    try {
      // Parsing through the raw HashMap type makes Gson turn JSON numbers into Double by default.
      HashMap<String, Double> hashMap = new Gson().fromJson(ark, HashMap.class);
      return hashMap;
    } catch (IllegalStateException | JsonSyntaxException e) {
      return null;
    }

  }

  /**
   * The token goes under the account id key, so getAccountId returns it afterwards.
   */
  public void setToken(String token) {
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_account_id), token).apply();
  }

  public void setRoutes(List<Route.Waypoint> waypointList) {
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    String e5m = this.context.getString(StyleIds.pref_routes);
    // A null list writes the "null" marker, which getRoutes reads back as an empty list.
    if (waypointList == null) {
      edit.putString(e5m, "null").apply();
      return;
    }
    try {
      GsonBuilder gsonBuilder = new GsonBuilder();
      // Lets NaN and infinite values be written; default Gson rejects them.
      gsonBuilder.serializeSpecialFloatingPointValues();
      edit.putString(e5m, gsonBuilder.create().toJson(waypointList)).apply();
    } catch (IllegalStateException | JsonSyntaxException e) {
      AnalyticsTracker.recordException2(e);
    }

  }

  public void setAutoZoom(boolean z) {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_auto_zoom);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putBoolean(e5m, z).apply();
  }

  public void setNotificationText(String str) {
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_notification_text), str).apply();
  }

  public void setStatusText(String str) {
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_status_text), str).apply();
  }

  public void setHighlight(String str) {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_highlight);
    // commit() writes synchronously and reports success, unlike apply(). Highlight, last sync, max
    // routes, stored index, update interval and last position use it.
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, str).commit();
  }

  public void setLastSync(long j) {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_last_sync);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putLong(e5m, j).commit();
  }

  public void setMaxRoutes(int i) {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_max_routes);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putInt(e5m, i).commit();
  }

  public void setStartTime(long j) {
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit();
    edit.putLong(SharedPreferencesEditor.this.context.getString(StyleIds.pref_start_time), j);
    edit.apply();
  }

  public void setEndTime(long j) {
    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit();
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_end_time);
    edit.putLong(e5m, j);
    edit.apply();

  }

  public void setVoiceEnabled(Boolean z) {
    // The flag is stored as the text "true" or "false", not as a boolean. isVoiceEnabled reads it
    // with getString, and a putBoolean here would make that read throw ClassCastException.
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_voice_enabled), z.toString()).apply();
  }


  public void setTransport(String str) {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_transport);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, str).apply();
  }

  public void setCurrentRoute(Route route) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    // Allows NaN or infinite values in the route to be serialized.
    gsonBuilder.serializeSpecialFloatingPointValues();
    String json = gsonBuilder.create().toJson(route);

    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    edit.putString(this.context.getString(StyleIds.pref_current_route), json);
    edit.apply();


  }

  public boolean isHapticEnabled() {
    try {
      String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_haptic_enabled);
      // A missing key means enabled. If the read itself throws, for example on a value of another
      // type, the result is false.
      return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
    } catch (Exception e) {
      return false;
    }
  }

  public void setRouteSettings(NavigationCheckpoint NavigationCheckpointSettings) {
    String e5m = this.context.getString(StyleIds.pref_route_settings);
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    // A null argument writes the "null" marker, which getRouteSettings turns into its default
    // checkpoint.
    if (NavigationCheckpointSettings == null) {
      edit.putString(e5m, "null").apply();
      return;
    }
    try {
      Gson gson = new Gson();
      edit.putString(e5m, gson.toJson(NavigationCheckpointSettings)).apply();
    } catch (IllegalStateException | JsonSyntaxException e) {

    }
  }

  public boolean isSoundEnabled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_sound_enabled);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
  }

  public void setMapType(String str) {
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit();
    edit.putString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_map_type), str);
    edit.apply();
  }

  public boolean isAutoZoom() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_auto_zoom);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
  }


  public void setLastPosition(RecordedRoute recordedRoute) {
    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit();
    String ark = SharedPreferencesEditor.this.context.getString(StyleIds.pref_last_position);
    if (recordedRoute != null) {
      try {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeSpecialFloatingPointValues();
        edit.putString(ark, gsonBuilder.create().toJson(recordedRoute)).commit();

      } catch (IllegalStateException | JsonSyntaxException ignored) {
        AnalyticsTracker.recordException2(ignored);
      }

    } else {

      // Clearing the last position also writes the routes marker, so getRoutes returns an empty
      // list afterwards.
      edit.putString(ark, "null").commit();
      setRoutes(null);
    }
  }

  public boolean hasLastSync() {
    // The stored default is 0, so a missing, zero or negative time counts as never synced.
    return getLastSyncTime() > 0;
  }

  public void setTravelModeSetting(String str) {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_travel_mode);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, str).apply();
  }

  public boolean isTrafficEnabled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_traffic_enabled);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, false);
  }

  public void setStoredIndex(int i) {
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putInt(SharedPreferencesEditor.this.context.getString(StyleIds.pref_stored_index), i).commit();
  }

  public boolean isVoiceEnabled() {
    String str = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_voice_enabled), "");
    // Boolean.valueOf gives true only for "true" in any letter case. The empty default and any
    // other text give false.
    return Boolean.valueOf(str);
  }


  /**
   * The new value is written in the same string form getCounter parses, so a stored "4" becomes
   * "5".
   */
  public void incrementCounter() {
    Context context = this.context;
    android.content.SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);

    // A second instance reads the same default preferences as this one.
    SharedPreferencesEditor preferences = new SharedPreferencesEditor();

    String e5m = this.context.getString(StyleIds.pref_counter);
    int counter = preferences.getCounter();

    sharedPreferences.edit().putString(e5m, String.valueOf(counter + 1)).apply();
  }

  public boolean isVibrationEnabled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_vibration_enabled);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
  }

  public void setUpdateInterval(int i) {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_update_interval);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putInt(e5m, i).commit();
  }


  public boolean isDebugEnabled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_debug_enabled);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, false);
  }

  public void setNavigationMode(int navMode) {
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putInt(SharedPreferencesEditor.this.context.getString(StyleIds.pref_navigation_mode), navMode).apply();
  }

  public boolean isSpeechEnabled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_speech_enabled);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
  }

  public void setDistances(HashMap<String, Double> hashMap) {
    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    edit.putString(context.getString(StyleIds.pref_distances), new Gson().toJson(hashMap));
    edit.apply();
  }

  public boolean isAnnouncementEnabled() {
    String e5m = this.context.getString(StyleIds.pref_announcement_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(e5m, true);
  }

  public void setAnnouncementEnabled(boolean b) {
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(this.context.getString(StyleIds.pref_announcement_enabled), b).apply();
  }

  public boolean isMapRotation() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_map_rotation);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
  }

  public boolean isDetailEnabled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_route_details);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getBoolean(e5m, true);
  }

  /** The units list preference holds "metric" or "imperial". */
  public boolean isImperial() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.prefUnits);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "metric").equals("imperial");
  }

  public void markLastUpdate() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_last_update);
    // Timestamps are stored as decimal strings of epoch milliseconds, not as longs. All the mark
    // methods share this format.
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, "" + System.currentTimeMillis()).apply();
  }

  /**
   * Mode 100 is never active and 102 is always active. 101 is active only within 10 minutes
   * (600,000 ms) of AppState.getLastMapTime(), so a map 9 minutes old gives true and one 11
   * minutes old gives false. Any other value gives false.
   */
  public boolean isAutoRouteActive() {
    int mode = getNavigationMode();
    if (mode == 100) {
      return false;
    } else if (mode == 102) {
      return true;


    } else if (mode == 101) {

      long lastMapTime = AppState.getLastMapTime();
      return (System.currentTimeMillis() - lastMapTime < 10 * 60000);
    }
    return false;


  }

  public void markStopped() {
    // Also switches off AppState's auto zoom before recording the stop time. The auto zoom
    // preference is left unchanged.
    AppState.setAutoZoom(Boolean.FALSE);
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_stopped_at);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, "" + System.currentTimeMillis()).apply();
  }

  public String getProvider() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_provider);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "oft");
  }

  public void markStarted() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_started_at);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, "" + System.currentTimeMillis()).apply();
  }

  public String getCompassMode() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_compass_mode);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "off");
  }

  public void markPaused() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_paused_at);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, "" + System.currentTimeMillis()).apply();
  }

  public Locale getLocale() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_language);
    String str = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "device");
    // Only these five language codes produce a Locale. The default "device" and any other value
    // return null.
    List<String> arrayList = Arrays.asList("en", "de", "es", "fr", "ca");
    return arrayList.contains(str) ? new Locale(str) : null;


  }

  public void markResumed() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_resumed_at);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, "" + System.currentTimeMillis()).apply();
  }

  public String getAccountId() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_account_id);

    // The fallback comes from a string resource, so a missing key yields that text rather than
    // null.
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, SharedPreferencesEditor.this.context.getString(StyleIds.pref_account_id_default));
  }

  public void markFinished() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_finished_at);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, "" + System.currentTimeMillis()).apply();

  }

  public ArrayList<Route.Waypoint> getRoutes() {
    String e5m = this.context.getString(StyleIds.pref_routes);
    String str = PreferenceManager.getDefaultSharedPreferences(this.context).getString(e5m, "null");
    // The "null" marker and a missing key both give an empty list. This method never returns null.
    if (str.equals("null")) {
      return new ArrayList();
    }
    try {
      // The TypeToken keeps the element type, so entries become Route.Waypoint objects rather than
      // generic maps.
      ArrayList<Route.Waypoint> fromJson = new Gson().fromJson(str, new TypeToken<ArrayList<Route.Waypoint>>() {
      }.getType());
      // Gson returns null for JSON null, which is mapped to an empty list here.
      return fromJson != null ? fromJson : new ArrayList();
    } catch (IllegalStateException | JsonSyntaxException e) {
      return new ArrayList();
    }

  }

  public void markCancelled() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_cancelled_at);
    PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).edit().putString(e5m, "" + System.currentTimeMillis()).apply();

  }

  public String getNotificationText() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_notification_text);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "");
  }

  public void setStoredFileInfo(LocalFileStorageService.PendingMapLoad pendingMapLoad) {
    android.content.SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context);
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_stored_file_info);
    String json = null;
    try {
      Gson gson = new Gson();
      // A null argument serializes to "null", which getStoredFileInfo reads back as null.
      json = gson.toJson(pendingMapLoad);
      sharedPreferences.edit().putString(e5m, json).apply();


    } catch (IllegalStateException | JsonSyntaxException e) {
      AnalyticsTracker.recordException2(e);
    }

  }


  public String getStatusText() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_status_text);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(e5m, "");
  }


  public String getHighlight() {
    // No default is given, so this returns null until a highlight has been set.
    String string = PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getString(SharedPreferencesEditor.this.context.getString(StyleIds.pref_highlight), null);
    return string;
  }

  public long getLastSyncTime() {
    String e5m = this.context.getString(StyleIds.pref_last_sync);

    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getLong(e5m, 0);
  }

  public int getMaxRoutes() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_max_routes);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getInt(e5m, 3);
  }

  public long getStartTime() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_start_time);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getLong(e5m, 0);

  }

  public long getEndTime() {
    String e5m = SharedPreferencesEditor.this.context.getString(StyleIds.pref_end_time);
    return PreferenceManager.getDefaultSharedPreferences(SharedPreferencesEditor.this.context).getLong(e5m, 0);

  }

  public Route getCurrentRoute() {
    String e5m = this.context.getString(StyleIds.pref_current_route);
    // With the empty default, Gson returns null. Any parse error is swallowed and also gives null.
    String str = PreferenceManager.getDefaultSharedPreferences(this.context).getString(e5m, "");
    try {
      return new Gson().fromJson(str, Route.class);

    } catch (Throwable th) {

    }
    return null;

  }


}
