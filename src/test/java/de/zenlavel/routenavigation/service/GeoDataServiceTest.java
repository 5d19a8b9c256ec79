/*
 * Checks GeoDataService and Route with Robolectric against small GPX and KML strings built inline.
 * Each test parses a document and asserts on points, groups, waypoints, names or the exception
 * thrown. Statistics and turn hints are tested on routes from climb or from coordinate lists, and
 * writing is checked by parsing the written GPX back. Each test makes its own GeoDataService, so
 * no state passes between tests.
 */
package de.zenlavel.routenavigation.service;

import static org.junit.Assert.*;

import android.location.Location;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.route.NavigationCheckpoint;
import app.route.RecordedRoute;
import app.route.Route;

/** The rules J4-J6, J11 and J16 rest on: reading GPX/KML, route statistics and turn hints, writing GPX. */
@RunWith(RobolectricTestRunner.class)
public class GeoDataServiceTest {

    static final long T0 = 1588327200000L; // 2020-05-01T10:00:00Z

    /**
     * Builds one track point element with lat and lon as attributes and whatever child elements
     * are passed in as inner, such as ele, time or extensions.
     */
    static String trkpt(double lat, double lon, String inner) {
        return "<trkpt lat=\"" + lat + "\" lon=\"" + lon + "\">" + inner + "</trkpt>";
    }

    /** A track north from 52.5,13.4 with points 0.001 degrees (111 m) and one minute apart at the given heights. */
    static Route climb(double... heights) throws Exception {
        StringBuilder b = new StringBuilder("<gpx><trk><trkseg>");
        for (int i = 0; i < heights.length; i++) {
            // Point i gets minute i in its time element, so the minute stays one digit only while
            // fewer than ten heights are passed.
            b.append(trkpt(52.5 + i * 0.001, 13.4, "<ele>" + heights[i] + "</ele><time>2020-05-01T10:0" + i + ":00Z</time>"));
        }
        return new GeoDataService().parseGpx(b.append("</trkseg></trk></gpx>").toString());
    }

    @Test
    public void gpxTrackKeepsHeightsTimesSpeedsAndSegments() throws Exception {
        // Three points in two trkseg elements; the last time carries a +02:00 offset, so its 12:00
        // local time is the same instant as 10:00Z, which the assertions compare with T0.
        String gpx = "<?xml version=\"1.0\"?><gpx version=\"1.1\" xmlns=\"http://www.topografix.com/GPX/1/1\"><trk><name>x</name>"
                + "<trkseg>" + trkpt(52.5, 13.4, "<ele>31.5</ele><time>2020-05-01T10:00:00Z</time>")
                + trkpt(52.501, 13.4, "<ele>35</ele><time>2020-05-01T10:00:60Z</time><extensions><speed>2.5</speed></extensions>")
                + "</trkseg><trkseg>" + trkpt(52.502, 13.401, "<ele></ele><time>2020-05-01T12:00:00+02:00</time>")
                + "</trkseg></trk></gpx>";
        Route r = new GeoDataService().parseGpx(gpx);
        assertEquals(3, r.getPointCount());
        // Each trkseg becomes its own group, while the point count spans both.
        assertEquals(2, r.getGroups().size());
        assertEquals(31.5, r.getPoint(0).getAltitude(), 0);
        assertEquals(T0, (long) r.getPoint(0).getTime());
        assertEquals(T0 + 59000, (long) r.getPoint(1).getTime());
        assertEquals(2.5f, r.getPoint(1).getSpeed(), 0);
        assertEquals(T0, (long) r.getPoint(2).getTime());
        assertEquals(52.502, r.getEndPoint().latitude, 0);
        assertEquals(13.401, r.getEndPoint().longitude, 0);
        assertEquals("RouteNameUnknown", r.getName());
        assertFalse(r.isSinglePoint());

        // A planned <rte> is a group of its own, before the track's.
        Route planned = new GeoDataService().parseGpx(gpx.replace("<trk>", "<rte><rtept lat=\"52.4\" lon=\"13.3\"><ele>20</ele></rtept>"
                + "<rtept lat=\"52.41\" lon=\"13.3\"></rtept></rte><trk>"));
        // The rte is inserted ahead of the trk, so its points come first: 3 groups, 2 + 3 = 5
        // points, and the start point and first altitude are the rte's.
        assertEquals(3, planned.getGroups().size());
        assertEquals(5, planned.getPointCount());
        assertEquals(52.4, planned.getStartPoint().latitude, 0);
        assertEquals(20, planned.getPoint(0).getAltitude(), 0);
    }

    @Test
    public void gpxWithOnlyWaypoints() throws Exception {
        // The name holds a bare ampersand, which XML does not allow unescaped; the parse still
        // succeeds and the name comes back as Hut+Bar.
        Route one = new GeoDataService().parseGpx("<gpx><wpt lat=\"52.5\" lon=\"13.4\"><name>Hut&Bar</name></wpt></gpx>");
        // One waypoint and no track make a single-point route named after its coordinates,
        // latitude first.
        assertTrue(one.isSinglePoint());
        assertEquals("52.5 | 13.4", one.getName());
        assertEquals("Hut+Bar", one.getWaypoints().get(0).getName());

        Route two = new GeoDataService().parseGpx("<gpx><wpt lat=\"52.5\" lon=\"13.4\"><name>Hut</name><desc>dry</desc></wpt>"
                + "<wpt lat=\"52.6\" lon=\"13.5\"><name>Lake</name></wpt></gpx>");
        // Two waypoints and no track give a waypoint-only route with no track points; desc becomes
        // the waypoint description.
        assertTrue(two.isWaypointOnly());
        assertEquals(0, two.getPointCount());
        assertEquals("dry", two.getWaypoints().get(0).getDescription());
        assertEquals(52.6, two.getWaypoints().get(1).getLatLng().latitude, 0);
    }

    @Test
    public void kmlLineStringInFolderWithPlacemarkPoint() throws Exception {
        // Each KML tuple is longitude, latitude, altitude, and tuples are split on spaces or
        // newlines, so the LineString yields three points and the Point placemark one waypoint.
        String kml = "<?xml version=\"1.0\"?><kml xmlns=\"http://www.opengis.net/kml/2.2\"><Document><name>Ridge</name>"
                + "<description>Two days</description><Folder><name>Day 1</name>"
                + "<Placemark><name>Peak</name><Point><coordinates>13.45,52.55,300</coordinates></Point></Placemark>"
                + "<Placemark><LineString><coordinates>\n 13.40,52.50,100\n 13.40,52.51,120 13.41,52.52,140\n</coordinates></LineString></Placemark>"
                + "</Folder></Document></kml>";
        Route r = new GeoDataService().parseKml(kml);
        // Name and description come from the Document element, not from the Folder.
        assertEquals("Ridge", r.getName());
        assertEquals("Two days", r.getDescription());
        assertEquals(3, r.getPointCount());
        // The tuple 13.40,52.51,120 becomes latitude 52.51, longitude 13.40, altitude 120, so the
        // order is swapped on reading.
        assertEquals(52.51, r.getPoint(1).getLatitude(), 0);
        assertEquals(13.40, r.getPoint(1).getLongitude(), 0);
        assertEquals(120, r.getPoint(1).getAltitude(), 0);
        assertEquals("Peak", r.getWaypoints().get(0).getName());
        assertEquals(13.45, r.getWaypoints().get(0).getLatLng().longitude, 0);
    }

    @Test
    public void malformedOrEmptyFilesAreRefused() {
        GeoDataService s = new GeoDataService();
        // In order: truncated GPX, GPX with no track, route or waypoint, a KML document given to
        // the GPX parser, and truncated KML.
        assertThrows(GeoDataService.KmlGpxParsingException.class, () -> s.parseGpx("<gpx><trk><trkseg><trkpt lat=\"52\""));
        assertThrows(GeoDataService.KmlGpxParsingException.class, () -> s.parseGpx("<gpx><metadata/></gpx>"));
        assertThrows(GeoDataService.KmlGpxParsingException.class, () -> s.parseGpx("<kml><Document/></kml>"));
        assertThrows(GeoDataService.KmlGpxParsingException.class, () -> s.parseKml("<kml><Document><Placemark>"));
        // Well-formed KML with a placemark but no LineString raises the narrower exception type.
        assertThrows(GeoDataService.KmlNoLineStringFoundException.class,
                () -> s.parseKml("<kml><Document><Placemark><name>only a name</name></Placemark></Document></kml>"));
        // The quiet static variant returns null for input that is not XML instead of throwing.
        assertNull(GeoDataService.parseGpxQuietly("not xml"));
    }

    @Test
    public void statisticsOfTimedTrackUpAndDown() throws Exception {
        // These heights rise once by 30 and fall once by 20, so ascent is 30 and descent 20; seven
        // points one minute apart make six steps over 360 seconds.
        Route r = climb(100, 100, 100, 130, 130, 110, 110);
        r.computeStatistics();
        // One step is 0.001 degrees of latitude, about 111.2 m, read from the second point's
        // cumulative distance.
        float step = r.getPoint(1).getCumulativeDistance();
        assertEquals(111.2, step, 0.5);
        assertEquals(6 * step, r.getTotalDistance(), 0.5);
        assertEquals(30, r.getAscent(), 1e-9);
        assertEquals(20, r.getDescent(), 1e-9);
        assertTrue(r.hasTimes() && r.hasAltitude() && r.hasSpeed());
        assertEquals(360L, (long) r.getDurationSeconds());
        assertEquals("0:06:00", r.getDurationText());
        assertEquals(r.getTotalDistance() / 360, r.getAverageSpeed(), 1e-3);
        // Point 3 is expected to carry one step over one minute, about 111.2 / 60 = 1.85 m/s.
        assertEquals(step / 60, r.getPoint(3).getSpeed(), 0.01);
        // A second run must reset the totals rather than add to them, so distance and ascent stay
        // the same.
        r.computeStatistics();
        assertEquals(6 * step, r.getTotalDistance(), 0.5);
        assertEquals(30, r.getAscent(), 1e-9);
    }

    @Test
    public void turnOfAnLShapedRouteBecomesAHint() {
        ArrayList<Route.Coordinate> pts = new ArrayList<>();
        // The first leg goes north in steps of 0.00018 degrees of latitude, about 20 m; the second
        // goes east in steps of 0.000295 degrees of longitude, which at 52.5 degrees north is also
        // about 20 m.
        for (int i = 0; i <= 10; i++) pts.add(new Route.Coordinate(52.5 + i * 0.00018, 13.4, 0d));
        for (int i = 1; i <= 10; i++) pts.add(new Route.Coordinate(52.5018, 13.4 + i * 0.000295, 0d));
        Route l = new Route("L", "", pts);
        l.detectSegments(30f);
        // Heading north and then east is a right turn, reported as one hint on the corner point,
        // index 10.
        assertEquals(1, l.getHints().size());
        assertEquals("RIGHT", l.getHints().get(0).getName());
        assertEquals(pts.get(10).getLatLng(), l.getHints().get(0).getLatLng());

        ArrayList<Route.Coordinate> straight = new ArrayList<>(pts.subList(0, 11));
        Route s = new Route("I", "", straight);
        s.detectSegments(30f);
        assertFalse(s.hasHints());
    }

    @Test
    public void writtenGpxIsReadBack() throws Exception {
        Route r = climb(100, 120, 140);
        ArrayList<Route.Waypoint> wpts = new ArrayList<>();
        // The ampersand must be escaped when written and unescaped when read, so this name checks
        // both directions.
        wpts.add(new Route.Waypoint(52.51, 13.41, "Bed & Breakfast", null));
        r.setWaypoints(wpts);
        Route back = new GeoDataService().parseGpx(GeoDataService.toGpxString(r));
        assertEquals(3, back.getPointCount());
        assertEquals(52.502, back.getPoint(2).getLatitude(), 0);
        assertEquals(140, back.getPoint(2).getAltitude(), 0);
        assertEquals(T0 + 120000, (long) back.getPoint(2).getTime());
        assertEquals("Bed & Breakfast", back.getWaypoints().get(0).getName());

        // Three checkpoints 0.001 degrees apart, with heights 100, 105 and 110 and timestamps one
        // minute apart.
        RecordedRoute rec = RecordedRoute.create("Ride", "");
        for (int i = 0; i < 3; i++) {
            Location loc = new Location("gps");
            loc.setLatitude(52.5 + i * 0.001);
            loc.setLongitude(13.4);
            loc.setAltitude(100 + i * 5);
            loc.setAccuracy(5);
            loc.setSpeed(3.5f);
            NavigationCheckpoint c = new NavigationCheckpoint(loc);
            c.setTimestamp(T0 + i * 60000);
            rec.addCheckpoint(c);
        }
        String gpx = GeoDataService.buildGpxTrackString(rec, wpts);
        assertTrue(gpx.contains("<name>Ride-recorded</name>"));
        Route rd = new GeoDataService().parseGpx(gpx);
        assertEquals(3, rd.getPointCount());
        assertEquals(110, rd.getPoint(2).getAltitude(), 0);
        assertEquals(T0 + 120000, (long) rd.getPoint(2).getTime());
        assertEquals(3.5f, rd.getPoint(2).getSpeed(), 0);
        assertEquals(1, rd.getWaypointCount());
    }
}
