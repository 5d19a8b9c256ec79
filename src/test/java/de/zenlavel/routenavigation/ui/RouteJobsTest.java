/*
 * Robolectric tests for how a route reaches MainActivity and how it is shown. Routes come from a
 * file opened by another app (resolved through SplashScreenActivity), from the picker started by
 * the timeline screen, from a geo: link, or directly through showRoute. gpx() builds a predictable
 * track whose distance and heights the asserts check. setUp clears the AppState and NavigationMode
 * singletons and runs AsyncTasks inline, so parsing and storing are done before the checks.
 * Results are read back from SharedPreferencesEditor, from NavigationMode and from private map
 * fields read by reflection.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.route.AppState;
import app.route.NavigationMode;
import app.route.Route;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;

/** J4, J5, J6, J11: a route reaches the map screen from a file, the picker or a geo: link, and is shown. */
@RunWith(RobolectricTestRunner.class)
public class RouteJobsTest {

    /** n track points 111 m apart going north from 52.5,13.4, climbing 10 m each, one minute apart. */
    static String gpx(int n, boolean ele) {
        // Each step adds 0.001° of latitude, about 111 m, so gpx(8, …) has seven gaps of about 779
        // m in total. Heights run 30, 40, 50 and so on. The minute is written as one digit, so the
        // times are only well formed for n up to 10.
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\"><trk><trkseg>");
        for (int i = 0; i < n; i++) {
            b.append("<trkpt lat=\"").append(52.5 + i * 0.001).append("\" lon=\"13.4\">")
                    .append(ele ? "<ele>" + (30 + i * 10) + "</ele>" : "")
                    .append("<time>2020-05-01T10:0").append(i).append(":00Z</time></trkpt>");
        }
        return b.append("</trkseg></trk></gpx>").toString();
    }

    Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Static singletons outlast a test in the same JVM; clearing them leaves NavigationMode
        // idle at the start of each test.
        resetStatic(AppState.class, "instance");
        resetStatic(NavigationMode.class, "instance");
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A user who finished the onboarding has granted the location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void resetStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    Uri write(String name, String content) throws Exception {
        File f = new File(app.getCacheDir(), name);
        Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(f);
    }

    MainActivity start(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** Another app's "open with": Android starts the activity whose filter takes the intent, which hands it on. */
    MainActivity open(Uri uri) {
        // Reading the file: URI from shared storage needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/octet-stream");
        // Resolves the intent through the manifest's filters, so the test checks which activity
        // really takes an octet-stream VIEW.
        String receiver = app.getPackageManager().resolveActivity(view, 0).activityInfo.name;
        assertEquals(SplashScreenActivity.class.getName(), receiver);
        Robolectric.buildActivity(SplashScreenActivity.class, view.setClassName(app, receiver)).setup();
        // Advances the main looper's clock by 2 s, so the splash screen's delayed start of
        // MainActivity fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent main;
        // Skips any other started activities until the MainActivity intent turns up; the file URI
        // must still be its data.
        do {
            main = shadowOf(app).getNextStartedActivity();
        } while (!main.getComponent().getClassName().equals(MainActivity.class.getName()));
        assertEquals(uri, main.getData());
        return start(main);
    }

    static Route parsed(String gpx) throws Exception {
        Route r = new GeoDataService().parseGpx(gpx);
        // The name and statistics are set here, because the sheet and the details dialog show
        // them.
        r.setName("walk.gpx");
        r.computeStatistics();
        return r;
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void gpxSentByAnotherAppIsShownWithChartAndPlayButton() throws Exception {
        MainActivity a = open(write("tour.gpx", gpx(8, true)));
        assertTrue(NavigationMode.getInstance().isRouteLoaded());
        // The app must have closed the file after reading it.
        assertFalse(MapJobsTest.isOpen(new File(app.getCacheDir(), "tour.gpx")));
        Route r = new SharedPreferencesEditor().getCurrentRoute();
        assertEquals("tour.gpx", r.getName());
        assertEquals(8, r.getPointCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom_sheet).getVisibility());
        // Eight points about 111 m apart give the asserted 779 m.
        assertEquals("779 m", ((TextView) a.findViewById(R.id.distance_value)).getText().toString());
        assertEquals("60/-0 m", ((TextView) a.findViewById(R.id.height_value)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fabPlay).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fabTurnAround).getVisibility());
        // With a route loaded, play and turn around are shown and record is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.fabRecord).getVisibility());
    }

    @Test
    @Config(qualifiers = "land")
    public void gpxWithOnlyWaypointsShowsMarkersButNoRoute() throws Exception {
        String gpx = "<gpx version=\"1.1\"><wpt lat=\"52.5\" lon=\"13.4\"><name>Hut</name></wpt>"
                + "<wpt lat=\"52.6\" lon=\"13.5\"><name>Lake</name></wpt></gpx>";
        MainActivity a = open(write("points.gpx", gpx));
        // Waypoints alone load no route, so the mode stays idle and the bottom sheet stays hidden.
        assertTrue(NavigationMode.getInstance().isIdle());
        List<Route.Waypoint> shown = new SharedPreferencesEditor().getWaypoints();
        assertEquals(2, shown.size());
        assertEquals("Lake", shown.get(1).getName());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_sheet).getVisibility());
        // The camera frames both inside the map less its padding, a quarter of the screen's width.
        View mapView = a.findViewById(R.id.map);
        // The asserts allow one pixel either side of the padded frame for rounding.
        int pad = mapView.getWidth() / 4;
        // The fragment's private map field holds the GoogleMap, whose projection turns each
        // waypoint into screen pixels.
        GoogleMap map = field(a.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container), "map");
        for (Route.Waypoint point : shown) {
            android.graphics.PointF p = map.getProjection().toScreen(point.getLatLng());
            assertTrue(p.toString(), p.x >= pad - 1 && p.x <= mapView.getWidth() - pad + 1
                    && p.y >= pad - 1 && p.y <= mapView.getHeight() - pad + 1);
        }
    }

    @Test
    public void fileOfAnotherTypeShowsFileTypeDialog() throws Exception {
        open(write("notes.txt", "just some text"));
        assertNull(new SharedPreferencesEditor().getCurrentRoute());
        // A file that is neither GPX nor KML stores no route, and the dialog lists the accepted
        // types.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("*.gpx,*.kml"));
    }

    @Test
    public void kmlPickedInTimelineIsShown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = start(new Intent(app, MainActivity.class));
        Activity timeline = Robolectric.buildActivity(TimelineExplorerActivity.class).setup().get();
        ((ViewGroup) timeline.findViewById(R.id.tabs)).getChildAt(1).performClick();
        assertEquals(View.VISIBLE, timeline.findViewById(R.id.fab).getVisibility());
        timeline.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(timeline.isFinishing());
        Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        String kml = "<kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Ridge</name><Folder><Placemark><LineString><coordinates>"
                + "13.40,52.50,100 13.40,52.51,120 13.41,52.52,140</coordinates></LineString></Placemark></Folder></Document></kml>";
        // A cancelled pick stores no route.
        shadowOf(main).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertNull(new SharedPreferencesEditor().getCurrentRoute());
        shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(write("ridge.kml", kml)));
        shadowOf(Looper.getMainLooper()).idle();
        Route r = new SharedPreferencesEditor().getCurrentRoute();
        assertEquals("ridge.kml", r.getName());
        assertEquals(3, r.getPointCount());
        // The route ends at the last KML coordinate, which is written as longitude first.
        assertEquals(13.41, r.getEndPoint().longitude, 1e-9);
        assertTrue(NavigationMode.getInstance().isRouteLoaded());
    }

    @Test
    public void geoLinkBecomesSinglePointDestination() {
        // A geo: link with numbers becomes a one-point route. Turn around and the bottom sheet
        // stay hidden, since such a route has no line to show.
        MainActivity a = start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:52.52,13.405")));
        Route r = new SharedPreferencesEditor().getCurrentRoute();
        assertTrue(r.isSinglePoint());
        assertEquals(52.52, r.getEndPoint().latitude, 1e-9);
        assertEquals(13.405, r.getEndPoint().longitude, 1e-9);
        assertTrue(NavigationMode.getInstance().isRouteLoaded());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.fabTurnAround).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.bottom_sheet).getVisibility());

        // South and west of zero are places too.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:-33.9,-70.6")));
        r = new SharedPreferencesEditor().getCurrentRoute();
        assertEquals(-33.9, r.getEndPoint().latitude, 1e-9);
        assertEquals(-70.6, r.getEndPoint().longitude, 1e-9);
    }

    @Test
    public void geoLinkWithoutCoordinatesIsIgnored() {
        // Both a 0,0 link with only a query and a link without numbers leave no route and the mode
        // idle.
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=Berlin")));
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:Berlin")));
        assertNull(new SharedPreferencesEditor().getCurrentRoute());
        assertTrue(NavigationMode.getInstance().isIdle());
    }

    @Test
    public void chartCardOpensRouteDetailsWithAscentAndCharts() throws Exception {
        MainActivity a = start(new Intent(app, MainActivity.class));
        a.showRoute(parsed(gpx(8, true)));
        a.findViewById(R.id.chart_card).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("walk.gpx", text(d, R.id.routeNameText));
        assertEquals("779 m", text(d, R.id.routeDescriptionText));
        assertEquals("60 m", text(d, R.id.routeAscentText));
        assertEquals("0 m", text(d, R.id.routeDescentText));
        // Eight points give six altitude entries in the chart.
        assertEquals(6, ((LineChart) d.findViewById(R.id.altitude_chart)).getData().getDataSets().get(0).getEntries().size());
        assertNotNull(((LineChart) d.findViewById(R.id.speed_chart)).getData());
    }

    @Test
    public void sheetOfRouteWithoutAltitudeSnapsBack() throws Exception {
        MainActivity a = start(new Intent(app, MainActivity.class));
        a.showRoute(parsed(gpx(8, false)));
        // Without altitudes a drag snaps the sheet back to collapsed. Once a route with heights is
        // shown, the same drag is allowed.
        BottomSheetBehavior<View> sheet = BottomSheetBehavior.from(a.findViewById(R.id.bottom_sheet));
        sheet.setState(BottomSheetBehavior.STATE_DRAGGING);
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.getState());
        a.showRoute(parsed(gpx(8, true)));
        sheet.setState(BottomSheetBehavior.STATE_DRAGGING);
        assertEquals(BottomSheetBehavior.STATE_DRAGGING, sheet.getState());
    }

    @Test
    public void routeLineAndEndMarkersOnGoogleAndOsmMap() throws Exception {
        Route route = parsed(gpx(6, true));
        List<LatLng> coordinates = new ArrayList<>();
        for (Route.Coordinate c : route.getPoints()) coordinates.add(c.getLatLng());
        MainActivity a = start(new Intent(app, MainActivity.class));
        a.showRoute(route);
        // Private lists of the fake Google map: the start and end points must be among the
        // markers, and exactly one visible line must hold all the points.
        Object map = field(a.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container), "map");
        List<LatLng> marked = new ArrayList<>();
        for (Marker m : (List<Marker>) field(map, "markers")) marked.add(m.getPosition());
        assertTrue(marked.containsAll(List.of(route.getStartPoint(), route.getEndPoint())));
        int lines = 0;
        for (Polyline p : (List<Polyline>) field(map, "polylines")) if (p.isVisible() && p.getPoints().equals(coordinates)) lines++;
        assertEquals(1, lines);

        // Switching to an OSM style makes the next MainActivity build an osmdroid map; its
        // overlays are checked the same way.
        new SharedPreferencesEditor().setMapType("osm-carto");
        a = start(new Intent(app, MainActivity.class));
        a.showRoute(route);
        MapView mapView = field(a.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container), "mapView");
        marked.clear();
        lines = 0;
        for (Object o : mapView.getOverlays()) {
            if (o instanceof org.osmdroid.views.overlay.Marker) marked.add(new LatLng(((org.osmdroid.views.overlay.Marker) o).getPosition().getLatitude(), ((org.osmdroid.views.overlay.Marker) o).getPosition().getLongitude()));
            if (o instanceof org.osmdroid.views.overlay.Polyline) {
                List<LatLng> drawn = new ArrayList<>();
                for (GeoPoint g : ((org.osmdroid.views.overlay.Polyline) o).getActualPoints()) drawn.add(new LatLng(g.getLatitude(), g.getLongitude()));
                if (drawn.equals(coordinates)) lines++;
            }
        }
        assertTrue(marked.containsAll(List.of(route.getStartPoint(), route.getEndPoint())));
        assertEquals(2, lines); // the line and its outline with arrows

        // A second route far east takes the first one's place: the map frames it alone.
        a.showRoute(parsed(gpx(6, true).replace("lon=\"13.4\"", "lon=\"14.4\"")));
        a.stopSimulation();
        assertEquals(14.4, mapView.getMapCenter().getLongitude(), 1e-6);
    }
}
