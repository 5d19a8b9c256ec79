/*
 * Runs as an Android service that turns location fixes into a recorded route, either as plain
 * recording or as navigation along a stored route. onStartCommand reads the mode from the intent,
 * resumes or creates the current RecordedRoute (and loads the Route when navigating), then starts
 * location updates. Each fix goes through onLocationChanged, which filters it, wraps it in a
 * NavigationCheckpoint and hands it to the recording or the navigation handler. The navigation
 * handler measures the distance to the route, takes the off-route, arrival or on-route branch,
 * schedules sounds and vibrations through AlertFeedback and refreshes the notification. Off-route
 * alert timestamps shared through AppState decide whether an alert is a first one or a repeat.
 * Lifecycle and memory callbacks save the recording.
 */
package de.zenlavel.routenavigation.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import app.res.R;
import app.route.Annotation;
import app.route.AppState;
import app.route.NavigationCheckpoint;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.AnalyticsTracker;
import app.ui.action.AppConfig;
import app.ui.action.LocaleContextWrapper;
import app.ui.action.MapUiUtils;

import de.zenlavel.routenavigation.communication.AlertFeedback;
import de.zenlavel.routenavigation.communication.NotificationHelper;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The service registers itself as the LocationListener, so startLocationUpdates and
 * stopLocationUpdates add and remove this same instance.
 */
public class BackgroundNavigationService extends Service implements LocationListener {

    /**
     * Both handlers append to this recording. It stays null until onStartCommand sets it, and the
     * lifecycle callbacks save it as it is.
     */
    private RecordedRoute recording = null;

    /**
     * Set only in navigation mode, so it is null while plain recording runs.
     */
    private Route route = null;

    /**
     * Best fix seen so far. onLocationChanged drops any update that isBetterLocation does not rank
     * above it.
     */
    private Location lastLocation = null;

    private GeoDataService geoData;

    private AppConfig navigationSettings;

    private SharedPreferencesEditor preferences;

    /**
     * Largest step distance around the nearest waypoint, from which the off-route tolerance is
     * derived. It is seeded at waypoint 0 when navigation starts.
     */
    private float stepDistance;

    private LocationManager locationManager = null;

    private PowerManager.WakeLock wakeLock = null;

    /**
     * Read from the start intent on every onStartCommand, and decides which handler receives the
     * fixes.
     */
    private boolean recordingMode;

    private NotificationHelper notificationHelper;

    private AlertFeedback alertFeedback = null;

    /**
     * Synchronized on the service, so two calls cannot run at once. The order of steps matters:
     * the distances and nearest waypoint come first, the tolerance depends on that waypoint, and
     * isOffRoute needs the tolerance.
     */
    private synchronized void handleNavigationLocation(NavigationCheckpoint checkpoint) {

        GeoDataService.updateDistancesToTarget(checkpoint, route);

        // Snapping is used only with turn instructions on and a route of more than one point.
        // Otherwise only the nearest route point is looked up.
        boolean snapToRoute = preferences.isTurningInstructionsEnabled() && !route.isSinglePoint();
        if (snapToRoute)
            GeoDataService.snapToRoute(checkpoint, route, recording);
        else
            GeoDataService.findNearestRoutePoint(checkpoint, route);

        stepDistance = GeoDataService.maxStepDistanceAround(route, checkpoint.getNearestWaypointIndex());
        // The tolerance comes from the spacing of route points near the current waypoint. It is
        // stored on the checkpoint for isOffRoute and for the later nearby-range search.
        float routeTolerance = navigationSettings.getOffRouteTolerance(stepDistance);
        checkpoint.setDistanceToRouteTolerance(routeTolerance);

        // Read before the new checkpoint is added; afterwards it would return the checkpoint
        // itself.
        NavigationCheckpoint prevCheckpoint = recording.getLastCheckpoint();
        recording.addCheckpoint(checkpoint);

        boolean offRoute = GeoDataService.isOffRoute(route, checkpoint);

        // evaluateCheckpoint also reports whether the movement runs against the route direction,
        // which selects the BACKWARD hint further down.
        boolean isBackward = recording.evaluateCheckpoint(checkpoint, route);

        // The first fix has no predecessor. Using the fix itself keeps the ROUTE_LEFT_SHORT
        // comparison from dereferencing null.
        if (prevCheckpoint == null)
            prevCheckpoint = checkpoint;

        if (offRoute) {
            checkpoint.setRouteLeft(true);

            Annotation annotation = null;

            // Within 50 m of a snapped route, the user gets a near-by hint. Farther away, the
            // left-route alarm path runs instead. Resetting the left-route time here makes a later
            // far departure count as a first one again.
            if (snapToRoute && checkpoint.getDistanceToRoute() < 50f) {
                AppState.setLastRouteLeftAlertTime(0);

                if (navigationSettings.isOffRouteAlertEnabled()) {
                    // A direction is named only for a moving fix with a non-zero bearing; a
                    // bearing of exactly 0 falls to the generic message.
                    if (checkpoint.isMoving() && checkpoint.getBearing() != 0d) {
                        Location currentLocation = new Location("");
                        currentLocation.setLatitude(checkpoint.getLatitude());
                        currentLocation.setLongitude(checkpoint.getLongitude());
                        Location snappedLocation = new Location("");
                        snappedLocation.setLatitude(checkpoint.getSnappedLatLng().latitude);
                        snappedLocation.setLongitude(checkpoint.getSnappedLatLng().longitude);
                        float direction = GeoDataService.bearingBetweenLocations(currentLocation, snappedLocation);
                        float diff = GeoDataService.absoluteDifference(checkpoint.getBearing(), direction);
                        annotation = new Annotation("SERVICE", checkpoint.getNearestWaypointIndex(), "", diff);

                        // The bands split the angle between heading and the way back: within 45°
                        // of straight ahead is forward, 135–225 is backward, 45–135 is right and
                        // 225–315 is left. The boundaries 45 and 315 count as forward, while 135
                        // and 225 count as backward. For example, a diff of 100 gives
                        // ROUTE_GO_OFFRIGHT.
                        if ((diff >= 315 && diff <= 360) || (diff >= 0 && diff <= 45))
                            annotation.setMessageKey("ROUTE_GO_OFFFOREWARD");
                        else if (diff >= 135 && diff <= 225)
                            annotation.setMessageKey("ROUTE_GO_OFFBACKWARD");
                        else if (diff > 45 && diff < 135)
                            annotation.setMessageKey("ROUTE_GO_OFFRIGHT");
                        else if (diff > 225 && diff < 315)
                            annotation.setMessageKey("ROUTE_GO_OFFLEFT");
                    } else {
                        // Without a usable heading no side can be named, so a generic near-by
                        // message with angle 0 is used.
                        annotation = new Annotation("SERVICE", checkpoint.getNearestWaypointIndex(), "", 0);
                        annotation.setMessageKey("ROUTE_GO_OFFROUTE_NEAR_BY");
                    }

                    alertFeedback.scheduleVibration(AlertFeedback.errorPattern);
                    AppState.setLastNearRouteAlertTime(System.currentTimeMillis());
                }

            } else {
                // Clears the near-route time. Outside this method's off-route branches, it is read
                // only by the back-on-route check.
                AppState.setLastNearRouteAlertTime(0);

                // A zero time means there has been no left-route alert since the last reset, so
                // this is the first one. Single-point routes get ROUTE_LEFT_NORMAL, others get
                // ROUTE_LEFT_FIRST plus the ringtone, and both get the alarm vibration.
                if (AppState.getLastRouteLeftAlertTime() == 0) {
                    annotation = new Annotation("SERVICE", checkpoint.getNearestWaypointIndex(), "", 0);

                    if (route.isSinglePoint())
                        annotation.setMessageKey("ROUTE_LEFT_NORMAL");
                    else {
                        annotation.setMessageKey("ROUTE_LEFT_FIRST");
                        alertFeedback.scheduleSound(preferences.getRingtone());
                    }

                    alertFeedback.scheduleVibration(AlertFeedback.alarmPattern);
                    AppState.setLastRouteLeftAlertTime(System.currentTimeMillis());
                } else if (navigationSettings.shouldAlertLeftRoute(route.isSinglePoint())) {
                    annotation = new Annotation("SERVICE", checkpoint.getNearestWaypointIndex(), "", 0);

                    // SHORT is chosen when the previous fix was also off route and the distance
                    // shrank, for example 80 m then 60 m.
                    if (prevCheckpoint.isRouteLeft() && checkpoint.getDistanceToRoute() < prevCheckpoint.getDistanceToRoute())
                        annotation.setMessageKey("ROUTE_LEFT_SHORT");
                    else
                        annotation.setMessageKey("ROUTE_LEFT_NORMAL");

                    // On repeats the ringtone plays only when announcements are off.
                    if (!preferences.isAnnouncementEnabled())
                        alertFeedback.scheduleSound(preferences.getRingtone());

                    alertFeedback.scheduleVibration(AlertFeedback.errorPattern);
                    AppState.setLastRouteLeftAlertTime(System.currentTimeMillis());
                }
            }

            // Labels are attached only in snap mode. Without snapping, the label is cleared even
            // when an alert fired.
            if (annotation != null && snapToRoute) {
                annotation.setDistance((int) checkpoint.getDistanceToRoute());
                checkpoint.setLabel(annotation.build());
            } else {
                checkpoint.setLabel(null);
            }

            // Notifications are built only from API 26 on, matching where notificationHelper is
            // created.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String title = getString(R.string.n_pause);
                if (route.isSinglePoint())
                    title = getString(R.string.n_hide);
                String description = recording.getDistanceText() + " ○ " + recording.getDurationText();
                String details = description + " ○ " + recording.getAverageSpeedText();
                // Test builds append the checkpoint count and the truncated tolerance. For
                // example, 12 checkpoints and a tolerance of 25.7 give "12wp ○ 25tm".
                if (AppState.isTestBuild()) {
                    description += " ○ " + recording.getCheckpointCount() + "wp" + " ○ " + ((int) routeTolerance) + "tm";
                    details += " ○ " + recording.getCheckpointCount() + "wp" + " ○ " + ((int) routeTolerance) + "tm";
                }
                String text = String.format(getString(R.string.n_checkpoint_position), description.toUpperCase(), checkpoint.getLocationString(), "" + checkpoint.getAccuracy(), "" + checkpoint.getProvider(), "" + checkpoint.getDistanceToRouteText());
                notificationHelper.showNotification(title, details, text, "navigation");
            }
        } else if (checkpoint.getDistanceToEnd() < 15f && recording.wasFarFromEnd()) {
            // Arrival needs a fix within 15 m of the end, a recording that was far from the end
            // before, and no earlier arrival.
            if (!recording.isDestinationReached()) {

                // A loop ends where it starts, so arrival counts only after more than half its
                // length has been recorded. For example, a 10 km loop needs over 5 km.
                if (!route.isLoop() || recording.getRecordedDistance() > route.getTotalDistance() * 0.5) {
                    alertFeedback.scheduleSound("sound-destination-reached");
                    alertFeedback.scheduleVibration(AlertFeedback.reachedPattern);

                    // The contains check keeps the arrival checkpoint from appearing twice in the
                    // list.
                    if (!recording.getCheckpoints().contains(checkpoint))
                        recording.getCheckpoints().add(checkpoint);
                    // After this, isDestinationReached is true, so later fixes near the end skip
                    // the block.
                    recording.setDestinationReached(true);
                    recording.finish();
                    RecordedRoute.save(recording);
                    preferences.markLastUpdate();
                }
            }
        } else {
            // Back on the route: reset the off-route alert timers
            if (AppState.getLastRouteLeftAlertTime() != 0 || AppState.getLastNearRouteAlertTime() != 0) {
                AppState.setLastRouteLeftAlertTime(0);
                AppState.setLastNearRouteAlertTime(0);

                // BACK_ON_TRACK is labelled only on routes with more than one point.
                if (!route.isSinglePoint())
                    checkpoint.setLabel(new Annotation("SERVICE", checkpoint.getNearestWaypointIndex(), "BACK_ON_TRACK", 0).build());
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String title = getString(R.string.n_on_route);
                String description = recording.getDistanceText() + " ○ " + recording.getDurationText();
                String details = description + " ○ " + recording.getAverageSpeedText();
                if (AppState.isTestBuild()) {
                    description += " ○ " + recording.getCheckpointCount() + "wp" + " ○ " + ((int) routeTolerance) + "tm";
                    details += " ○ " + recording.getCheckpointCount() + "wp" + " ○ " + ((int) routeTolerance) + "tm";
                }
                String text = String.format(getString(R.string.n_routelength_speed), description, recording.getSpeedSummary());
                notificationHelper.showNotification(title, details, text, "navigation");
            }

            // Hints are added only in snap mode, and only when this fix got no BACK_ON_TRACK
            // label.
            if (snapToRoute && checkpoint.getLabel() == null) {
                if (isBackward) {
                    // The BACKWARD warning is shown only when the checkpoint lies near at most one
                    // index range of the route.
                    if (GeoDataService.findNearbyIndexRanges(checkpoint, route, checkpoint.getDistanceToRouteTolerance()).size() <= 1)
                        checkpoint.setLabel(new Annotation("SERVICE", -1, "BACKWARD", 180).build());
                } else {
                    float snapDistance = navigationSettings.getSearchRadius();
                    // Looks for a route annotation within the configured search radius. If none is
                    // found, the label is cleared.
                    Annotation annotation = route.findHintNear(checkpoint, snapDistance);
                    if (annotation == null)
                        checkpoint.setLabel(null);
                    else
                        checkpoint.setLabel(annotation.build());
                }
            }
        }

        // Runs for every branch, including arrival and off route.
        MapUiUtils.setInfoText(recording.getDistanceText() + "   •   " + recording.getDurationText() + "   •   " + recording.getAverageSpeedText());
    }

    /**
     * Recording mode only appends the checkpoint and updates the notification and info text; no
     * route checks are made.
     */
    private void handleRecordingLocation(NavigationCheckpoint checkpoint) {
        recording.addCheckpoint(checkpoint);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String title = getString(R.string.n_recording_route);
            String shortDescription = recording.getDistanceText() + " ○ " + recording.getDurationText();
            String description = shortDescription + " ○ " + recording.getAverageSpeedText();
            if (AppState.isTestBuild()) {
                shortDescription += " ○ " + recording.getCheckpointCount() + "wp";
                description += " ○ " + recording.getCheckpointCount() + "wp";
            }
            String text = String.format(getString(R.string.n_routelength_speed), shortDescription, recording.getSpeedSummary());
            notificationHelper.showNotification(title, description, text, "recorder");
        }

        MapUiUtils.setInfoText(recording.getDistanceText() + "   •   " + recording.getDurationText() + "   •   " + recording.getAverageSpeedText());
    }

    /**
     * Earlier registrations are removed first so repeated starts do not register twice. Each
     * enabled provider reports at the configured interval with no minimum distance. Any exception,
     * such as a SecurityException for a missing permission, goes to analytics and leaves the seed
     * fixes null.
     */
    private void startLocationUpdates() {
        stopLocationUpdates();

        Location gpsLocation = null;
        Location networkLocation = null;
        try {
            long locationInterval = AppConfig.getLocationInterval();
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, locationInterval, 0, this);
                gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            if (isNetworkEnabled) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, locationInterval, 0, this);
                networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
        }

        // With no GPS fix, the network fix is used, and it may be null.
        if (gpsLocation != null) {
            if (geoData.isBetterLocation(gpsLocation, networkLocation))
                lastLocation = gpsLocation;
            else
                lastLocation = networkLocation;
        } else
            lastLocation = networkLocation;
    }

    /**
     * Returns true when there is no earlier checkpoint, so the first fix always counts as moved.
     */
    private boolean isMovedSignificantly(NavigationCheckpoint checkpoint) {
        NavigationCheckpoint last = recording.getLastCheckpoint();
        if (last == null || checkpoint == null)
            return true;

        float distance = GeoDataService.distanceBetweenLatLngs(last.getLatLng(), checkpoint.getLatLng());

        // GPS jumps are filtered by a threshold derived from the accuracy, kept between 0.5m and 50m
        float minDistance = checkpoint.getAccuracy() * 1.3f;
        // For example, an accuracy of 10 m needs over 13 m of movement, while an accuracy of 60 m
        // would give 78 and is capped at 50.
        if (minDistance > 50)
            minDistance = 50f;
        if (minDistance < 0.5f)
            minDistance = 0.5f;

        return distance > minDistance;
    }

    /**
     * Scans the running services for this class by name. getRunningServices is deprecated and may
     * list only the caller's own services on newer Android.
     */
    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BackgroundNavigationService.class.getName().equals(service.service.getClassName()))
                return true;
        }
        return false;
    }

    /**
     * The null check covers calls made before onCreate has set the manager.
     */
    private void stopLocationUpdates() {
        if (locationManager != null)
            locationManager.removeUpdates(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the preferred locale so getString resolves in that language.
        // It falls back to the raw base when the wrapper is null.
        ContextWrapper newContext = LocaleContextWrapper.wrapWithPreferredLocale(base);
        super.attachBaseContext(newContext != null ? newContext : base);
    }

    /**
     * Releases only while the lock is held. The lock is acquired in onCreate.
     */
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld())
            wakeLock.release();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Bound clients get a LocalBinder that returns this same instance, so it works only
        // in-process.
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public BackgroundNavigationService getService() {
            return BackgroundNavigationService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String tag;
        // One manufacturer gets a different wake-lock tag; every branch creates a partial wake
        // lock.
        if (Build.MANUFACTURER.equalsIgnoreCase("Huawei"))
            tag = "LocationManagerService";
        else
            tag = "routes:BackgroundNavigationService";
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        } else {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        }
        // Acquired without a timeout, and released only through releaseWakeLock.
        wakeLock.acquire();

        geoData = new GeoDataService();
        navigationSettings = new AppConfig();
        preferences = new SharedPreferencesEditor();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // notificationHelper stays null below API 26, so every use sits behind the same version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            notificationHelper = new NotificationHelper(this);

        alertFeedback = new AlertFeedback();
    }

    @Override
    public void onDestroy() {
        // Saves the recording, then unregisters this listener.
        RecordedRoute.save(recording);
        stopLocationUpdates();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
        // A fix that is not better than the last one is dropped entirely, without updating
        // lastLocation or the recording.
        if (geoData.isBetterLocation(location, lastLocation)) {
            lastLocation = location;

            NavigationCheckpoint checkpoint = new NavigationCheckpoint(location);
            // Invalid fixes are still passed on. The flag records accuracy, motion and movement
            // beyond the accuracy threshold.
            checkpoint.setValid(checkpoint.isAccurate() && checkpoint.isMoving() && isMovedSignificantly(checkpoint));

            // recordingMode true selects plain recording; false runs route navigation.
            if (recordingMode)
                handleRecordingLocation(checkpoint);
            else {
                handleNavigationLocation(checkpoint);
            }

            // Besides the lifecycle saves, the recording is saved whenever hasDecimalMilestone
            // reports a milestone.
            if (recording.hasDecimalMilestone())
                RecordedRoute.save(recording);

            // The latest accepted checkpoint is persisted to preferences.
            preferences.setLastCheckpoint(checkpoint);
        }
    }

    @Override
    public void onLowMemory() {
        // Saves the recording when the system reports low memory.
        RecordedRoute.save(recording);
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the system may deliver a null intent. In that case setup is
        // skipped and the existing fields are kept.
        if (intent != null) {
            super.onStartCommand(intent, flags, startId);

            String action = intent.getAction();

            // Identify type of call either for Recording or Navigation
            recordingMode = Boolean.valueOf(intent.getStringExtra("mode-navigation-or-recorder"));
            // Clears the left-route time so the first departure in this session alerts as a first
            // one.
            AppState.setLastRouteLeftAlertTime(0);

            // On API 26 and later, a started service must call startForeground promptly, so this
            // happens before the mode-specific setup.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                startForeground(3820, notificationHelper.buildInitializingNotification());

            // Only this action starts a session. Any other action only refreshes the mode and the
            // foreground state.
            if (action.equals("de.zenlavel.routenavigation.service.BackgroundNavigationService")) {
                if (recordingMode) {
                    Calendar calendar = Calendar.getInstance();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
                    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

                    String actionDescription = getString(R.string.action_recorder);
                    String recordingName = "Routes-Recorded " + dateFormat.format(calendar.getTime()) + " (" + timeFormat.format(calendar.getTime()) + "h)";
                    String startedOn = "Start: " + dateFormat.format(calendar.getTime()) + " (" + timeFormat.format(calendar.getTime()) + "h)";

                    // An existing current recording is resumed via touch. Otherwise a new one is
                    // named from the current date (dd.MM.yyyy) and time (HH:mm).
                    recording = RecordedRoute.getCurrent();
                    if (recording != null) {
                        recording.touch();
                    } else {
                        recording = RecordedRoute.create(recordingName, startedOn);
                    }

                    AppState.setPendingAlarm("recordings", recording.getStartTime());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String name = recording.getDescription();
                        notificationHelper.showNotification(actionDescription.toUpperCase(), name, name, "recorder");
                    }

                } else {
                    // Navigation reads the current route from preferences. Its name and
                    // description seed a new recording.
                    route = preferences.getCurrentRoute();
                    recording = RecordedRoute.getCurrent();
                    if (recording != null) {
                        recording.touch();
                    } else {
                        recording = RecordedRoute.create(route.getName(), route.getDescription());
                    }
                    AppState.setPendingAlarm("recordings", recording.getStartTime());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        String title = getString(R.string.n_navigation);
                        String name = route.getName();
                        notificationHelper.showNotification(title, name, name, "navigation");
                    }

                    // Seeds stepDistance at waypoint 0 before the first fix arrives.
                    stepDistance = GeoDataService.maxStepDistanceAround(route, 0);
                }

                // Updates start only after the recording and the route are set, because the
                // handlers use them on the first fix.
                startLocationUpdates();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task saves the recording and stops location updates.
        RecordedRoute.save(recording);
        stopLocationUpdates();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onTrimMemory(int level) {
        // Every trim level triggers a save.
        RecordedRoute.save(recording);
        super.onTrimMemory(level);
    }
}
