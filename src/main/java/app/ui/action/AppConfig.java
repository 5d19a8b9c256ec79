package app.ui.action;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;

import androidx.preference.PreferenceManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import app.res.StringIds;
import app.route.AppState;
import app.route.NavigationCheckpoint;
import app.route.TimedValue;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.Routes;

/**
 * The app's configuration. Statically: version and build information, the web addresses and
 * flags of the remote configuration (defaults set up by AnalyticsTracker.setupRemoteConfig), the
 * checks of permissions and device state, and fixed thresholds. As an instance: the user's
 * settings in the form the map, the voice assistant and the navigation service use them.
 */
public class AppConfig {

    /** Characters no file name may contain. */
    private static final String FORBIDDEN_FILE_NAME_CHARACTERS = "/\\:*?\"<>|";

    /** Vendor screens that keep apps from running in the background, besides Android's own. */
    private static final ComponentName[] POWER_MANAGERS = {
            new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"),
            new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"),
            new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity"),
            new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"),
            new ComponentName("com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"),
            new ComponentName("com.asus.mobilemanager", "com.asus.mobilemanager.MainActivity")
    };

    /** A checkpoint older than this no longer stands for the current position. */
    private static final long CHECKPOINT_MAX_AGE = 30 * 1000L;

    /**
     * Drops the characters that may not appear in a file name; all other input is kept as typed.
     */
    public static final InputFilter fileNameFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (FORBIDDEN_FILE_NAME_CHARACTERS.indexOf(c) < 0 && !Character.isISOControl(c)) {
                    kept.append(c);
                }
            }
            // null accepts the input unchanged.
            return kept.length() == end - start ? null : kept.toString();
        }
    };

    private final SharedPreferencesEditor preferences = new SharedPreferencesEditor();

    // ---- version and build ----

    private static PackageInfo getPackageInfo() {
        Context context = Routes.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return getPackageInfo().versionName;
    }

    public static int getVersionCode() {
        // getLongVersionCode needs API 28; the app runs from API 26 on.
        return getPackageInfo().versionCode;
    }

    /** The Android version the app runs on, e.g. "Android 14". */
    public static String getBuildInfo() {
        return "Android " + Build.VERSION.RELEASE;
    }

    /** The app's name and version, e.g. "Routes 2.4.1". */
    public static String getLabel() {
        Context context = Routes.getAppContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " " + getVersionName();
    }

    /** getLabel() with the version code and build information. */
    public static String getDebugLabel() {
        return getLabel() + " (" + getVersionCode() + ", " + getBuildInfo() + ")";
    }

    // ---- remote configuration ----

    public static String getBaseUrl() {
        return FirebaseRemoteConfig.getInstance().getString("base_url");
    }

    public static String getHelpPagePath() {
        return FirebaseRemoteConfig.getInstance().getString("help_page_path");
    }

    public static String getSupportPagePath() {
        return FirebaseRemoteConfig.getInstance().getString("support_page_path");
    }

    public static String getOfflineMapsPagePath() {
        return FirebaseRemoteConfig.getInstance().getString("offline_maps_page_path");
    }

    /** The page the onboarding's link step opens below getBaseUrl(). */
    public static String getLinkPath() {
        return FirebaseRemoteConfig.getInstance().getString("link_path");
    }

    public static String getOfflineMapsInfoUrl() {
        return FirebaseRemoteConfig.getInstance().getString("offline_maps_info_url");
    }

    public static String getDownloadBaseUrl() {
        return FirebaseRemoteConfig.getInstance().getString("download_base_url");
    }

    public static String getOfflineMapsPath() {
        return FirebaseRemoteConfig.getInstance().getString("offline_maps_path");
    }

    /** Version code below which the app asks for an update. */
    public static int getMinimumVersion() {
        return (int) FirebaseRemoteConfig.getInstance().getLong("minimum_version");
    }

    public static boolean isUpdateMandatory() {
        return FirebaseRemoteConfig.getInstance().getBoolean("update_mandatory");
    }

    public static boolean isRatingEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("rating_enabled");
    }

    public static boolean isUpdateCheckEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("update_check_enabled");
    }

    public static boolean isBetaEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("beta_enabled");
    }

    // ---- permissions and device state ----

    private static boolean isGranted(String permission) {
        return Routes.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasLocationPermission() {
        return isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static boolean hasInternetPermission() {
        return isGranted(Manifest.permission.INTERNET);
    }

    /** Both storage permissions the onboarding asks for. */
    public static boolean hasStoragePermission() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE) && isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Whether a file given to the app from outside may be read. */
    public static boolean isFileAccessAllowed() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static boolean isStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isIgnoringBatteryOptimizations() {
        Context context = Routes.getAppContext();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    public static boolean isPowerSaveModeOn() {
        PowerManager powerManager = (PowerManager) Routes.getAppContext().getSystemService(Context.POWER_SERVICE);
        return powerManager.isPowerSaveMode();
    }

    /** Whether the device has a vendor's own power management screen (see POWER_MANAGERS). */
    public static boolean hasCustomPowerManagement() {
        return findPowerManager(Routes.getAppContext()) != null;
    }

    private static Intent findPowerManager(Context context) {
        for (ComponentName component : POWER_MANAGERS) {
            try {
                context.getPackageManager().getActivityInfo(component, 0);
                return new Intent().setComponent(component);
            } catch (PackageManager.NameNotFoundException e) {
                // not on this device, try the next one
            }
        }
        return null;
    }

    /** Whether location is switched on in the system settings, i.e. GPS or network location. */
    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) Routes.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Whether the device has the rotation sensor the compass needs. */
    public static boolean hasCompass() {
        SensorManager sensorManager = (SensorManager) Routes.getAppContext().getSystemService(Context.SENSOR_SERVICE);
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    /** Whether the screen is large or extra large, as on tablets. */
    public static boolean isLargeScreen() {
        int size = Routes.getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * A checkpoint stands for the current position when it comes from a real fix (not the
     * placeholder GeoDataService.createMountEverestLocation()) made within the last 30 seconds.
     */
    public static boolean isCheckpointValid(NavigationCheckpoint checkpoint) {
        if (GeoDataService.createMountEverestLocation().getProvider().equals(checkpoint.getProvider())) {
            return false;
        }
        return System.currentTimeMillis() - checkpoint.getTimestamp() < CHECKPOINT_MAX_AGE;
    }

    // ---- settings screens ----

    /** Android's list of apps and their battery optimisation. */
    public static void openBatteryOptimizationSettings(Context context) {
        startSettings(context, new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
    }

    /** The vendor's power management screen, or Android's battery saver settings without one. */
    public static void openPowerManagementSettings(Context context) {
        Intent intent = findPowerManager(context);
        startSettings(context, intent != null ? intent : new Intent(Settings.ACTION_BATTERY_SAVER_SETTINGS));
    }

    private static void startSettings(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---- fixed values ----

    /** The smallest turn, in degrees, that Route.detectSegments marks with a hint. */
    public static float getSegmentThreshold() {
        return 30f;
    }

    /**
     * Milliseconds between location updates, from the sampling rate setting (1 to 5, default 3):
     * 3000 ms at 1, 1000 ms at 3, 600 ms at 5.
     */
    public static long getLocationInterval() {
        int rate = Math.max(1, new SharedPreferencesEditor().getSamplingRate());
        return 3000L / rate;
    }

    // ---- the user's settings ----

    /** Route line width in pixels, from the line width setting (Thin, Medium or Thick). */
    public float getLineWidth() {
        switch (preferences.getLineWidth()) {
            case "Thin":
                return 6f;
            case "Thick":
                return 14f;
            default:
                return 10f;
        }
    }

    /**
     * Route colour from the colour setting: a colour name Android knows (e.g. "Red", "Blue") or
     * "#RRGGBB". Anything else gives red.
     */
    public int getLineColor() {
        try {
            return android.graphics.Color.parseColor(preferences.getColor());
        } catch (IllegalArgumentException e) {
            return android.graphics.Color.RED;
        }
    }

    /** Whether the camera tilts while following: with the "Rotate map" setting, the heading-up view. */
    public boolean isTiltEnabled() {
        return preferences.isMapRotation();
    }

    /** Camera tilt in degrees for a zoom level: none up to zoom 12, then 10 more per level, at most 45. */
    public float getTilt(float zoom) {
        return Math.max(0f, Math.min(45f, (zoom - 12f) * 10f));
    }

    public boolean isKeepScreenOn() {
        Context context = Routes.getAppContext();
        // The "Screen" list setting: "navigation" keeps it on during a session, "system" leaves it to the device.
        return !"system".equals(PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(StringIds.prefKeepScreenOn), "navigation"));
    }

    /**
     * How far, in metres, the position may be from the route before it counts as off route:
     * half the largest step between route points nearby, at least 37.5 and at most 150.
     */
    public float getOffRouteTolerance(float stepDistance) {
        return Math.max(37.5f, Math.min(150f, stepDistance / 2f));
    }

    /** The vibration setting; the alerts on leaving the route vibrate. */
    public boolean isOffRouteAlertEnabled() {
        return preferences.isVibrationAlertsEnabled();
    }

    /**
     * Whether the alert that the route is left is due again: one minute after the last one, or
     * five minutes for a route of a single point, which is left most of the way.
     */
    public boolean shouldAlertLeftRoute(boolean isSinglePoint) {
        long interval = isSinglePoint ? 5 * 60 * 1000L : 60 * 1000L;
        return System.currentTimeMillis() - AppState.getLastRouteLeftAlertTime() > interval;
    }

    /**
     * Metres ahead in which turn hints are looked for, from the turning instructions setting
     * (1 to 5, default 3): 60 m at 1, 100 m at 3, 140 m at 5.
     */
    public float getSearchRadius() {
        return 40f + 20f * preferences.getInstructionInterval();
    }

    /**
     * Milliseconds before the same kind of announcement is spoken again: 60 s at turning
     * instructions setting 1, 20 s at 3, 12 s at 5.
     */
    public long getAnnouncementInterval() {
        return 60000L / Math.max(1, preferences.getInstructionInterval());
    }

    /** Metres before a turn at which it is announced the second time: 20 m at 1, 40 m at 3, 60 m at 5. */
    public int getAnnouncementDistance() {
        return 10 + 10 * preferences.getInstructionInterval();
    }

    /**
     * A navigation, recording or simulation starts. Alert and announcement state of an earlier
     * one is cleared, and the missing-position announcement of ChartUpdater waits its usual two
     * minutes from now, since the first fix may take a while.
     */
    public void startSession() {
        reset();
        AppState.setLastNoPositionAnnouncementTime(System.currentTimeMillis());
    }

    /** Clears the off-route alert timers and the state of the turn announcements. */
    public void reset() {
        AppState.setLastRouteLeftAlertTime(0);
        AppState.setLastNearRouteAlertTime(0);
        AppState.setLastAlertTime(0);
        AppState.setLastSpeechTime(0);
        AppState.setLastRouteTime(0);
        AppState.setRoutePosition(new TimedValue<>(-1, 0, 0L));
    }
}
