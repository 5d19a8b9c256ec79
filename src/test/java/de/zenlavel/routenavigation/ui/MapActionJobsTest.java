/*
 * Opens the map screen under Robolectric and acts on it as a user would, through touches sent to
 * views, dialog buttons and sensor events. It then checks stored preferences, started intents, the
 * clipboard and the Google map's camera. Local helpers send touch sequences, press dialog buttons,
 * build GPS fixes and fetch the map the screen shows. Each action is followed by advancing the
 * paused main looper, since the screen's answers are posted to it; background route loading is
 * awaited with settle. Permissions and the navigation mode are set before the screen starts, so it
 * opens in the state each test needs.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.preference.PreferenceManager;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.Route;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/** Jobs started on the map screen: taps on the map (J19), copying the position (J20), camera (J26), compass (J27), GPS diagnostics (J28). */
@RunWith(RobolectricTestRunner.class)
public class MapActionJobsTest {

    private Application app;

    @Before
    public void grantLocationAsTheUserDid() {
        app = RuntimeEnvironment.getApplication();
        // Granted before any map screen starts, so the location features are on in every test;
        // gpsMissingButtonWorksDownItsChecks still turns location off for the whole system.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Tests set the mode directly and read it afterwards, so the shared instance is refreshed
        // before each one.
        NavigationMode.getInstance().refresh();
    }

    private static void idle(long millis) {
        // Moves the main looper's clock on by the given time and runs every message that falls
        // due, delayed ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper while background work (the app's AsyncTasks) finishes. */
    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times, each round sleeping 20 ms of real time for background threads
        // and then running 100 ms of looper time for what they post. It gives up after about 2 s
        // real and 10 s looper time without failing, and the test's own asserts then report the
        // miss.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle(100);
        }
    }

    private MainActivity startMap() {
        // An explicit MAIN intent with no data, so the screen opens without a file or route to
        // load.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class)).setup().get();
        // One second of looper time lets the map and the other start work finish.
        idle(1000);
        // Each call removes the intent it returns, so the empty loop drains the record; later
        // reads then see only intents the test itself caused.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the voice data check asked for at start
        }
        return activity;
    }

    /** A finger tap in the middle of the map; returns the dialog it opens. */
    private AlertDialog tapMap(MainActivity activity) {
        View map = activity.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // The view's centre in pixels; both events hit the same point only 50 ms apart, so the
        // gesture counts as a tap, not a drag.
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
        // The latest dialog Robolectric recorded; it is null if the tap opened none, and a dialog
        // of another class would fail the cast.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Uses the AlertDialog's own buttons, such as BUTTON_POSITIVE, reached through getButton.
        dialog.getButton(button).performClick();
        idle(1000);
    }

    private static void click(AlertDialog dialog, int id) {
        // For buttons that are views of the dialog's content, such as buttonPrimary, which
        // getButton cannot reach.
        dialog.findViewById(id).performClick();
        idle(1000);
    }

    @Test
    public void tapSetsDestinationAndLoadsItAsRoute() throws Exception {
        MainActivity activity = startMap();
        AlertDialog actions = tapMap(activity);
        click(actions, R.id.buttonPrimary);
        // The route is built by background work, so the test waits until the mode becomes 1 rather
        // than for a fixed time.
        settle(() -> NavigationMode.getInstance().getMode() == 1);

        SharedPreferencesEditor prefs = new SharedPreferencesEditor();
        String code = prefs.getRouteName();
        // The route is named by the tapped point: latitude and longitude as decimals joined by a
        // comma, each possibly negative.
        assertTrue(code, code.matches("-?\\d+\\.\\d+,-?\\d+\\.\\d+"));
        assertTrue(prefs.getRouteContent().contains("<gpx"));
        assertEquals(1, NavigationMode.getInstance().getMode());
        // The loaded route is a single point, the tapped one.
        assertTrue(prefs.getCurrentRoute().isSinglePoint());
    }

    @Test
    public void tapSavesNamedWaypointAndEmptyNameFallsBackToCoordinates() {
        MainActivity activity = startMap();
        // The secondary action asks for a waypoint name in a new dialog.
        click(tapMap(activity), R.id.buttonSecondary);
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.routeNameInput)).setText("Hut");
        press(name, DialogInterface.BUTTON_POSITIVE);

        click(tapMap(activity), R.id.buttonSecondary);
        name = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.routeNameInput)).setText("A name that is one character too lon");
        // The text is 36 characters long, one past the 35 allowed, so the positive button leaves
        // the dialog open and saves nothing.
        press(name, DialogInterface.BUTTON_POSITIVE);
        assertTrue("over 35 characters is refused", name.isShowing());
        ((EditText) name.findViewById(R.id.routeNameInput)).setText("");
        // Once emptied, the same dialog accepts and stores the waypoint.
        press(name, DialogInterface.BUTTON_POSITIVE);

        List<Route.Waypoint> stored = new SharedPreferencesEditor().getWaypoints();
        // Two waypoints in saving order; the refused name added none.
        assertEquals(2, stored.size());
        assertEquals("Hut", stored.get(0).getName());
        Route.Waypoint unnamed = stored.get(1);
        // A blank name falls back to latitude and longitude joined by a vertical bar, each printed
        // as Java prints a double.
        assertEquals(unnamed.getLatLng().latitude + "|" + unnamed.getLatLng().longitude, unnamed.getName());

        // The map screen opened again draws the stored waypoints without storing them twice.
        startMap();
        assertEquals(2, new SharedPreferencesEditor().getWaypoints().size());
    }

    @Test
    public void tapSharesLocationThroughChooser() {
        MainActivity activity = startMap();
        click(tapMap(activity), R.id.buttonTertiary);
        // Sharing goes through a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // (?s) lets the dot match line breaks, so any text may come first, as long as the last
        // line holds latitude,longitude with exactly six decimals each.
        assertTrue(text, text.matches("(?s).*\\n-?\\d+\\.\\d{6},-?\\d+\\.\\d{6}"));
    }

    /** Drags a finger down a view from fromY to toY, 120 px to the right. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // Two MOVE steps of 60 px sideways each, over 150 ms, so even with fromY equal to toY the
        // finger travels 120 px.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + 60, (fromY + toY) / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 120, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + 120, toY, 0));
        idle(1000);
    }

    private static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // An accuracy of 5 m and the current time make a fresh, precise fix; callers backdate the
        // time when they need a stale one.
        location.setAccuracy(5f);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** The Google map the map screen shows (the default map type). */
    private static GoogleMap googleMap(MainActivity activity) {
        // A one-slot array lets the lambda hand out the map, since a lambda cannot assign a local
        // variable.
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) activity.findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        // The callback may be posted, so a short idle runs it before the slot is read; if it has
        // not run, null is returned.
        idle(100);
        return map[0];
    }

    private static void tapAt(View view, float x, float y) {
        // Like tapMap, but at a given point, and it returns nothing; callers read the dialog
        // themselves.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(1000);
    }

    @Test
    public void offRouteLabelCopiesPositionToClipboard() {
        // Set before startMap, so the screen opens in mode 2.
        NavigationMode.getInstance().setMode(2);
        MainActivity activity = startMap();
        // A fix 300 m south of the route, as the navigation service stores it.
        NavigationCheckpoint checkpoint = new NavigationCheckpoint(fix(47.3700, 8.5400));
        // The snapped point lies 0.0027 degrees of latitude north of the fix; at about 111 km per
        // degree, that is the 300 m given here.
        checkpoint.setDistanceToRoute(300f);
        checkpoint.setSnappedLatitude(47.3727);
        checkpoint.setSnappedLongitude(8.5400);
        checkpoint.setRouteLeft(true);
        new SharedPreferencesEditor().setLastCheckpoint(checkpoint);
        // The screen picks up the stored checkpoint during this idle and draws the dotted line and
        // its label.
        idle(1000);

        // The distance label sits half way along the dotted line.
        PointF label = googleMap(activity).getProjection().toScreen(new LatLng(47.37135, 8.54));
        // 47.37135 is the mean of 47.3700 and 47.3727, the middle of the line from the fix to the
        // snapped point. The projection turns it into screen pixels, and the tap lands 5 px above
        // that point.
        tapAt(activity.findViewById(R.id.map), label.x, label.y - 5);
        AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
        press(info, DialogInterface.BUTTON_POSITIVE);

        ClipboardManager clipboard = app.getSystemService(ClipboardManager.class);
        // The fix and the snapped point both round to 47.37 and 8.54 at two places, so the copied
        // text holds the position to two decimals, split over two lines.
        assertEquals("47.37,\n8.54", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void locateButtonTurnsNorthThenCentresOnPosition() {
        // The only known position, set as the GPS last known fix before the screen starts.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(46.95, 7.44));
        MainActivity activity = startMap();
        GoogleMap map = googleMap(activity);
        // CameraPosition takes target, zoom, tilt and bearing in that order, so this turns the map
        // to bearing 40 over 46.0, 7.0, away from the fix.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(46.0, 7.0), 12f, 0f, 40f)));
        activity.findViewById(R.id.fabLocate).performClick();
        idle(1000);
        assertEquals(0f, map.getCameraPosition().bearing, 0.01f);
        // The first press only turns the map north; the target stays at 46.0.
        assertEquals(46.0, map.getCameraPosition().target.latitude, 1e-6);

        activity.findViewById(R.id.fabLocate).performClick();
        idle(1000);
        // The second press moves the camera onto the last known fix.
        assertEquals(46.95, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(7.44, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void locateButtonCentresOnTheNewerOfTwoStaleFixes() {
        LocationManager locations = app.getSystemService(LocationManager.class);
        Location gps = fix(46.95, 7.44), network = fix(47.5, 8.5);
        // Both fixes are stale: the GPS one is 10 minutes old and the network one is 20, so the
        // newer fix is the GPS one.
        gps.setTime(System.currentTimeMillis() - 10 * 60_000);
        network.setTime(System.currentTimeMillis() - 20 * 60_000);
        // Enabling the network provider makes its last fix a candidate too, so the choice between
        // the fixes rests on their times.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, network);
        MainActivity activity = startMap();
        activity.findViewById(R.id.fabLocate).performClick();
        idle(1000);
        GoogleMap map = googleMap(activity);
        assertEquals(46.95, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(7.44, map.getCameraPosition().target.longitude, 1e-6);
    }

    @Test
    public void dragStopsFollowingAndRecenterBubbleResumesIt() {
        NavigationMode.getInstance().setMode(2);
        MainActivity activity = startMap();
        NavigationFragment fragment = (NavigationFragment) activity.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container);
        View map = activity.findViewById(R.id.map);
        // A drag of 120 px downward from the map's centre, with mode 2 on.
        drag(map, map.getHeight() / 2f, map.getHeight() / 2f + 120);
        assertFalse(fragment.isMapFollowing());
        // After the drag, this bubble offers to centre the map again.
        View bubble = activity.findViewById(R.id.detailsBubble);
        assertEquals(View.VISIBLE, bubble.getVisibility());

        bubble.performClick();
        // The click resumes following at once, with no idle needed, and hides the bubble.
        assertTrue(fragment.isMapFollowing());
        assertEquals(View.INVISIBLE, bubble.getVisibility());
    }

    @Test
    public void zoomSliderSetsMapZoom() {
        MainActivity activity = startMap();
        View slider = activity.findViewById(R.id.fragment_zoom_button);
        // Half way up the slider is progress 100: zoom (200 - 100) * 0.085 + 3.
        drag(slider, slider.getHeight() / 2f, slider.getHeight() / 2f);
        // Progress 100 gives 100 * 0.085 = 8.5, plus 3 is 11.5; the tolerance of 0.1 covers about
        // one progress step of 0.085 off the exact middle.
        assertEquals(11.5f, googleMap(activity).getCameraPosition().zoom, 0.1f);
    }

    @Test
    public void compassTurnsWithSensorAndHidesWhenSwitchedOff() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        // The rotation-vector sensor is added before startMap, so the screen finds one to listen
        // to and shows the compass.
        shadowOf(sensors).addSensor(rotation);
        MainActivity activity = startMap();
        View compass = activity.findViewById(R.id.fabCompass);
        assertEquals(View.VISIBLE, compass.getVisibility());

        // Device turned to azimuth 90 degrees (east): a rotation vector of -90 degrees about the z axis.
        float half = (float) Math.toRadians(-45);
        // The values are the quaternion's z and w parts, the sine and cosine of half the turn; a
        // half angle of -45 degrees gives the full -90 degrees about z.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[] {0f, 0f, (float) Math.sin(half), (float) Math.cos(half)}).build());
        // 270 is the azimuth of 90 negated and brought into the range 0 to 360, so the needle
        // turns against the device.
        assertEquals(270f, compass.getRotation(), 0.5f);

        // A tap on the compass turns a turned map back to north.
        GoogleMap map = googleMap(activity);
        // The map is turned to bearing 40 first, so the tap has something to undo.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(46.0, 7.0), 12f, 0f, 40f)));
        compass.performClick();
        idle(1000);
        assertEquals(0f, map.getCameraPosition().bearing, 0.01f);

        // The Compass switch of the settings stores its value so.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("compass", false).commit();
        // commit writes at once; the idle lets the screen's reaction to the changed preference
        // run.
        idle(100);
        assertEquals(View.INVISIBLE, compass.getVisibility());
    }

    @Test
    public void gpsMissingButtonWorksDownItsChecks() {
        LocationManager locations = app.getSystemService(LocationManager.class);
        // Location off for the whole system is the first of the checks the button works through.
        shadowOf(locations).setLocationEnabled(false);
        MainActivity activity = startMap();
        View gpsMissing = activity.findViewById(R.id.BUBBLE_LAYOUT);
        // Each press of this button opens a dialog for the first check that still fails.
        gpsMissing.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // With location off, the positive button opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        shadowOf(locations).setLocationEnabled(true);
        gpsMissing.performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        // With location on, the next check leads to ConfigurationSliderActivity.
        assertEquals(ConfigurationSliderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once battery optimization is also ignored for this package, no check is left, so the
        // press restarts the background service and reports it in a toast instead of opening a
        // dialog.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        gpsMissing.performClick();
        assertEquals("Background navigation service was restarted.", ShadowToast.getTextOfLatestToast());
    }
}
