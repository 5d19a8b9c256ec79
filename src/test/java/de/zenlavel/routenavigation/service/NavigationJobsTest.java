/*
 * Drives MainActivity's map screen under Robolectric through whole sessions: a GPX walk is written
 * to a file and opened by a view intent, buttons are clicked, and the bound
 * BackgroundNavigationService is built by hand so simulated GPS fixes reach it. Time moves only
 * when the helpers idle the main looper, and each fix comes one looper second after the last.
 * Outcomes are read from NavigationMode, stored preferences, the foreground notification, the
 * vibrator, started services and dialogs. Singletons and click stamps live in static fields, so
 * setUp resets them before every test.
 */
package de.zenlavel.routenavigation.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.highlight.Highlight;
import com.ncorti.slidetoact.SlideToActView;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import app.route.AppState;
import app.route.DistanceFormatter;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.RecordedRoute;
import app.route.Route;
import app.ui.action.MapButtonHandler;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.AlertFeedback;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.ui.MainActivity;

/** The jobs on the map screen that run a session: navigate, stop, record, save, simulate, reverse, mute, mode, PiP. */
@RunWith(RobolectricTestRunner.class)
public class NavigationJobsTest {

    /** A straight walk east along 48°N: 25 points about 45 m apart, 1.07 km in all. */
    static final int POINTS = 25;
    /**
     * At 48 degrees north 0.0006 degrees of longitude is about 111,195 m × cos 48° × 0.0006, near
     * 44.6 m.
     */
    static final double STEP = 0.0006;

    Application app;
    SharedPreferencesEditor prefs;
    MainActivity activity;
    ActivityController<MainActivity> screen;
    /**
     * Built anew on each click call and set nowhere else.
     */
    ServiceController<BackgroundNavigationService> service;
    /**
     * Set only once click has delivered a BackgroundNavigationService start; moveTo needs it.
     */
    ShadowLocationManager gps;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        prefs = new SharedPreferencesEditor();
        prefs.setLastSync(1L);
        // Location services start switched on; the test that needs them off switches them off
        // again.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
    }

    /** Static state as a newly started process has it (Robolectric keeps one class loader for all tests). */
    public static void freshProcess() throws Exception {
        for (Class<?> c : new Class<?>[] {AppState.class, NavigationMode.class}) {
            // Sets each class's static instance field to null, the state a new process starts
            // with.
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // These click stamps go back to 0 so a click from an earlier test is not counted as
        // recent; the travel mode test shows that clicks too soon after an accepted one are
        // ignored.
        for (String name : new String[] {"lastTimelineClick", "lastPlayClick", "lastRecordClick", "lastTurnAroundClick", "lastModeClick"}) {
            Field f = MapButtonHandler.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, 0L);
        }
    }

    static String gpx(int points) {
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\"><trk><name>Walk</name><trkseg>");
        for (int i = 0; i < points; i++) {
            // Points run east along one latitude, heights rising 1 m per point, with no time
            // elements.
            b.append("<trkpt lat=\"48.0\" lon=\"").append(11.0 + i * STEP).append("\"><ele>").append(500 + i).append("</ele></trkpt>");
        }
        return b.append("</trkseg></trk></gpx>").toString();
    }

    static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        // Accuracy 5 m, speed 1.5 m/s and bearing 90 degrees, heading east along the walk.
        l.setAccuracy(5f);
        l.setSpeed(1.5f);
        l.setBearing(90f);
        l.setTime(System.currentTimeMillis());
        // SystemClock here follows Robolectric's clock, so each fix's elapsed-realtime stamp grows
        // as idle advances it.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    static void idle(long millis) {
        // Advances the main looper's clock by the given time and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the walk as another app's "open with" would, and waits until it is on the map. */
    MainActivity openRoute(String gpx) throws Exception {
        File file = new File(app.getCacheDir(), "walk.gpx");
        try (FileWriter w = new FileWriter(file)) {
            w.write(gpx);
        }
        // setClass sends the view intent straight to MainActivity, and setup runs it through
        // create, start and resume.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)).setClass(app, MainActivity.class);
        screen = Robolectric.buildActivity(MainActivity.class, view).setup();
        activity = screen.get();
        // The route loads asynchronously, so this polls up to 50 times, each advancing the looper
        // 100 ms and sleeping 20 ms of real time; the assertion fails if NavigationMode has not
        // reached 1 by then.
        for (int i = 0; i < 50 && NavigationMode.getInstance().getMode() != 1; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertEquals("route loaded", 1, NavigationMode.getInstance().getMode());
        return activity;
    }

    /** The last known position the play button's location check finds, here the route's start. */
    void haveFixAtStart() {
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(48.0, 11.0));
    }

    /** Android creates the service the activity binds and starts; returns its start intent. */
    Intent click(int fab, Class<?> started) {
        // The service is created before the click so that the binder it returns can be registered
        // for the activity's bindService call.
        service = Robolectric.buildService(BackgroundNavigationService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BackgroundNavigationService.class), service.get().onBind(null));
        activity.findViewById(fab).performClick();
        // The click's posted work runs during these 10 ms before the started intents are read.
        idle(10);
        Intent intent = nextService(started);
        // Only a BackgroundNavigationService start gets onStartCommand run, with flags 0 and start
        // id 1; the gps shadow is then taken from the service so later fixes go to it.
        if (intent != null && started == BackgroundNavigationService.class) {
            service.withIntent(intent).startCommand(0, 1);
            gps = shadowOf((LocationManager) service.get().getSystemService(Context.LOCATION_SERVICE));
        }
        return intent;
    }

    Intent nextService(Class<?> cls) {
        Intent i;
        // Each call removes intents from the started-service queue until one for cls appears, so
        // intents it skips or returns are gone for later calls; null means none was found.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    void walk(int from, int to) {
        for (int i = from; i <= to; i++) {
            moveTo(48.0, 11.0 + i * STEP);
        }
    }

    void moveTo(double lat, double lon) {
        // One looper second passes before each fix, then 10 ms after it so the handling posted for
        // the fix has run.
        idle(1000);
        gps.simulateLocation(fix(lat, lon));
        idle(10);
    }

    Notification notification() {
        // 3820 is the id the play test finds as the service's foreground notification.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3820);
    }

    static String title(Notification n) {
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    long[] lastVibration() {
        // The pattern of the most recent vibrate call, compared against AlertFeedback's patterns.
        return shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern();
    }

    /** Drags the slider of the slide-to-stop dialog from its start to its end. */
    static void slide(Dialog dialog) {
        SlideToActView slider = dialog.findViewById(R.id.slideToActView);
        // The dialog view may have no size in the test, so the slider is laid out at 600 by 120
        // pixels before touches are sent.
        if (slider.getWidth() == 0) {
            slider.layout(0, 0, 600, 120);
        }
        long t = SystemClock.uptimeMillis();
        float y = slider.getHeight() / 2f;
        // Down at x 40, then move and up at x 700, beyond the 600 px right edge, 50 ms apart, so
        // the slide reaches its end.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 700, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 700, y, 0));
    }

    @Test
    public void playNavigatesInTheForegroundUntilTheDestination() throws Exception {
        openRoute(gpx(POINTS));
        haveFixAtStart();

        Intent intent = click(R.id.fabPlay, BackgroundNavigationService.class);

        // After play NavigationMode is 2 and the start extra is "false"; the recording test
        // expects 5 and "true" instead.
        assertEquals(2, NavigationMode.getInstance().getMode());
        assertEquals("false", intent.getStringExtra("mode-navigation-or-recorder"));
        assertEquals(3820, shadowOf(service.get()).getLastForegroundNotificationId());
        assertEquals("NAVIGATION", title(notification()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification().contentIntent).getSavedIntent().getComponent().getClassName());

        // After fixes at points 1 to 12 the last stored checkpoint lies on point 12, longitude
        // 11.0 + 12 × 0.0006.
        walk(1, 12);
        assertEquals("ON THE ROUTE", title(notification()));
        NavigationCheckpoint here = prefs.getLastCheckpoint();
        assertEquals(12, here.getNearestWaypointIndex());
        assertEquals(11.0 + 12 * STEP, here.getLongitude(), 1e-9);
        assertTrue(notification().extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString().startsWith("493 m ○ "));

        // Fixes 13 to 24 reach the last point, giving the reached vibration and a stored recording
        // marked as destination reached.
        walk(13, POINTS - 1);
        assertArrayEquals(AlertFeedback.reachedPattern, lastVibration());
        RecordedRoute saved = prefs.getRecordedRoute();
        assertTrue(saved.isDestinationReached());
        assertTrue(saved.getName().startsWith("Routes-Recorded"));
    }

    @Test
    public void leavingTheRouteAlertsAndComingBackClearsTheAlert() throws Exception {
        openRoute(gpx(POINTS));
        haveFixAtStart();
        click(R.id.fabPlay, BackgroundNavigationService.class);
        walk(1, 10);

        // 0.002 degrees of latitude north of the line, about 222 m, beside point 11.
        moveTo(48.002, 11.0 + 11 * STEP);

        assertEquals("OFF THE ROUTE", title(notification()));
        NavigationCheckpoint away = prefs.getLastCheckpoint();
        assertTrue(away.isRouteLeft());
        assertTrue(away.getLabel(), away.getLabel().contains("|ROUTE_LEFT_FIRST|"));
        assertArrayEquals(AlertFeedback.alarmPattern, lastVibration());

        // Back on the line at point 12, so the label records the return and the title changes
        // back.
        moveTo(48.0, 11.0 + 12 * STEP);

        assertEquals("ON THE ROUTE", title(notification()));
        assertTrue(prefs.getLastCheckpoint().getLabel().contains("|BACK_ON_TRACK|"));
    }

    @Test
    public void noPositionYetKeepsTheRouteWaiting() throws Exception {
        openRoute(gpx(POINTS));

        // No last known location was set, so the click starts no service, leaves the mode at 1 and
        // shows a dialog.
        activity.findViewById(R.id.fabPlay).performClick();

        assertEquals(1, NavigationMode.getInstance().getMode());
        assertNull(nextService(BackgroundNavigationService.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(instrumentedPackages = {"app.services", "app.ui.action", "de.zenlavel.routenavigation.communication"})
    public void aNavigationCutShortIsOfferedForDiscardingBeforeTheNextStart() throws Exception {
        openRoute(gpx(POINTS));
        haveFixAtStart();
        // Three seconds pass before each play click on the clock the instrumented packages read.
        idle(3000);
        click(R.id.fabPlay, BackgroundNavigationService.class);
        walk(1, 6);
        // Destroying screen and service after six fixes leaves NavigationMode at 4.
        screen.destroy();
        service.destroy();
        assertEquals(4, NavigationMode.getInstance().getMode());

        // A new activity without an intent answers play with a dialog whose neutral button reads
        // DISCARD, while the mode reads 1.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(3000);
        activity.findViewById(R.id.fabPlay).performClick();

        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("DISCARD", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals(1, NavigationMode.getInstance().getMode());
        offer.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle(10);
        // Discarding removes the stored recording, after which play starts navigation with mode 2.
        assertNull(prefs.getRecordedRoute());

        idle(3000);
        click(R.id.fabPlay, BackgroundNavigationService.class);
        assertEquals(2, NavigationMode.getInstance().getMode());
    }

    @Test
    public void slideStopsNavigationAndContinueResumesIt() throws Exception {
        openRoute(gpx(POINTS));
        haveFixAtStart();
        click(R.id.fabPlay, BackgroundNavigationService.class);
        walk(1, 6);

        // The back press opens the slide-to-stop dialog; sliding stops the service, sets mode 3
        // and shows a controls dialog.
        activity.onBackPressed();
        slide(ShadowDialog.getLatestDialog());

        assertEquals(3, NavigationMode.getInstance().getMode());
        assertEquals(BackgroundNavigationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Dialog controls = ShadowDialog.getLatestDialog();
        assertTrue(controls.isShowing());

        // The secondary button resumes: mode 2 and a new start of the service.
        controls.findViewById(R.id.secondaryActionButton).performClick();

        assertEquals(2, NavigationMode.getInstance().getMode());
        assertNotNull(nextService(BackgroundNavigationService.class));

        activity.onBackPressed();
        slide(ShadowDialog.getLatestDialog());
        // After a second stop the primary button sets mode 4 and starts LocalFileStorageService
        // with action "recording".
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryActionButton).performClick();

        assertEquals(4, NavigationMode.getInstance().getMode());
        assertEquals("recording", nextService(LocalFileStorageService.class).getStringExtra("action"));
    }

    @Test
    public void recordingIsSavedAsGpxAndJsonAndReloadedAsRoute() throws Exception {
        // No route is opened; recording starts from an empty map.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        haveFixAtStart();

        Intent intent = click(R.id.fabRecord, BackgroundNavigationService.class);

        assertEquals(5, NavigationMode.getInstance().getMode());
        assertEquals("true", intent.getStringExtra("mode-navigation-or-recorder"));
        walk(1, 8);
        assertEquals("RECORDING THE ROUTE", title(notification()));

        activity.onBackPressed();
        slide(ShadowDialog.getLatestDialog());
        assertEquals(6, NavigationMode.getInstance().getMode());
        // Sliding gives mode 6; the primary button moves on to 7 and sends the save request.
        ShadowDialog.getLatestDialog().findViewById(R.id.primaryActionButton).performClick();
        assertEquals(7, NavigationMode.getInstance().getMode());

        Intent save = nextService(LocalFileStorageService.class);
        assertEquals("recording", save.getStringExtra("action"));
        // handleIntent runs the storage service's work synchronously on the test thread.
        Robolectric.buildIntentService(LocalFileStorageService.class, save).handleIntent();

        // Exactly one folder is expected under recordings, holding this recording's .gpx and .json
        // files.
        File[] folders = new File(app.getExternalFilesDir(null), "recordings").listFiles();
        assertEquals(1, folders.length);
        File gpxFile = null;
        File jsonFile = null;
        for (File f : folders[0].listFiles()) {
            if (f.getName().endsWith(".gpx")) gpxFile = f;
            if (f.getName().endsWith(".json")) jsonFile = f;
        }
        String track = new String(Files.readAllBytes(gpxFile.toPath()));
        // Splitting on "<trkpt " gives one piece more than there are matches, so 8 points, one per
        // fix from 1 to 8.
        assertEquals(8, track.split("<trkpt ").length - 1);
        assertTrue(new String(Files.readAllBytes(jsonFile.toPath())).contains("\"recordedDistance\": 3"));
        assertNull(RecordedRoute.getCurrent());

        // The saved recording is loaded back as the current route asynchronously, so the same
        // polling as in openRoute waits for mode 1.
        for (int i = 0; i < 50 && NavigationMode.getInstance().getMode() != 1; i++) {
            idle(100);
            Thread.sleep(20);
        }
        assertEquals(1, NavigationMode.getInstance().getMode());
        Route reloaded = prefs.getCurrentRoute();
        assertEquals(8, reloaded.getPointCount());
    }

    @Test
    public void shortRecordingIsNotSaved() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        haveFixAtStart();
        click(R.id.fabRecord, BackgroundNavigationService.class);
        // Only two fixes are given; stopping then goes straight to mode 0 with nothing saved.
        walk(1, 2);

        activity.onBackPressed();
        slide(ShadowDialog.getLatestDialog());

        assertEquals(0, NavigationMode.getInstance().getMode());
        assertNull(nextService(LocalFileStorageService.class));
        assertNull(prefs.getRecordedRoute());
    }

    @Test
    public void recordingNeedsLocationServicesSwitchedOn() throws Exception {
        // Reverses setUp, which switched location services on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.fabRecord).performClick();

        assertEquals(0, NavigationMode.getInstance().getMode());
        assertNull(nextService(BackgroundNavigationService.class));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longPressOnPlaySimulatesTheWalkUntilStopped() throws Exception {
        openRoute(gpx(POINTS));

        activity.findViewById(R.id.fabPlay).performLongClick();
        assertEquals(8, NavigationMode.getInstance().getMode());
        // Simulation is expected to advance one point every 1200 ms, so 4 × 1200 + 100 = 4900 ms
        // reach point 4 but not yet point 5.
        idle(1200 * 4 + 100);

        NavigationCheckpoint shown = prefs.getLastCheckpoint();
        assertEquals(4, shown.getNearestWaypointIndex());
        assertEquals(11.0 + 4 * STEP, shown.getLongitude(), 1e-9);

        // A normal click during simulation stops it; 3600 ms more leave the checkpoint on point 4.
        activity.findViewById(R.id.fabPlay).performClick();
        assertEquals(1, NavigationMode.getInstance().getMode());
        idle(1200 * 3);
        assertEquals(4, prefs.getLastCheckpoint().getNearestWaypointIndex());
    }

    @Test
    public void chartMarksTheSimulatedPositionInImperialUnits() throws Exception {
        // commit writes the units preference synchronously, before the route opens.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("units", "imperial").commit();
        openRoute(gpx(POINTS));
        activity.findViewById(R.id.fabPlay).performLongClick();
        // The chart follows the position from its first update, 12 s on.
        idle(12_000 + 100);

        // LineChart's highlight field is private, so reflection reads the marked entry.
        Field highlight = LineChart.class.getDeclaredField("highlight");
        highlight.setAccessible(true);
        Highlight marked = (Highlight) highlight.get(activity.findViewById(R.id.route_chart));
        // The mark sits on a route point in miles and feet, as the chart plots it.
        boolean onPoint = false;
        for (Route.Coordinate point : prefs.getCurrentRoute().getPoints()) {
            // Cumulative distance is in metres, divided by 1000 before unit conversion; a point
            // matches only if x is within 1e-4 and y within 1e-3, and |= keeps any match.
            onPoint |= Math.abs(DistanceFormatter.toDistanceUnit(point.getCumulativeDistance() / 1000f) - marked.getX()) < 1e-4
                    && Math.abs(DistanceFormatter.toAltitudeUnit(point.getAltitude().floatValue()) - marked.getY()) < 1e-3;
        }
        assertTrue(marked.getX() + " / " + marked.getY(), onPoint);
    }

    @Test
    public void aSinglePointCannotBeSimulated() throws Exception {
        openRoute(gpx(1));

        activity.findViewById(R.id.fabPlay).performLongClick();

        assertEquals(1, NavigationMode.getInstance().getMode());
        assertEquals("NOT AVAILABLE", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
    }

    @Test
    public void turnAroundReversesTheRoute() throws Exception {
        String timed = gpx(POINTS);
        // Each pass times the first untimed point, so point i gets minute 10 + i, minutes 10 to
        // 34, each two digits and one minute apart.
        for (int i = 0; i < POINTS; i++) {
            timed = timed.replaceFirst("</ele></trkpt>", "</ele><time>2020-05-01T10:" + (10 + i) + ":00Z</time></trkpt>");
        }
        openRoute(timed);
        String forwardSpeed = prefs.getCurrentRoute().getAverageSpeedText();

        activity.findViewById(R.id.fabTurnAround).performClick();

        Route reversed = prefs.getCurrentRoute();
        // Reversed, the walk starts at the last point, 11.0 + 24 × 0.0006 = 11.0144, and ends at
        // 11.0.
        assertEquals(11.0 + (POINTS - 1) * STEP, reversed.getStartPoint().longitude, 1e-9);
        assertEquals(11.0, reversed.getEndPoint().longitude, 1e-9);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The details of the reversed route show the speed it is travelled at, not a negative one.
        activity.findViewById(R.id.chart_card).performClick();
        TextView speed = ShadowDialog.getLatestDialog().findViewById(R.id.routeAverageSpeedText);
        assertEquals(forwardSpeed, speed.getText().toString());
    }

    @Test
    public void turnAroundWithoutARouteDoesNothing() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.fabTurnAround).performClick();

        assertNull(prefs.getCurrentRoute());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void muteButtonCyclesSoundOnMutedForTenMinutesMuted() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mute = activity.findViewById(R.id.fabBackgroundMode);

        // Three clicks go 101, 102, 100; background mode counts as active at 101 and not at 100.
        mute.performClick();
        assertEquals(101, prefs.getBackgroundMode());
        assertTrue(prefs.isBackgroundModeActive());
        mute.performClick();
        assertEquals(102, prefs.getBackgroundMode());
        mute.performClick();
        assertEquals(100, prefs.getBackgroundMode());
        assertFalse(prefs.isBackgroundModeActive());
    }

    /**
     * Robolectric runs the app's code on the real clock unless its package is instrumented; with the packages of the
     * timed rules instrumented, System.currentTimeMillis() there is Robolectric's clock, so minutes pass on idling.
     */
    @Test
    @Config(instrumentedPackages = {"app.services", "app.ui.action", "de.zenlavel.routenavigation.communication"})
    public void mutedForTenMinutesTheSoundComesBackOnItsOwn() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.fabBackgroundMode).performClick();

        // Still active after nine minutes, off after eleven.
        idle(9 * 60_000);
        assertTrue(prefs.isBackgroundModeActive());
        idle(2 * 60_000);
        assertFalse(prefs.isBackgroundModeActive());
        // Storing a checkpoint after the timeout leaves the stored mode at 100.
        prefs.setLastCheckpoint(new NavigationCheckpoint(fix(48.0, 11.0)));
        assertEquals(100, prefs.getBackgroundMode());
    }

    @Test
    @Config(instrumentedPackages = {"app.services", "app.ui.action", "de.zenlavel.routenavigation.communication"})
    public void travelModeButtonCyclesUserWalkBike() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mode = activity.findViewById(R.id.fabNavigationMode);
        String first = prefs.getTravelModeSetting();

        idle(1000);
        mode.performClick();
        String second = prefs.getTravelModeSetting();
        // This click, 300 ms after an accepted one, is ignored; the next, 600 ms after the last
        // accepted click, and the last, 510 ms after that, both change the mode, so an ignored
        // click does not restart the wait, which lies between 300 and 510 ms.
        idle(300);
        mode.performClick();
        assertEquals(second, prefs.getTravelModeSetting());
        idle(300);
        mode.performClick();
        String third = prefs.getTravelModeSetting();
        idle(510);
        mode.performClick();

        // The modes cycle BIKE, USER, WALK and back to BIKE.
        assertEquals("BIKE USER WALK BIKE", first + " " + second + " " + third + " " + prefs.getTravelModeSetting());
    }

    @Test
    public void leavingTheAppWhileNavigatingShowsPictureInPictureOnlyInDebugMode() throws Exception {
        openRoute(gpx(POINTS));
        haveFixAtStart();
        // The device reports picture-in-picture support, so only the beta preference decides
        // whether leaving the app enters it.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        click(R.id.fabPlay, BackgroundNavigationService.class);

        activity.onUserLeaveHint();
        // With the beta switch off, leaving during navigation does not enter picture-in-picture.
        assertFalse(activity.isInPictureInPictureMode());

        // the "Beta functions" switch in the settings
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean(app.getString(R.string.prefBeta), true).apply();
        activity.onUserLeaveHint();
        assertTrue(activity.isInPictureInPictureMode());

        // Entering picture-in-picture switches the travel mode to BIKE, and leaving it restores
        // the WALK set before.
        prefs.setTravelModeSetting("WALK");
        activity.onPictureInPictureModeChanged(true, new Configuration());
        assertEquals("BIKE", prefs.getTravelModeSetting());
        activity.onPictureInPictureModeChanged(false, new Configuration());
        assertEquals("WALK", prefs.getTravelModeSetting());
    }
}
