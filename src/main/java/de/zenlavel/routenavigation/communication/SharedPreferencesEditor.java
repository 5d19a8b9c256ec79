/*
 * Gives the app typed read and write access to the default SharedPreferences of the context from
 * Routes.getAppContext(), and resolves each key from a StyleIds string resource on every call.
 * Plain settings are stored as strings, ints, longs or booleans, each read with a default, while
 * checkpoints, recordings, routes, waypoints, distances and stored file info are stored as Gson
 * JSON text. For the checkpoint, the recorded route and the waypoints, the literal text "null"
 * marks a cleared value, and the matching getter turns it into its empty result. Most writes use
 * apply, which returns before the disk write ends; a few use commit, which writes synchronously.
 * isBackgroundModeActive and markStopped also read or change AppState.
 */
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
  /**
   * Captured once when an instance is built, so Routes.getAppContext() must already return a
   * context then; every method dereferences it.
   */
  private final Context context = Routes.getAppContext();


  public NavigationCheckpoint getLastCheckpoint() {
    String key = this.context.getString(StyleIds.pref_route_settings);
    String json = PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "null");

    // The literal "null" is the marker that setLastCheckpoint writes for a null argument. A missing
    // key reads as the same marker, so both yield a fresh checkpoint from
    // GeoDataService.createMountEverestLocation().
    if (json.equals("null")) {
      return new NavigationCheckpoint(GeoDataService.createMountEverestLocation());
    }

    // JSON that Gson rejects also falls back to the default checkpoint, so a missing, marker or
    // malformed value never comes back as null.
    try {
      return new Gson().fromJson(json, NavigationCheckpoint.class);
    } catch (IllegalStateException | JsonSyntaxException e) {
      return new NavigationCheckpoint(GeoDataService.createMountEverestLocation());
    }
  }

  /**
   * Returns "gm-standard" until setMapType stores another value under the same key.
   */
  public String getMapType() {
    String key = this.context.getString(StyleIds.pref_map_type);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "gm-standard");
  }

  public RecordedRoute getRecordedRoute() {

    String json = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(StyleIds.pref_last_position), "null");
    if (json.equals("null") || json.isEmpty()) {
      return null;
    }
    // Malformed JSON, including a number Gson cannot convert, gives null instead of an exception;
    // this is the value setRecordedRoute writes.
    try {
      return new Gson().fromJson(json, RecordedRoute.class);
    } catch (IllegalStateException | NumberFormatException | JsonSyntaxException e) {
      return null;
    }

  }

  /**
   * Uses a separate key from getTransport even though both default to "BIKE"; setTravelModeSetting
   * and setTransport each write only their own key.
   */
  public String getTravelModeSetting() {
    String key = this.context.getString(StyleIds.pref_travel_mode);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "BIKE");
  }

  public String getTransport() {
    String key = this.context.getString(StyleIds.pref_transport);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "BIKE");
  }

  /**
   * Reads the int that setNavigationState commits, or 0 when it is unset.
   */
  public int getNavigationState() {
    String key = this.context.getString(StyleIds.pref_stored_index);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getInt(key, 0);
  }

  /**
   * The counter is kept as decimal text, not an int; Integer.valueOf parses it and the result is
   * unboxed, so stored text that is not a number throws NumberFormatException. An unset key reads
   * as "0".
   */
  public int getCounter() {
    String key = this.context.getString(StyleIds.pref_counter);
    return Integer.valueOf(PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "0"));
  }

  /**
   * No method in this class writes this key, and the same holds for the line width and theme mode
   * keys below, so each getter returns its default while its key is unset.
   */
  public String getColor() {
    String key = this.context.getString(StyleIds.pref_color);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "Red");
  }

  public String getLineWidth() {
    String key = this.context.getString(StyleIds.pref_line_width);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "Medium");
  }

  public String getThemeMode() {
    String key = this.context.getString(StyleIds.pref_theme_mode);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "Auto");
  }

  /**
   * An unset key reads as the text "null", which Gson parses to a null result; the same happens to
   * the "null" that setStoredFileInfo writes for a null argument.
   */
  public LocalFileStorageService.PendingMapLoad getStoredFileInfo() {
    String key = this.context.getString(StyleIds.pref_stored_file_info);
    String json = PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "null");
    // A parse error prints a stack trace and gives null, and the outer catch swallows any other
    // Throwable, which also ends in null.
    try {
      try {
        return new Gson().fromJson(json, LocalFileStorageService.PendingMapLoad.class);
      } catch (IllegalStateException | JsonSyntaxException e) {
        e.printStackTrace();
        return null;
      }
    } catch (Throwable e) {
    }
    return null;
  }

  /**
   * Reads the boolean under pref_navigation_enabled, true when it is unset; no method in this
   * class writes that key.
   */
  public boolean isCompassEnabled() {
    String key = this.context.getString(StyleIds.pref_navigation_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }

  /**
   * Defaults to 3 when unset; setInstructionInterval commits the same key.
   */
  public int getInstructionInterval() {
    String key = this.context.getString(StyleIds.pref_update_interval);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getInt(key, 3);
  }

  public int getBackgroundMode() {
    // The default 100 is the mode that isBackgroundModeActive always treats as inactive.
    return PreferenceManager.getDefaultSharedPreferences(this.context).getInt(this.context.getString(StyleIds.pref_navigation_mode), 100);
  }

  /**
   * An unset key reads as an empty string, which Gson turns into null, so null means either that
   * nothing was stored or that the JSON could not be parsed. Gson fills the raw HashMap from JSON
   * types, and by its default handling JSON numbers become Double.
   */
  public HashMap<String, Double> getDistances() {
    String json = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(StyleIds.pref_distances), "");
    try {
      return new Gson().fromJson(json, HashMap.class);
    } catch (IllegalStateException | JsonSyntaxException e) {
      return null;
    }

  }

  /**
   * The ringtone goes under the ringtone key, so getRingtone returns it afterwards.
   */
  public void setRingtone(String ringtone) {
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(this.context.getString(StyleIds.pref_account_id), ringtone).apply();
  }

  public void setWaypoints(List<Route.Waypoint> waypoints) {
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    String key = this.context.getString(StyleIds.pref_routes);
    // A null list writes the "null" marker, which getWaypoints reads back as an empty list.
    if (waypoints == null) {
      edit.putString(key, "null").apply();
      return;
    }
    // serializeSpecialFloatingPointValues lets NaN and infinite doubles be written, where Gson
    // would otherwise throw IllegalArgumentException. A caught failure is reported to
    // AnalyticsTracker and nothing is stored.
    try {
      GsonBuilder gsonBuilder = new GsonBuilder();
      gsonBuilder.serializeSpecialFloatingPointValues();
      edit.putString(key, gsonBuilder.create().toJson(waypoints)).apply();
    } catch (IllegalStateException | JsonSyntaxException e) {
      AnalyticsTracker.recordException(e);
    }

  }

  /**
   * Writes the key that isTurningInstructionsEnabled reads, which gates turn guidance in
   * VoiceAssistant.announceNavigation.
   */
  public void setTurningInstructionsEnabled(boolean enabled) {
    String key = this.context.getString(StyleIds.pref_auto_zoom);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(key, enabled).apply();
  }

  /**
   * Read back by getRouteContent, which returns an empty string while the key is unset.
   */
  public void setRouteContent(String content) {
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(this.context.getString(StyleIds.pref_notification_text), content).apply();
  }

  /**
   * Read back by getRouteName, which returns an empty string while the key is unset.
   */
  public void setRouteName(String name) {
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(this.context.getString(StyleIds.pref_status_text), name).apply();
  }

  /**
   * commit writes synchronously on the calling thread, and its success flag is ignored.
   * getExportFilePath returns null until this has run.
   */
  public void setExportFilePath(String filePath) {
    String key = this.context.getString(StyleIds.pref_highlight);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, filePath).commit();
  }

  /**
   * hasLastSync counts only positive stored times, so storing 0 reads as no sync.
   */
  public void setLastSync(long time) {
    String key = this.context.getString(StyleIds.pref_last_sync);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putLong(key, time).commit();
  }

  /**
   * Stored under pref_max_routes; getSamplingRate reads it back, with 3 as the default.
   */
  public void setSamplingRate(int samplingRate) {
    String key = this.context.getString(StyleIds.pref_max_routes);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt(key, samplingRate).commit();
  }

  /**
   * getLastFeedbackPromptTime reads this key back, or 0 if it was never set.
   */
  public void setLastFeedbackPromptTime(long time) {
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    edit.putLong(this.context.getString(StyleIds.pref_start_time), time);
    edit.apply();
  }

  /**
   * getLastRatePromptTime reads this key back, or 0 if it was never set.
   */
  public void setLastRatePromptTime(long time) {
    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    String key = this.context.getString(StyleIds.pref_end_time);
    edit.putLong(key, time);
    edit.apply();

  }

  public void setFilePending(Boolean pending) {
    // The flag is stored as the text "true" or "false", not as a boolean. isFilePending reads it
    // with getString, and a putBoolean here would make that read throw ClassCastException.
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(this.context.getString(StyleIds.pref_voice_enabled), pending.toString()).apply();
  }


  public void setTransport(String transport) {
    String key = this.context.getString(StyleIds.pref_transport);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, transport).apply();
  }

  /**
   * A null route serializes to the text "null", which getCurrentRoute parses back to null. No
   * exception is caught here, so a serialization failure reaches the caller.
   */
  public void setCurrentRoute(Route route) {
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.serializeSpecialFloatingPointValues();
    String json = gsonBuilder.create().toJson(route);

    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    edit.putString(this.context.getString(StyleIds.pref_current_route), json);
    edit.apply();


  }

  /**
   * A missing key gives true, but any exception from the read, such as a non-boolean value stored
   * under the key, gives false.
   */
  public boolean isTrackingEnabled() {
    try {
      String key = this.context.getString(StyleIds.pref_haptic_enabled);
      return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
    } catch (Exception e) {
      return false;
    }
  }

  public void setLastCheckpoint(NavigationCheckpoint checkpoint) {
    String key = this.context.getString(StyleIds.pref_route_settings);
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    // A null argument writes the "null" marker, which getLastCheckpoint turns into its default
    // checkpoint.
    if (checkpoint == null) {
      edit.putString(key, "null").apply();
      return;
    }
    // If serialization throws one of the caught types, nothing is written and the checkpoint
    // stored earlier stays in place.
    try {
      Gson gson = new Gson();
      edit.putString(key, gson.toJson(checkpoint)).apply();
    } catch (IllegalStateException | JsonSyntaxException e) {

    }
  }

  public boolean isSoundEnabled() {
    String key = this.context.getString(StyleIds.pref_sound_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }

  public void setMapType(String mapType) {
    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    edit.putString(this.context.getString(StyleIds.pref_map_type), mapType);
    edit.apply();
  }

  /**
   * Shares its key with setTurningInstructionsEnabled and is true when unset.
   */
  public boolean isTurningInstructionsEnabled() {
    String key = this.context.getString(StyleIds.pref_auto_zoom);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }


  /**
   * A non-null recording is committed synchronously; a null one clears both this entry and the
   * waypoint list.
   */
  public void setRecordedRoute(RecordedRoute recording) {
    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    String key = this.context.getString(StyleIds.pref_last_position);
    if (recording != null) {
      // Special floating values are allowed, as in setWaypoints; a caught failure is reported and
      // the old entry stays.
      try {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.serializeSpecialFloatingPointValues();
        edit.putString(key, gsonBuilder.create().toJson(recording)).commit();

      } catch (IllegalStateException | JsonSyntaxException e) {
        AnalyticsTracker.recordException(e);
      }

    } else {

      // Clearing the last position also writes the routes marker, so getWaypoints returns an empty
      // list afterwards.
      edit.putString(key, "null").commit();
      setWaypoints(null);
    }
  }

  /**
   * Example: an unset key reads 0, so this returns false; after setLastSync(1) it returns true.
   */
  public boolean hasLastSync() {
    return getLastSyncTime() > 0;
  }

  public void setTravelModeSetting(String travelMode) {
    String key = this.context.getString(StyleIds.pref_travel_mode);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, travelMode).apply();
  }

  /**
   * Unlike most flags here, this one defaults to false, as isBetaEnabled does.
   */
  public boolean isTrafficEnabled() {
    String key = this.context.getString(StyleIds.pref_traffic_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, false);
  }

  /**
   * commit finishes the disk write before returning.
   */
  public void setNavigationState(int state) {
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt(this.context.getString(StyleIds.pref_stored_index), state).commit();
  }

  /**
   * Boolean.valueOf accepts "true" in any letter case and maps everything else, including the
   * empty default, to false.
   */
  public boolean isFilePending() {
    String value = PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(StyleIds.pref_voice_enabled), "");
    return Boolean.valueOf(value);
  }


  public void incrementCounter() {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);

    // The second instance reads the same default preferences, because every instance takes its
    // context from Routes.getAppContext().
    SharedPreferencesEditor preferences = new SharedPreferencesEditor();

    String key = this.context.getString(StyleIds.pref_counter);
    int counter = preferences.getCounter();

    // Example: a stored "4" becomes "5", and an unset counter reads as 0 and becomes "1".
    sharedPreferences.edit().putString(key, String.valueOf(counter + 1)).apply();
  }

  public boolean isVibrationAlertsEnabled() {
    String key = this.context.getString(StyleIds.pref_vibration_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }

  public void setInstructionInterval(int interval) {
    String key = this.context.getString(StyleIds.pref_update_interval);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt(key, interval).commit();
  }


  public boolean isBetaEnabled() {
    String key = this.context.getString(StyleIds.pref_debug_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, false);
  }

  /**
   * isBackgroundModeActive gives meaning only to 100, 101 and 102; any other value counts as
   * inactive.
   */
  public void setBackgroundMode(int mode) {
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putInt(this.context.getString(StyleIds.pref_navigation_mode), mode).apply();
  }

  /**
   * Reads the key pref_speech_enabled, true when it is unset; no method in this class writes that
   * key.
   */
  public boolean isVibrationEnabled() {
    String key = this.context.getString(StyleIds.pref_speech_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }

  /**
   * A null map serializes to "null", which getDistances then parses to null.
   */
  public void setDistances(HashMap<String, Double> hashMap) {
    final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.context).edit();
    edit.putString(context.getString(StyleIds.pref_distances), new Gson().toJson(hashMap));
    edit.apply();
  }

  /**
   * VoiceAssistant.speak says nothing while this is false.
   */
  public boolean isAnnouncementEnabled() {
    String key = this.context.getString(StyleIds.pref_announcement_enabled);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }

  public void setAnnouncementEnabled(boolean enabled) {
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putBoolean(this.context.getString(StyleIds.pref_announcement_enabled), enabled).apply();
  }

  public boolean isMapRotation() {
    String key = this.context.getString(StyleIds.pref_map_rotation);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }

  public boolean isDetailEnabled() {
    String key = this.context.getString(StyleIds.pref_route_details);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean(key, true);
  }

  /** The units list preference holds "metric" or "imperial". */
  public boolean isImperial() {
    String key = this.context.getString(StyleIds.prefUnits);
    // Any value other than "imperial", including the unset default, counts as metric.
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "metric").equals("imperial");
  }

  /**
   * Stores the current epoch milliseconds as decimal text rather than as a long; each mark method
   * below does the same under its own key.
   */
  public void markLastUpdate() {
    String key = this.context.getString(StyleIds.pref_last_update);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, "" + System.currentTimeMillis()).apply();
  }

  /**
   * Mode 102 is always active, 101 only within ten minutes (600000 ms) of
   * AppState.getLastMapTime(), and 100 or any other value never. Example: a map time seven minutes
   * ago gives 420000 < 600000, so true; eleven minutes ago gives false.
   */
  public boolean isBackgroundModeActive() {
    int mode = getBackgroundMode();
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
    // Also clears AppState's pending TTS check before recording the stop time.
    AppState.setTtsCheckPending(Boolean.FALSE);
    String key = this.context.getString(StyleIds.pref_stopped_at);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, "" + System.currentTimeMillis()).apply();
  }

  public String getProvider() {
    String key = this.context.getString(StyleIds.pref_provider);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "oft");
  }

  public void markStarted() {
    String key = this.context.getString(StyleIds.pref_started_at);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, "" + System.currentTimeMillis()).apply();
  }

  public String getCompassMode() {
    String key = this.context.getString(StyleIds.pref_compass_mode);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "off");
  }

  public void markPaused() {
    String key = this.context.getString(StyleIds.pref_paused_at);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, "" + System.currentTimeMillis()).apply();
  }

  public Locale getLocale() {
    String key = this.context.getString(StyleIds.pref_language);
    String language = PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "device");
    // Only these five codes map to a Locale; the default "device" or any other value returns null,
    // which callers must handle. Example: "fr" gives new Locale("fr").
    List<String> supportedLanguages = Arrays.asList("en", "de", "es", "fr", "ca");
    return supportedLanguages.contains(language) ? new Locale(language) : null;


  }

  public void markResumed() {
    String key = this.context.getString(StyleIds.pref_resumed_at);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, "" + System.currentTimeMillis()).apply();
  }

  /**
   * Shares its key with setRingtone and falls back to the resource string pref_account_id_default.
   */
  public String getRingtone() {
    String key = this.context.getString(StyleIds.pref_account_id);

    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, this.context.getString(StyleIds.pref_account_id_default));
  }

  public void markFinished() {
    String key = this.context.getString(StyleIds.pref_finished_at);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, "" + System.currentTimeMillis()).apply();

  }

  /**
   * Never returns null: an unset key, the "null" marker, a JSON null, an empty string and
   * malformed JSON all give an empty list.
   */
  public ArrayList<Route.Waypoint> getWaypoints() {
    String key = this.context.getString(StyleIds.pref_routes);
    String json = PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "null");
    if (json.equals("null")) {
      return new ArrayList();
    }
    try {
      // The TypeToken keeps the element type, so Gson builds Route.Waypoint objects instead of
      // generic maps.
      ArrayList<Route.Waypoint> fromJson = new Gson().fromJson(json, new TypeToken<ArrayList<Route.Waypoint>>() {
      }.getType());
      return fromJson != null ? fromJson : new ArrayList();
    } catch (IllegalStateException | JsonSyntaxException e) {
      return new ArrayList();
    }

  }

  public void markCancelled() {
    String key = this.context.getString(StyleIds.pref_cancelled_at);
    PreferenceManager.getDefaultSharedPreferences(this.context).edit().putString(key, "" + System.currentTimeMillis()).apply();

  }

  public String getRouteContent() {
    String key = this.context.getString(StyleIds.pref_notification_text);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "");
  }

  /**
   * A null argument serializes to "null", which getStoredFileInfo reads back as null; a caught
   * failure is reported and nothing is stored.
   */
  public void setStoredFileInfo(LocalFileStorageService.PendingMapLoad pendingMapLoad) {
    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.context);
    String key = this.context.getString(StyleIds.pref_stored_file_info);
    String json = null;
    try {
      Gson gson = new Gson();
      json = gson.toJson(pendingMapLoad);
      sharedPreferences.edit().putString(key, json).apply();


    } catch (IllegalStateException | JsonSyntaxException e) {
      AnalyticsTracker.recordException(e);
    }

  }


  public String getRouteName() {
    String key = this.context.getString(StyleIds.pref_status_text);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "");
  }


  public String getExportFilePath() {
    return PreferenceManager.getDefaultSharedPreferences(this.context).getString(this.context.getString(StyleIds.pref_highlight), null);
  }

  public long getLastSyncTime() {
    String key = this.context.getString(StyleIds.pref_last_sync);

    return PreferenceManager.getDefaultSharedPreferences(this.context).getLong(key, 0);
  }

  public int getSamplingRate() {
    String key = this.context.getString(StyleIds.pref_max_routes);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getInt(key, 3);
  }

  public long getLastFeedbackPromptTime() {
    String key = this.context.getString(StyleIds.pref_start_time);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getLong(key, 0);

  }

  public long getLastRatePromptTime() {
    String key = this.context.getString(StyleIds.pref_end_time);
    return PreferenceManager.getDefaultSharedPreferences(this.context).getLong(key, 0);

  }

  /**
   * An unset key reads as an empty string, which Gson parses to null, and any Throwable during
   * parsing also gives null.
   */
  public Route getCurrentRoute() {
    String key = this.context.getString(StyleIds.pref_current_route);
    String json = PreferenceManager.getDefaultSharedPreferences(this.context).getString(key, "");
    try {
      return new Gson().fromJson(json, Route.class);

    } catch (Throwable th) {

    }
    return null;

  }


}
