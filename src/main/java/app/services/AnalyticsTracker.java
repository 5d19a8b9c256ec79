/*
 * Sends app usage events and error reports to Firebase, and offers app-wide helpers: a process
 * restart, Remote Config setup, a running-activity check and build-type checks read from manifest
 * meta-data. Each tracker reads its preferences, device id and version name once when it is
 * constructed, and also re-runs the Remote Config setup. The log* methods each build a Bundle and
 * hand it to logEvent. The three *Start methods write the session start time into AppState, and
 * logNavigation, logRecorder and logSimulation later read that one shared time to log a duration,
 * so starting another mode overwrites it.
 */
package app.services;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.res.DimenIds;
import app.route.AppState;
import app.ui.action.AppConfig;
import app.ui.action.MapUiUtils;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Wraps Firebase Analytics and Crashlytics. Events and install reports are skipped while
 * AppState.isTestBuild() is true, and exceptions are printed instead of recorded.
 */
public class AnalyticsTracker {

    /**
     * Application context from Routes, used for Firebase, the settings provider and the package
     * manager.
     */
    private Context context;
    private SharedPreferencesEditor preferences;
    private FirebaseAnalytics analytics;
    /**
     * Secure Android id, read once per instance and sent with the install report.
     */
    private String androidId;
    /**
     * Version name from AppConfig, read once per instance.
     */
    private String version;


    public AnalyticsTracker() {
        context = Routes.getAppContext();
        preferences = new SharedPreferencesEditor();
        analytics = FirebaseAnalytics.getInstance(context);
        // Collection is switched on or off from preferences.isTrackingEnabled() only when a tracker
        // is constructed, so a later change to that preference is applied by the next
        // construction.
        analytics.setAnalyticsCollectionEnabled(preferences.isTrackingEnabled());

        androidId = Settings.Secure.getString(
                context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        version = AppConfig.getVersionName();

        // Runs on every construction, so each new tracker starts another Remote Config fetch.
        setupRemoteConfig();
    }

    /**
     * Sends a GET to AppConfig.getBaseUrl() with the Android id, version name and given experience
     * appended as query parameters, concatenated as given. The request runs on a background
     * thread, and its response is read but never returned to the caller.
     */
    @Deprecated
    public void reportInstall(String experience) {
        fetchUrl(AppConfig.getBaseUrl() + "?insert=true&android_id=" + androidId + "&version=" + version
                + "&experience=" + experience);
    }

    /**
     * Builds a thread that opens the URL through Firebase Performance instrumentation, reads the
     * whole body one character at a time into the thread's response field, then closes the
     * streams. Any exception, including a network or HTTP error, is only printed. The connection
     * is disconnected in finally whether or not reading succeeded.
     */
    private void fetchUrl(final String url) {
        Thread httpThread = new Thread() {
            HttpURLConnection urlConnection = null;
            URL myURL;
            String response = "";
            public void run() {

                try {
                    myURL = new URL(url);
                    urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(myURL.openConnection());
                    InputStream in = urlConnection.getInputStream();
                    InputStreamReader reader = new InputStreamReader(in);

                    int data = reader.read();
                    while (data != -1) {
                        char current = (char) data;
                        response += current;
                        data = reader.read();
                    }
                    in.close();
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }
        };

        // The test-build check happens when fetchUrl is called, not when the thread runs.
        if (!AppState.isTestBuild()) {
            httpThread.start();
        }
    }

    /**
     * Kills and restarts the app after the given delay.
     */
    public static void restartAppAfter(long delay) {
        // The callback returning true applies only to plain messages; a Runnable given to
        // postDelayed is still run by the handler, on the main thread.
        new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        }).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // makeRestartActivityTask starts the launch activity in a new task and
                        // clears the old one, which lets an application context start it. The
                        // process exits right after, so state held only in memory ends with it.
                        Intent mStartActivity = Intent.makeRestartActivityTask(
                                Routes.getAppContext().getPackageManager().getLaunchIntentForPackage(
                                        Routes.getAppContext().getPackageName()).getComponent());
                        Routes.getAppContext().startActivity(mStartActivity);
                        Runtime.getRuntime().exit(0);
                    }
                },
                delay);
    }

    /**
     * fetch reuses cached values for up to 7,200 seconds (60 × 60 × 2) before fetching again over
     * the network. Neither fetch nor activate is awaited, so activate applies whichever fetched
     * values are pending at that moment, and this fetch takes effect only on a later activate.
     */
    public static void setupRemoteConfig() {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setDefaultsAsync(DimenIds.REMOTE_CONFIG_DEFAULTS);
        remoteConfig.fetch(60L * 60L * 2); // 2 hours.
        remoteConfig.activate();
    }

    /**
     * Returns true when any task's base activity has the given class's canonical name, compared
     * ignoring case; activities stacked above the base are not checked. On recent Android versions
     * getRunningTasks lists only the caller's own tasks.
     */
    public static Boolean isActivityRunning(Context context, Class activityClass) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = activityManager
                .getRunningTasks(Integer.MAX_VALUE);
        for (ActivityManager.RunningTaskInfo task : tasks) {

            if (activityClass.getCanonicalName().equalsIgnoreCase(
                    task.baseActivity.getClassName()
            ))
                return true;
        }

        return false;
    }

    /**
     * True when manifest meta-data has is_test set to true, or when
     * LocalFileStorageService.directoryContains(null, "test.routes") returns true. With no
     * meta-data, bundle is null and the resulting exception is swallowed, leaving isTest false;
     * the file check still runs.
     */
    public static boolean isTestBuild() {
        boolean isTest = false;
        boolean testRoutesPresent = false;
        try {
            ApplicationInfo ai = Routes.getAppContext().getPackageManager()
                    .getApplicationInfo(Routes.getAppContext().getPackageName(), PackageManager.GET_META_DATA);

            Bundle bundle = ai.metaData;
            isTest = bundle.getBoolean("is_test");
        } catch (Exception ignored) {
        }
        testRoutesPresent = LocalFileStorageService.directoryContains(null, "test.routes");
        return isTest || testRoutesPresent;
    }

    /**
     * Does the same meta-data lookup as isTestBuild for is_beta, through this instance's context
     * and with no file check; any failure yields false.
     */
    public boolean isBetaBuild() {
        boolean isBeta = false;
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            isBeta = bundle.getBoolean("is_beta");
        } catch (Exception ignored) {
        }
        return isBeta;
    }

    /**
     * All log* methods pass through here, so nothing is sent from a test build.
     */
    private void logEvent(String name, Bundle params) {
        if (!AppState.isTestBuild()) {
            analytics.logEvent(name, params);
        }
    }

    public static void recordException(Throwable e) {
        if (!AppState.isTestBuild()) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } else {
            e.printStackTrace();
        }
    }

    /**
     * Reads the Crashlytics flag directly; it is not gated by the test-build check.
     */
    public boolean didCrashLastRun() {
        return FirebaseCrashlytics.getInstance().didCrashOnPreviousExecution();
    }

    public void logAppStart() {
        Bundle params = new Bundle();
        // ui_theme is "dark" or "light", taken from MapUiUtils.isNightMode() at the moment of
        // logging.
        String uiMode = MapUiUtils.isNightMode() ? "dark" : "light";
        params.putString("ui_theme", uiMode);
        logEvent("routes_app_start", params);
    }

    /**
     * Sends an empty parameter bundle; logRecorderContinue and logInAppUpdate do the same under
     * their own event names.
     */
    public void logNavigationContinue() {
        Bundle params = new Bundle();
        logEvent("routes_navigation_continue", params);
    }

    public void logRecorderContinue() {
        Bundle params = new Bundle();
        logEvent("routes_recorder_continue", params);
    }

    public void logGpsMissing(String gpsMissingReason) {
        Bundle params = new Bundle();
        params.putString("gps_missing_reason", gpsMissingReason);
        logEvent("gps_missing", params);
    }

    public void logImportMap(String type) {
        Bundle params = new Bundle();
        params.putString("content_type", type);
        logEvent("routes_import_map", params);
    }

    public void logInAppUpdate() {
        Bundle params = new Bundle();
        logEvent("routes_inappupdate", params);
    }

    public void logLoadRoute(String source) {
        Bundle params = new Bundle();
        // medium is the current map type from preferences; content_type is the caller's source
        // string.
        String medium = preferences.getMapType();
        params.putString("medium", medium);
        params.putString("content_type", source);
        logEvent("routes_load_route", params);
    }

    public void logNavigationStart() {
        // Stores the start time that logNavigation reads later; logRecorderStart and
        // logSimulationStart write the same AppState field.
        AppState.setSessionStartTime(System.currentTimeMillis());
        String medium = preferences.getMapType();
        Bundle params = new Bundle();
        params.putString("medium", medium);
        // The turning_instruction parameter is taken from preferences.isTurningInstructionsEnabled().
        String turningInstructions = preferences.isTurningInstructionsEnabled() ? "on" : "off";
        params.putString("turning_instruction", turningInstructions);
        logEvent("routes_navigation_start", params);
    }

    public void logRecorderStart() {
        AppState.setSessionStartTime(System.currentTimeMillis());
        String medium = preferences.getMapType();
        Bundle params = new Bundle();
        params.putString("medium", medium);
        logEvent("routes_recorder_start", params);
    }

    public void logSimulationStart() {
        // Unlike the navigation and recorder starts, the simulation start logs no medium.
        AppState.setSessionStartTime(System.currentTimeMillis());
        Bundle params = new Bundle();
        logEvent("routes_simulation_start", params);
    }

    /**
     * Logs whole seconds since AppState.getSessionStartTime(). Nothing is logged if that time is 0 or
     * less, or if under 20 s have passed. For example, an alert time 45,000 ms ago logs 45.
     */
    public void logNavigation() {
        // The start time is not reset after logging, so a second call later logs a longer duration
        // measured from the same start.
        long startTime = AppState.getSessionStartTime();
        if (startTime > 0) {
            // Integer division truncates to whole seconds, so 19,999 ms gives 19 and is dropped
            // below, while 20,000 ms gives 20 and is logged.
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            if (duration < 20L) {
                return;
            }

            Bundle params = new Bundle();
            params.putLong("duration_measurement", duration);
            logEvent("routes_navigation", params);
        }
    }

    public void logRecorder() {
        // Same rules and 20 s floor as logNavigation, under the event name routes_recorder.
        long startTime = AppState.getSessionStartTime();
        if (startTime > 0) {
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            if (duration < 20L) {
                return;
            }

            Bundle params = new Bundle();
            params.putLong("duration_measurement", duration);
            logEvent("routes_recorder", params);
        }
    }

    public void logSimulation() {
        // Same rules as logNavigation. A start time set by logNavigationStart or logRecorderStart
        // is measured here too, since all three share one AppState field.
        long startTime = AppState.getSessionStartTime();
        if (startTime > 0) {
            long duration = (System.currentTimeMillis() - startTime) / 1000;
            if (duration < 20L) {
                return;
            }

            Bundle params = new Bundle();
            params.putLong("duration_measurement", duration);
            logEvent("routes_simulation", params);
        }
    }
}
