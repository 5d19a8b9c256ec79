/*
 * Checks navigation rules on small synthetic routes from route(), with positions passed as
 * NavigationCheckpoint objects from at(). Before any GeoDataService query, updateDistancesToTarget
 * runs first; the nearest-point search, snapping or the off-route check follows. The remaining
 * tests cover the persisted navigation mode, Annotation text, unit formatting, the alert ringtone,
 * the stored last checkpoint and the analytics duration.
 */
package app.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.services.AnalyticsTracker;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.AlertFeedback;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.NavigationJobsTest;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

/** The rules the navigation jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

    @Before
    public void setUp() throws Exception {
        // Each test starts from the state NavigationJobsTest.freshProcess leaves, the same call
        // the mode test uses to stand for a restart.
        NavigationJobsTest.freshProcess();
    }

    /** Points about 45 m apart along 48°N, eastwards from 11°E, then (for back > 0) back west 20 m further north. */
    private static Route route(int out, int back) {
        ArrayList<Route.Coordinate> coordinates = new ArrayList<>();
        for (int i = 0; i < out; i++) {
            // At 48°N a degree of longitude is about 74,500 m, so 0.0006 degrees is about 44.7 m
            // and outward point i lies i times that east of the start.
            coordinates.add(new Route.Coordinate(48.0, 11.0 + i * 0.0006, 500d));
        }
        for (int i = 1; i <= back; i++) {
            // Back point i sits north of outward point out - i, so route(12, 11) has 23 points,
            // and index 12 lies 20 m (0.00018 degrees of latitude) north of index 11.
            coordinates.add(new Route.Coordinate(48.00018, 11.0 + (out - i) * 0.0006, 500d));
        }
        Route route = new Route("route", "", coordinates);
        route.computeStatistics();
        return route;
    }

    private static NavigationCheckpoint at(double lat, double lon) {
        return new NavigationCheckpoint(lat, lon, 500, 5f, 90f, "gps");
    }

    private static void setPref(int key, String value) {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the formatter already reads the new unit on the next
        // line.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(context.getString(key), value).commit();
    }

    @Test
    public void nearestPointAndSnappingFindTheRightPassOfTheRoute() {
        Route outAndBack = route(12, 11);
        // Outward point 5 is 0.00004 degrees (about 4.45 m) south of this fix. The way back passes
        // north of it at index 18, 20 - 4.45 = 15.6 m away, so the nearest point is index 5.
        NavigationCheckpoint beside = at(48.00004, 11.0 + 5 * 0.0006);

        assertEquals(5, GeoDataService.findNearestRoutePoint(beside, outAndBack));
        assertEquals(11.003, beside.getSnappedLatLng().longitude, 1e-9);
        assertEquals(4.4, beside.getDistanceToRoute(), 0.2);

        RecordedRoute walked = RecordedRoute.create("walk", "");
        NavigationCheckpoint start = at(48.00005, 11.0003);
        GeoDataService.updateDistancesToTarget(start, outAndBack);
        GeoDataService.snapToRoute(start, outAndBack, walked);
        assertTrue(start.getNearestWaypointIndex() <= 1);
        for (int i = 1; i < 23; i++) {
            // on the way back, 8 m from the outward leg and 12 m from the way back
            Route.Coordinate p = outAndBack.getPoint(i);
            // Below index 14, including back points 12 and 13, the fix stands on the route point
            // itself. The 8 and 12 m come from 0.00007 and 0.00011 degrees of latitude at about
            // 111 km per degree.
            NavigationCheckpoint next = at(i < 14 ? p.getLatitude() : 48.00007, p.getLongitude());
            next.setDistanceToRouteTolerance(37.5f);
            GeoDataService.updateDistancesToTarget(next, outAndBack);
            GeoDataService.snapToRoute(next, outAndBack, walked);
            walked.addCheckpoint(next);
            // Snapping with the walked history keeps the index on the way back, even though the
            // outward leg is nearer.
            assertEquals(i, next.getNearestWaypointIndex());
        }
        // Without that history, the same kind of fix beside point 20 goes to outward point 3.
        // Point 20 is back step 9 and lies over outward point 3, which is nearer.
        assertEquals(3, GeoDataService.findNearestRoutePoint(at(48.00007, outAndBack.getPoint(20).getLongitude()), outAndBack));
    }

    @Test
    public void offRouteOnlyBeyondTheToleranceAndAwayFromBothEnds() {
        Route line = route(25, 0);
        // 48.002 is about 222 m north of middle point 12, far beyond the 37.5 m tolerance.
        assertTrue(offRoute(line, 48.002, 11.0072));
        // 0.0003 degrees of latitude is about 33 m, inside 37.5 m.
        assertFalse(offRoute(line, 48.0003, 11.0072));
        // This fix is about 67 m off but level with the first point, so it does not count as off
        // route.
        assertFalse(offRoute(line, 48.0006, 11.0));
        // 11.0144 is the last point (24 × 0.0006); 67 m off there is not off route either.
        assertFalse(offRoute(line, 48.0006, 11.0144));
    }

    private static boolean offRoute(Route route, double lat, double lon) {
        NavigationCheckpoint c = at(lat, lon);
        GeoDataService.updateDistancesToTarget(c, route);
        GeoDataService.findNearestRoutePoint(c, route);
        c.setDistanceToRouteTolerance(37.5f);
        return GeoDataService.isOffRoute(route, c);
    }

    @Test
    public void navigationModeSurvivesARestartOfTheProcess() throws Exception {
        NavigationMode.getInstance().setMode(5);
        assertTrue(NavigationMode.getInstance().isActive());

        NavigationJobsTest.freshProcess();

        assertEquals(5, NavigationMode.getInstance().getMode());
        new SharedPreferencesEditor().setNavigationState(3);
        // refresh rereads the stored navigation state; with state 3 the mode reports stopped and
        // not active.
        NavigationMode.getInstance().refresh();
        assertTrue(NavigationMode.getInstance().isNavigationStopped());
        assertFalse(NavigationMode.getInstance().isActive());
    }

    @Test
    public void annotationTravelsAsTextAndOnlyItsOwnTextParses() {
        Annotation turn = new Annotation("SEGMENT", 14, "LEFT", 90f);
        turn.setDistance(89);

        // build turns the annotation into text and parse reads it back, so key, index, angle and
        // distance must all survive the round trip.
        Annotation back = Annotation.parse(turn.build());

        assertEquals("LEFT", back.getKey());
        assertEquals(14, back.getIndex());
        assertEquals(90f, back.getAngle(), 0f);
        assertEquals(89, back.getDistance());
        assertTrue(back.isTurnLeft());
        assertFalse(back.isTurnRight());
        assertTrue(Annotation.parse(new Annotation("SERVICE", -1, "BACKWARD", 180).build()).isBackward());
        // Hand-written text in the same pipe-separated layout parses as well, here to the
        // ROUTE_GO_OFFLEFT key.
        assertTrue(Annotation.parse("SERVICE|3|ROUTE_GO_OFFLEFT|0.0|12").isGoOffLeft());
        assertEquals("", Annotation.parse(new Annotation("SERVICE", 3, "", 0).build()).getKey());
        assertNull(Annotation.parse(null));
        // Text without the pipe layout, like a place name, gives null; so does x where the number
        // belongs, on the next line.
        assertNull(Annotation.parse("Bakery"));
        assertNull(Annotation.parse("SEGMENT|x|LEFT|90.0|0"));
    }

    @Test
    public void distancesSpeedsAndHeightsInMetricAndImperialUnits() {
        // 850 m stays in metres, while 1250 m shows as kilometres with two decimals.
        assertEquals("850 m", DistanceFormatter.format(850f));
        assertEquals("1.25 km", DistanceFormatter.format(1250f));
        // 10 m/s × 3.6 = 36.0 km/h, 312.4 m rounds to 312, and 3725000 ms is 3725 s, that is 1 h 2
        // min 5 s.
        assertEquals("36.0 km/h", DistanceFormatter.formatSpeed(10, true));
        assertEquals("312 m", DistanceFormatter.formatHeight(312.4, true));
        assertEquals("1:02:05", DistanceFormatter.formatDuration(3725000));

        setPref(R.string.prefUnits, "imperial");

        // 150 m / 0.3048 = 492.1 ft and 4023.36 m is exactly 2.5 × 1609.344 m. Likewise 10 m/s is
        // 22.37 mph, and 312.4 m is 1024.9 ft, shown rounded as 1025.
        assertEquals("492 ft", DistanceFormatter.format(150f));
        assertEquals("2.50 mi", DistanceFormatter.format(4023.36f));
        assertEquals("22.4 mph", DistanceFormatter.formatSpeed(10, true));
        assertEquals("1025 ft", DistanceFormatter.formatHeight(312.4, true));
    }

    @Test
    public void ringtoneChosenInSettingsIsWhatTheAlertPlays() {
        Context context = RuntimeEnvironment.getApplication();
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source reports 2000 ms, and each new player's shadow is collected so the
        // test can inspect the last one.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
        Uri chosen = Uri.parse("content://media/internal/audio/media/42");

        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        new SharedPreferencesEditor().markFinished();
        // The settings screen has started an activity for a result; the test answers it as a
        // ringtone picker would, with the chosen URI.
        Intent picker = shadowOf(settings).getNextStartedActivityForResult().intent;
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, chosen));
        // Drops the players created while the settings screen was set up.
        players.clear();

        new AlertFeedback().scheduleSound(new SharedPreferencesEditor().getRingtone());
        // Running the main looper lets the scheduled sound start before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(DataSource.toDataSource(context, chosen), players.get(players.size() - 1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(players.size() - 1).getState());
    }

    @Test
    public void lastCheckpointStoredByTheServiceIsTheOneTheMapReads() {
        NavigationCheckpoint fix = at(48.002, 11.0072);
        fix.setNearestWaypointIndex(12);
        fix.setSnappedLatitude(48.0);
        fix.setSnappedLongitude(11.0072);
        fix.setRouteLeft(true);
        fix.setLabel("SERVICE|12|ROUTE_LEFT_FIRST|0.0|222");
        SharedPreferencesEditor prefs = new SharedPreferencesEditor();

        prefs.setLastCheckpoint(fix);
        NavigationCheckpoint read = prefs.getLastCheckpoint();

        assertEquals(48.002, read.getLatitude(), 0);
        assertEquals(12, read.getNearestWaypointIndex());
        assertEquals(48.0, read.getSnappedLatLng().latitude, 0);
        assertTrue(read.isRouteLeft());
        assertEquals(fix.getLabel(), read.getLabel());
        prefs.setLastCheckpoint(null);
        // Storing null gives back a placeholder checkpoint with provider MOUNT_EVEREST when read,
        // not null.
        assertEquals("MOUNT_EVEREST", prefs.getLastCheckpoint().getProvider());
    }

    @Test
    @Config(instrumentedPackages = {"app.services", "app.ui.action", "de.zenlavel.routenavigation.communication"})
    public void navigationTimeIsMeasuredFromTheStartStamp() {
        AnalyticsTracker analytics = new AnalyticsTracker();
        analytics.logNavigationStart();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(45));

        analytics.logNavigation();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAnalytics");
        // The last FirebaseAnalytics log line must report the 45 s between start and log, and that
        // line is also the failure message.
        assertTrue(logs.get(logs.size() - 1).msg, logs.get(logs.size() - 1).msg.contains("routes_navigation Bundle[{duration_measurement=45}]"));
    }
}
