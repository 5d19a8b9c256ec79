/*
 * Converts GPS fixes into positions on a route: it snaps each fix to a route point, decides
 * whether the user has left the route, and supplies bearings, distances and coordinate text. It
 * also imports GPX and KML into Route objects and writes GPX 1.0 text. The static helpers keep no
 * state of their own; they read and write fields on NavigationCheckpoint objects. A fix typically
 * goes through updateDistancesToTarget, then snapToRoute, then isOffRoute. snapToRoute draws on
 * findNearbyIndexRanges, the three range pickers and the whole-route fallback
 * findNearestRoutePoint, and reads index, tolerance and off-route flags from the recorded route's
 * last two checkpoints. Parsing goes through the instance methods parseGpx and parseKml, which
 * collect point groups and waypoints before building one Route from them.
 */
package de.zenlavel.routenavigation.service;

import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.bonuspack.kml.KmlFeature;
import org.osmdroid.bonuspack.kml.KmlFolder;
import org.osmdroid.bonuspack.kml.KmlGeometry;
import org.osmdroid.bonuspack.kml.KmlLineString;
import org.osmdroid.bonuspack.kml.KmlMultiGeometry;
import org.osmdroid.bonuspack.kml.KmlPlacemark;
import org.osmdroid.bonuspack.kml.KmlPoint;

import org.osmdroid.util.GeoPoint;

import android.location.Location;
import android.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import io.ticofab.androidgpxparser.parser.GPXParser;

import io.ticofab.androidgpxparser.parser.domain.Gpx;
import io.ticofab.androidgpxparser.parser.domain.RoutePoint;
import io.ticofab.androidgpxparser.parser.domain.Track;
import io.ticofab.androidgpxparser.parser.domain.TrackPoint;
import io.ticofab.androidgpxparser.parser.domain.TrackSegment;
import io.ticofab.androidgpxparser.parser.domain.WayPoint;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import app.route.AppState;
import app.route.NavigationCheckpoint;
import app.route.RecordedRoute;
import app.route.Route;
import app.route.TimedValue;

import app.ui.action.AppConfig;

public class GeoDataService {

	public static class OutOfMemoryException extends Exception {
		public OutOfMemoryException(String message, Throwable cause) {
			super(message, cause);
		}

	}

	public static class FileTypeNotSupportedException extends Exception {
		public FileTypeNotSupportedException(String message, Throwable cause) {
			super(message, cause);
		}

	}

	/**
	 * Failure while parsing GPX or KML text. The one-argument form supplies a fresh empty
	 * Throwable as the cause, so getCause() is non-null even when no underlying exception exists.
	 */
	public static class KmlGpxParsingException extends Exception {
		public KmlGpxParsingException(String message) {
			super(message, new Throwable());
		}

		public KmlGpxParsingException(String message, Throwable cause) {
			super(message, cause);
		}
	}

	/**
	 * Thrown by parseKml when the document yields neither line strings nor usable point
	 * placemarks. Like the parse exception, its cause is an empty Throwable rather than null.
	 */
	public static class KmlNoLineStringFoundException extends Exception {
		public KmlNoLineStringFoundException(String message) {
			super(message, new Throwable());
		}
	}

	/**
	 * Stores straight-line distances in metres from the fix to the route's start and end points.
	 * snapToRoute and isOffRoute later compare these stored values against 75 m, so this has to
	 * run on a checkpoint before those two if they are to see current values. A null position on
	 * either side yields 0 through distanceBetweenLatLngs.
	 */
	public static void updateDistancesToTarget(NavigationCheckpoint currentPosition, Route route) {
		LatLng currentLatLng = currentPosition.getLatLng();

		// distance between location and route start / route end
		float distanceBetweenRouteStartAndMe = distanceBetweenLatLngs(currentLatLng, route.getStartPoint());
		float distanceBetweenRouteEndAndMe = distanceBetweenLatLngs(currentLatLng, route.getEndPoint());

		currentPosition.setDistanceToStart(distanceBetweenRouteStartAndMe);
		currentPosition.setDistanceToEnd(distanceBetweenRouteEndAndMe);
	}

	/**
	 * Full linear scan for the route point closest to the fix, with one distance call per point.
	 * It records the index, snapped coordinates and distance on the checkpoint and returns the
	 * index. Ties keep the earlier index because the comparison is strict. The route needs at
	 * least one point: with none, index stays -1 and get(-1) throws.
	 */
	public static int findNearestRoutePoint(NavigationCheckpoint currentLocation, Route route) {
		// get all points ...
		ArrayList<Route.Coordinate> lineStringCoordinates = route.getPoints();

		int index = -1;
		// Starting at Float.MAX_VALUE lets the first point win the first comparison, so the index
		// is set on any route with points.
		float distanceDelta = Float.MAX_VALUE;

		// get distance between current location and current point
		LatLng currentLatLng = currentLocation.getLatLng();

		for (int i = 0; i < lineStringCoordinates.size(); i++) {
			// get next point of route ...
			LatLng latLng = lineStringCoordinates.get(i).getLatLng();
			float distanceBetweenCoordinates = GeoDataService.distanceBetweenLatLngs(currentLatLng, latLng);

			// set new index and delta if delta between location and current point is smaller
			if (distanceBetweenCoordinates < distanceDelta) {
				index = i;
				distanceDelta = distanceBetweenCoordinates;
			}
		}

		// set index to nearest route point ...
		int nearestRoutePointIndex = index;

		// get point on route ...
		LatLng nearestRoutePoint = lineStringCoordinates.get(index).getLatLng();
		// Unlike snapToRoute, this path leaves the segment indices on the checkpoint unchanged.
		currentLocation.setNearestWaypointIndex(nearestRoutePointIndex);
		currentLocation.setSnappedLatitude(nearestRoutePoint.latitude);
		currentLocation.setSnappedLongitude(nearestRoutePoint.longitude);

		currentLocation.setDistanceToRoute(distanceDelta);

		return nearestRoutePointIndex;
	}

	/**
	 * Snaps the fix to a route point by searching a window around a starting index instead of the
	 * whole route, so a route that passes the same place twice stays on the pass chosen from the
	 * checkpoints. The starting index and window width come from the last recorded checkpoint.
	 * When there is no checkpoint, or several nearby passes must be told apart, helper pickers
	 * choose the start. Whenever the nearby search yields one range or none, or the best window
	 * point is over 50 m away, it falls back to findNearestRoutePoint across the whole route.
	 */
	public static void snapToRoute(final NavigationCheckpoint currentLocation, final Route route, RecordedRoute recordedRoute) {

		int nearestRoutePointIndex = 0;
		// Backward search distance in metres for the first fix. Forward is three times it (112.5
		// m), so the window reaches further in the direction of increasing index. Later fixes
		// replace both with the last checkpoint's tolerance.
		float nearestRoutePointToleranceLeft = 37.5f; // distance to search backwards
		float nearestRoutePointToleranceRight = nearestRoutePointToleranceLeft * 3; // distance to search forwards

		// get the last checking point ... search nearest point on route only around this point
		final NavigationCheckpoint lastCheckpoint = recordedRoute.getLastCheckpoint();
		NavigationCheckpoint checkpointBeforeLast = null;

		boolean isRouteBrokenCurrently = false;
		boolean isRouteBrokenPreviously = false;
		if (lastCheckpoint == null) {

			// First fix. Within 75 m of the start the index stays 0, so the window begins at the
			// route's start. Otherwise the earliest pass within 50 m is chosen. With a single pass
			// or none, a whole-route search replaces the window. The distance read here is the one
			// stored by updateDistancesToTarget.
			if (!(currentLocation.getDistanceToStart() < 75.0f)) {
				// find nearest points
				List<Pair<Integer, Integer>> nearbySegmentIndexRanges = findNearbyIndexRanges(currentLocation, route, 50);

				// snap to nearest point to position
				if (nearbySegmentIndexRanges.size() > 1) {
					nearestRoutePointIndex = findNearestIndexFirst(nearestRoutePointIndex, nearbySegmentIndexRanges, currentLocation, route);
				} else {
					findNearestRoutePoint(currentLocation, route);
					return;
				}
			}
		} else {
			// save existing nearest point index on track before overwriting
			nearestRoutePointIndex = lastCheckpoint.getNearestWaypointIndex();

			// save existing delta to route before overwriting
			nearestRoutePointToleranceLeft = lastCheckpoint.getDistanceToRouteTolerance();
			nearestRoutePointToleranceRight = nearestRoutePointToleranceLeft * 3;

			// the checkpoint before the last one
			checkpointBeforeLast = recordedRoute.getPreviousCheckpoint();
			// The off-route flags of the last two checkpoints mark the moment of rejoining: the
			// last checkpoint is on the route while the one before it was off. A missing earlier
			// checkpoint counts as on route.
			isRouteBrokenCurrently = lastCheckpoint.isRouteLeft();
			isRouteBrokenPreviously = (checkpointBeforeLast != null) ? checkpointBeforeLast.isRouteLeft() : false;

			// find nearest points
			List<Pair<Integer, Integer>> nearbySegmentIndexRanges = findNearbyIndexRanges(currentLocation, route, 50);

			// Re-picking happens only when navigation is inactive and the last checkpoint is not
			// flagged, and then only right after rejoining. In every other inactive case the index
			// from the last checkpoint is kept, so the window continues from it. On rejoining,
			// pickBestRangeIndex prefers the pass whose distance along the route matches the
			// recorded distance.
			if (AppState.isNavigationActive() == false && !lastCheckpoint.isFlagged()) {

				// search again after returning to the route
				if (isRouteBrokenCurrently == false && isRouteBrokenPreviously == true) {

					// snap to nearest point to position
					if (nearbySegmentIndexRanges.size() > 1) {
						nearestRoutePointIndex = pickBestRangeIndex(nearestRoutePointIndex, nearbySegmentIndexRanges, currentLocation, route, recordedRoute);
					} else {
						findNearestRoutePoint(currentLocation, route);
						return;
					}
				} // else no change in route transition
			} else {
				// stop navigation
				AppState.setRoutePosition(new TimedValue<>(-1, 0, 0L));
				AppState.setNavigationActive(false);

				// snap to nearest point to position
				if (nearbySegmentIndexRanges.size() > 1) {
					// This branch runs when navigation is active or the last checkpoint is
					// flagged. After the route position is reset to -1 and navigation is switched
					// off, findNearestIndexAhead moves the start onto a nearby pass other than the
					// one holding the current index.
					nearestRoutePointIndex = findNearestIndexAhead(nearestRoutePointIndex, nearbySegmentIndexRanges, currentLocation, route);
				} else {
					findNearestRoutePoint(currentLocation, route);
					return;
				}
			}
		}

		// find a point on the route near the new GPS location
		float routeLatLongSnappingDeviation = 50f;
		ArrayList<Route.Coordinate> routePoints = route.getPoints();

		// A carried-over index past the last point cannot anchor a window, so the whole route is
		// searched instead.
		if (nearestRoutePointIndex >= route.getPointCount()) {
			findNearestRoutePoint(currentLocation, route);
			return;
		}

		// expand the search range around the nearest point

		int routeSegmentIndexStart = nearestRoutePointIndex;
		// to the left
		float cumLeftDistance = 0;
		// Walks back until the along-route distance covered reaches the left tolerance. The
		// distance is measured before the decrement, so the window ends one point beyond it, and
		// the walk stops once the start is 1, never stepping down to 0. Example with points every
		// 10 m, index 20 and tolerance 37.5: the distances 0, 10, 20, 30 and 40 are seen, and the
		// start stops at 15, 50 m back.
		while (cumLeftDistance < nearestRoutePointToleranceLeft && routeSegmentIndexStart > 1) {
			cumLeftDistance = routePoints.get(nearestRoutePointIndex).getCumulativeDistance() - routePoints.get(routeSegmentIndexStart).getCumulativeDistance();
			routeSegmentIndexStart--;
		}

		// to the right
		int routeSegmentIndexEnd = nearestRoutePointIndex;
		float cumRightDistance = 0;
		// The same walk forward with three times the tolerance, capped at the last index. With 10
		// m spacing, index 20 and 112.5 m, the end stops at index 33, 130 m ahead.
		while (cumRightDistance < nearestRoutePointToleranceRight && routeSegmentIndexEnd < routePoints.size() - 1) {
			cumRightDistance = routePoints.get(routeSegmentIndexEnd).getCumulativeDistance() - routePoints.get(nearestRoutePointIndex).getCumulativeDistance();
			routeSegmentIndexEnd++;
		}

		LatLng currentLatLng = currentLocation.getLatLng();
		float distance = Float.MAX_VALUE;

		// Checks every point of the inclusive window. Each improvement rewrites all snapped
		// fields, so after the loop the checkpoint holds the closest window point together with
		// the window bounds.
		for (int i = routeSegmentIndexStart; i <= routeSegmentIndexEnd; i++) {

			LatLng latLng = routePoints.get(i).getLatLng();

			float aDistance = GeoDataService.distanceBetweenLatLngs(currentLatLng, latLng);

			if (aDistance < distance) {
				currentLocation.setNearestWaypointIndex(i);
				currentLocation.setSegmentIndices(routeSegmentIndexStart, routeSegmentIndexEnd);
				currentLocation.setSnappedLatitude(latLng.latitude);
				currentLocation.setSnappedLongitude(latLng.longitude);
				currentLocation.setDistanceToRoute(aDistance);

				distance = aDistance;
			}
		}

		// If the GPS location is more than 50 m away from the nearby route points, search the whole route.
		if (distance > routeLatLongSnappingDeviation) {
			// The whole-route search overwrites the index, snapped position and distance, but
			// leaves the window bounds set by the loop above.
			findNearestRoutePoint(currentLocation, route);
		}
	}

	/**
	 * Maps a bearing in -180..180, as Location.bearingTo returns it, onto 0..360. Negative values
	 * get 360 added, so -90 becomes 270, while 0..180 pass through unchanged.
	 */
	public static float normalizeBearing(float aBearing) {

		if (aBearing >= 0 && aBearing <= 180) {
			return aBearing;
		} else {
			return aBearing + 180 + 180;
		}
	}

	// ------------------------------------------------------
	// IO Methods
	// ------------------------------------------------------

	public static String buildGpxTrackString(RecordedRoute recordedRoute, List<Route.Waypoint> waypoints) {
		// Wraps the recorded track in a GPX 1.0 document: waypoints first, then one trk holding a
		// single trkseg whose body is the recorded route's GPX text, inserted unchanged. The name
		// gets a -recorded suffix unless it already contains routes-recorded in any letter case.
		// For example, Trip becomes Trip-recorded, while My Routes-Recorded stays as it is.
		String routeName = recordedRoute.getName();

		if (!routeName.toLowerCase().contains("Routes-Recorded".toLowerCase())) {
			routeName += "-recorded";
		}

		String gpxString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n";
		gpxString += "<gpx version=\"1.0\" creator=\"Routes " + AppConfig.getVersionName() + " - " + AppConfig.getBuildInfo()
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + " xmlns=\"http://www.topografix.com/GPX/1/0\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/0 http://www.topografix.com/GPX/1/0/gpx.xsd\">"
				+ "\n";

		String waypointTree = "";
		// A null waypoint list just leaves the waypoint part empty.
		if (waypoints != null) {
			for (Route.Waypoint waypoint : waypoints) {
				waypointTree += waypoint.toGpxString();
			}
		}
		gpxString += waypointTree;

		gpxString += "<trk>" + "\n";
		gpxString += "<name>" + routeName + "</name>" + "\n";
		gpxString += "<trkseg>" + "\n";

		// For the document to stay valid GPX, this text must consist of trkpt elements like those
		// toGpxTrackPoint produces.
		gpxString += recordedRoute.getGpxData();

		gpxString += "</trkseg>" + "\n";
		gpxString += "</trk>" + "\n";

		gpxString += "</gpx>";

		return gpxString;
	}

	// builds a GPX document from the route's points and waypoints
	public static String toGpxString(Route route) {
		// Writes the route's flattened point list as one trk with one trkseg, so the group
		// boundaries set by the parsers are not kept in the output. Waypoints come before the
		// track, in the element order GPX uses.
		String gpxString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "\n";
		gpxString += "<gpx version=\"1.0\" creator=\"Routes " + AppConfig.getVersionName() + " - " + AppConfig.getBuildInfo()
				+ "\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" " + " xmlns=\"http://www.topografix.com/GPX/1/0\" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/0 http://www.topografix.com/GPX/1/0/gpx.xsd\">"
				+ "\n";
		String nameTag = "<name>" + route.getName() + "</name>" + "\n";

		String routeWaypointTree = "";

		if (route.hasWaypoints()) {
			ArrayList<Route.Waypoint> waypoints = route.getWaypoints();

			for (Route.Waypoint waypoint : waypoints) {
				routeWaypointTree += waypoint.toGpxString();
			}
		}

		gpxString += routeWaypointTree;

		// Points are appended to a StringBuilder, so the cost grows linearly with the point count
		// instead of recopying the whole string for every point as += would.
		StringBuilder builder = new StringBuilder();
		builder.append("<trk>").append("\n");
		builder.append(nameTag);
		builder.append("<trkseg>").append("\n");

		// Formats in UTC with a literal Z suffix, the form GPX timestamps use. SimpleDateFormat is
		// not thread-safe, so creating one per call keeps concurrent exports apart.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

		ArrayList<Route.Coordinate> coordinates = route.getPoints();

		for (Route.Coordinate point : coordinates) {
			builder.append("<trkpt lat=\"");
			builder.append(point.getLatitude());
			builder.append("\" lon=\"");
			builder.append(point.getLongitude());
			builder.append("\">");

			builder.append("<ele>");
			builder.append(point.getAltitude());
			builder.append("</ele>");

			builder.append("<time>");
			builder.append(df.format(new Date(point.getTime())));
			builder.append("</time>");

			builder.append("</trkpt>").append("\n");
		}

		builder.append("</trkseg>").append("\n");
		builder.append("</trk>").append("\n");

		gpxString += builder.toString();
		gpxString += "</gpx>";

		return gpxString;
	}

	/**
	 * For callers that cannot handle the checked exception: a KmlGpxParsingException yields null,
	 * and computeStatistics runs only on a successfully parsed route. parseGpx never returns null
	 * itself, so a null result here always means the parse failed. Other runtime exceptions still
	 * propagate.
	 */
	public static Route parseGpxQuietly(String gpx) {

		GeoDataService geoDataService = new GeoDataService();
		Route route = null;

		try {
			route = geoDataService.parseGpx(gpx);
			route.computeStatistics();

		} catch (KmlGpxParsingException e) {
			// parsing errors are ignored, null is returned
		}

		return route;
	}

	/**
	 * Turns a compass heading into its mirror (360 minus it), wraps that once into 0..360,
	 * truncates it to whole degrees and floors it to a multiple of 5. Examples: 47 gives 313, then
	 * 310; -10 gives 370, then 10; 400 gives -40, then 320. An input of 0 gives 360 because the
	 * upper wrap is strict, and inputs more than one turn out of range are wrapped only once.
	 */
	public static float roundBearingTo5Degrees(float degrees) {

		float invertDegrees = 360 - degrees;

		if (invertDegrees < 0) {
			invertDegrees = (360 + invertDegrees);
		}
		if (invertDegrees > 360) {
			invertDegrees = (invertDegrees - 360);
		}

		int newDegrees = (int) invertDegrees;

		return (newDegrees / 5) * 5;
	}

	/**
	 * Returns the initial bearing from the first location to the second, moved from
	 * Location.bearingTo's -180..180 range onto 0..360 by normalizeBearing.
	 */
	public static float bearingBetweenLocations(Location measuredLocation, Location geoLocation) {

		float bearing = measuredLocation.bearingTo(geoLocation);

		return normalizeBearing(bearing);
	}

	public static float bearingBetweenPositions(NavigationCheckpoint measuredLocation, NavigationCheckpoint geoLocation) {

		// Only latitude and longitude are copied into throwaway Location objects. The provider
		// string plays no part in bearingTo.
		Location location1 = new Location("");
		location1.setLatitude(measuredLocation.getLatitude());
		location1.setLongitude(measuredLocation.getLongitude());

		Location location2 = new Location("");
		location2.setLatitude(geoLocation.getLatitude());
		location2.setLongitude(geoLocation.getLongitude());

		return bearingBetweenLocations(location1, location2);
	}

	public static float bearingBetweenRoutePoints(Route.Coordinate currentPoint, Route.Coordinate followingPoint) {

		Location location1 = new Location("");
		location1.setLatitude(currentPoint.getLatitude());
		location1.setLongitude(currentPoint.getLongitude());

		Location location2 = new Location("");
		location2.setLatitude(followingPoint.getLatitude());
		location2.setLongitude(followingPoint.getLongitude());

		return bearingBetweenLocations(location1, location2);
	}

	/**
	 * Returns the smallest angle between two bearings, in 0..180, for inputs in 0..360: a raw gap
	 * over 180 is measured the other way round. Example with 350 and 10: the raw gap of 340
	 * becomes (340 - 360) * -1 = 20.
	 */
	public static float angleDifference(float bearing1, float bearing2) {
		float angleDelta = 0;

		if (bearing1 > bearing2) {
			angleDelta = bearing1 - bearing2;
		} else {
			angleDelta = bearing2 - bearing1;
		}

		if (angleDelta > 180) {
			angleDelta -= 360;
			angleDelta *= -1;
		}

		return angleDelta;
	}

	/**
	 * Returns the raw gap without wrap-around, so 350 and 10 give 340. angleDifference gives the
	 * short way round instead.
	 */
	public static float absoluteDifference(float bearing1, float bearing2) {
		float angleDelta = 0;

		if (bearing1 > bearing2) {
			angleDelta = bearing1 - bearing2;
		} else {
			angleDelta = bearing2 - bearing1;
		}
		return angleDelta;
	}

	/**
	 * Chooses the shorter turn from the current heading to the target bearing, both in 0..360.
	 * Examples: heading 90 with target 30 gives LEFT (60 degrees counter-clockwise); heading 10
	 * with target 350 gives LEFT (20 degrees across north); heading 30 with target 90 gives RIGHT.
	 * Equal values and an exact 180-degree gap fall through to RIGHT.
	 */
	public static String turnDirection(float compassDegree, float bearingDegree) {

		if (compassDegree > bearingDegree && (compassDegree - bearingDegree) < 180) {
			return "LEFT";
		} else if (compassDegree < bearingDegree && (bearingDegree - compassDegree) > 180) {
			return "LEFT";
		} else {
			return "RIGHT";
		}
	}

	/**
	 * Straight-line distance in metres between two GeoPoints via Location.distanceTo. Altitude is
	 * ignored.
	 */
	public static float distanceBetweenGeoPoints(GeoPoint measuredLocation, GeoPoint geoLocation) {

		Location locMyLocation = new Location("myLocation");
		locMyLocation.setLatitude(measuredLocation.getLatitude());
		locMyLocation.setLongitude(measuredLocation.getLongitude());

		Location locWaypoint = new Location("waypointLocation");
		locWaypoint.setLatitude(geoLocation.getLatitude());
		locWaypoint.setLongitude(geoLocation.getLongitude());

		return locMyLocation.distanceTo(locWaypoint);
	}

	/**
	 * The same measurement for LatLng. A null on either side returns 0 instead of throwing, so
	 * with a null fix every nearest-point search here ends at the first point it checks.
	 */
	public static float distanceBetweenLatLngs(LatLng measuredLocation, LatLng geoLocation) {

		LatLng a = measuredLocation;
		LatLng b = geoLocation;

		if (a == null || b == null) {
			return 0f;
		}

		Location locMyLocation = new Location("myLocation");
		locMyLocation.setLatitude(a.latitude);
		locMyLocation.setLongitude(a.longitude);

		Location locWaypoint = new Location("waypointLocation");
		locWaypoint.setLatitude(b.latitude);
		locWaypoint.setLongitude(b.longitude);

		return locMyLocation.distanceTo(locWaypoint);
	}

	/**
	 * The Route.Coordinate variant. Only latitude and longitude are used, so altitude differences
	 * do not count.
	 */
	public static float distanceBetweenRoutePoints(Route.Coordinate measuredLocation, Route.Coordinate geoLocation) {

		Location locMyLocation = new Location("myLocation");
		locMyLocation.setLatitude(measuredLocation.getLatitude());
		locMyLocation.setLongitude(measuredLocation.getLongitude());

		Location locWaypoint = new Location("waypointLocation");
		locWaypoint.setLatitude(geoLocation.getLatitude());
		locWaypoint.setLongitude(geoLocation.getLongitude());

		return locMyLocation.distanceTo(locWaypoint);
	}

	// =====================================================
	// OSMBonusPack
	// =====================================================

	/**
	 * Recursively collects the waypoints and line strings of a KML folder.
	 * 
	 * @param folder the folder to search
	 * @param wayPoints receives the points of the placemarks
	 * @param lineStrings receives the coordinates of each line string
	 */
	private void collectKmlLineStrings(KmlFolder folder, ArrayList<Route.Waypoint> wayPoints, ArrayList<ArrayList<Route.Coordinate>> lineStrings) {

		// Walks the folder depth-first in document order, expanding nested folders where they
		// stand, so groups and waypoints come out in the order they appear.
		for (KmlFeature feature : folder.mItems) {

			if (feature instanceof KmlFolder) {
				collectKmlLineStrings((KmlFolder) feature, wayPoints, lineStrings);
			} else if (feature instanceof KmlPlacemark) {
				KmlPlacemark placemark = ((KmlPlacemark) feature);

				if (placemark.mGeometry instanceof KmlPoint) {

					KmlPoint wayPoint = ((KmlPoint) placemark.mGeometry);
					GeoPoint geoPoint = null;
					// Any exception from getPosition is treated like a missing position: the
					// placemark is skipped and adds no waypoint.
					try {
						geoPoint = wayPoint.getPosition();
					} catch (Exception e) {
						// placemark without a usable position
					}

					if (geoPoint == null) {
						continue;
					}

					Route.Waypoint waypoint = new Route.Waypoint(geoPoint.getLatitude(), geoPoint.getLongitude(), placemark.mName, placemark.mDescription);

					wayPoints.add(waypoint);

				} else if (placemark.mGeometry instanceof KmlLineString) {

					// Each LineString becomes its own group and keeps its altitude. An empty
					// coordinate list still adds an empty group.
					KmlLineString lineString = ((KmlLineString) placemark.mGeometry);
					ArrayList<Route.Coordinate> group = new ArrayList<Route.Coordinate>();

					for (GeoPoint geoPoint : lineString.mCoordinates) {
						Route.Coordinate coordinate = new Route.Coordinate(geoPoint.getLatitude(), geoPoint.getLongitude(), geoPoint.getAltitude());
						group.add(coordinate);
					}

					lineStrings.add(group);
				} else if (placemark.mGeometry instanceof KmlMultiGeometry) {

					// Only the LineString parts of a MultiGeometry are taken, each as a separate
					// group. Other geometries inside it are ignored, as are placemarks whose
					// geometry is neither a point, a line string nor a multi-geometry.
					KmlMultiGeometry multiGeom = (KmlMultiGeometry) placemark.mGeometry;

					for (KmlGeometry singleKmlGeom : multiGeom.mItems) {

						if (singleKmlGeom instanceof KmlLineString) {

							KmlLineString lineString = (KmlLineString) singleKmlGeom;
							ArrayList<Route.Coordinate> group = new ArrayList<Route.Coordinate>();

							for (GeoPoint geoPoint : lineString.mCoordinates) {

								Route.Coordinate coordinate = new Route.Coordinate(geoPoint.getLatitude(), geoPoint.getLongitude(), geoPoint.getAltitude());
								group.add(coordinate);
							}

							lineStrings.add(group);
						}
					}
				}
			}
		}
	}

	/**
	 * Builds a degrees-minutes-seconds string with hemisphere letters. Location.convert with
	 * FORMAT_SECONDS returns degrees:minutes:seconds, so splitting on colons yields three parts.
	 * For example, latitude 48.5 and longitude -2.25 give N 48°30' and W 2°15', each followed by
	 * its seconds part, joined by the separator. Zero counts as north and east.
	 */
	public static String formatCoordinates(double latitude, double longitude, String separationMarkerBetweenLatAndLong) {

		StringBuilder coords = new StringBuilder();

		if (latitude < 0) {
			coords.append("S ");
		} else {
			coords.append("N ");
		}

		String latitudeDegree = Location.convert(Math.abs(latitude), Location.FORMAT_SECONDS);
		String[] latitudeSplit = latitudeDegree.split(":");

		coords.append(latitudeSplit[0]).append("°");
		coords.append(latitudeSplit[1]).append("'");
		coords.append(latitudeSplit[2]).append("\"");

		coords.append(separationMarkerBetweenLatAndLong);

		if (longitude < 0) {
			coords.append("W ");
		} else {
			coords.append("E ");
		}

		String longitudeDegree = Location.convert(Math.abs(longitude), Location.FORMAT_SECONDS);
		String[] longitudeSplit = longitudeDegree.split(":");

		coords.append(longitudeSplit[0]).append("°");
		coords.append(longitudeSplit[1]).append("'");
		coords.append(longitudeSplit[2]).append("\"");

		return coords.toString();
	}

	/**
	 * Returns the largest distance in metres between consecutive route points near index. The
	 * window starts 7 points before index and stops before index + 7, since end is exclusive. If
	 * either bound falls outside the route, the whole route is scanned instead. Example on 30
	 * points: index 10 scans 3..16, which is 13 steps, while index 3 scans all 29 steps. A window
	 * with fewer than two points returns 0.
	 */
	public static float maxStepDistanceAround(Route route, int index) {
		// find next nearest point ... search only around nearest route point !

		int start;
		int end;

		// search from index-7 to index+7
		if ((index - 7) >= 0 && ((index + 7) < route.getPointCount())) {
			start = index - 7;
			end = index + 7;
		}
		// not possible fully ...
		else
			// search the whole route
		{
			start = 0;
			end = route.getPointCount();
		}

		// search max distance

		ArrayList<Route.Coordinate> points = route.getPoints();
		Route.Coordinate previousPoint = null;
		float maxStepDistance = 0;

		for (int i = start; i < end; i++) {

			Route.Coordinate point = points.get(i);

			if (previousPoint == null) {
				previousPoint = point;
				continue;
			} else {
				float distanceToPrevPoint = GeoDataService.distanceBetweenLatLngs(previousPoint.getLatLng(), point.getLatLng());
				if (distanceToPrevPoint > maxStepDistance) {
					maxStepDistance = distanceToPrevPoint;
				}
				previousPoint = point;
			}
		}

		return (maxStepDistance);
	}

	/**
	 * Builds a Location with fixed coordinates and the provider name set to the label. No other
	 * fields, such as time or accuracy, are set.
	 */
	public static Location createMountEverestLocation() {
		Location everest = new Location("MOUNT_EVEREST");
		everest.setLatitude(27.988456);
		everest.setLongitude(86.922709);
		return everest;
	}

	/**
	 * Splits the route into runs of consecutive points near the position, returned as inclusive
	 * index pairs in ascending, non-overlapping order. Each run ends at the first point past the
	 * radius, or at the last point, because j advances before its distance is tested. Example with
	 * radius 50 and distances 60, 40, 30, 70, 45, 80: the runs are (1,3) and (4,5). A route that
	 * passes the spot twice therefore gives two pairs.
	 */
	public static List<Pair<Integer, Integer>> findNearbyIndexRanges(NavigationCheckpoint position, Route route, float radiusMeter) {

		LatLng nearestRoutePointAtPositionLatLng = position.getLatLng();
		ArrayList<Route.Coordinate> lineStringCoordinates = route.getPoints();

		// get point on route ...
		List<Pair<Integer, Integer>> indexRanges = new ArrayList<Pair<Integer, Integer>>();

		// find route points near position ...
		for (int i = 0; i < lineStringCoordinates.size(); i++) {

			LatLng coord = lineStringCoordinates.get(i).getLatLng();
			float currentDistance = GeoDataService.distanceBetweenLatLngs(nearestRoutePointAtPositionLatLng, coord);
			if (currentDistance <= radiusMeter) {
				int j = i;
				boolean incrementFurther = true;
				while (incrementFurther == true) {
					// get the number of points within range

					if (currentDistance <= radiusMeter && j < lineStringCoordinates.size() - 1) {
						j++;
						coord = lineStringCoordinates.get(j).getLatLng();
						currentDistance = GeoDataService.distanceBetweenLatLngs(nearestRoutePointAtPositionLatLng, coord);
					} else {
						incrementFurther = false;
					}
				}
				indexRanges.add(new Pair<Integer, Integer>(i, j));
				// Setting i to j makes the outer i++ continue at j + 1, so the next run starts
				// after this one and pairs never overlap. The point at j, already outside the
				// radius, is not tested again.
				i = j;
			}
		}

		return indexRanges;
	}

	// inserts the midpoint between every two consecutive points
	private static ArrayList<LatLng> subdivideRoute(ArrayList<LatLng> routePoints) {
		// Returns 2n - 1 points for n input points: each p1 plus its midpoint, with the final
		// point added once at the end. One point or none gives an empty list. Each midpoint is the
		// centre of the bounding box the two points span.
		ArrayList<LatLng> result = new ArrayList<LatLng>();

		for (int i = 0; i + 1 < routePoints.size(); i++) {
			if (i + 1 != routePoints.size()) {

				LatLng p1 = routePoints.get(i);
				LatLng p2 = routePoints.get(i + 1);

				LatLngBounds.Builder builder = LatLngBounds.builder();
				builder.include(p1);
				builder.include(p2);

				LatLngBounds bounds = builder.build();
				LatLng midpoint = bounds.getCenter();

				result.add(p1);
				result.add(midpoint);

				if (i + 1 == routePoints.size() - 1) {
					result.add(p2);
				}
			}
		}
		return result;
	}

	/**
	 * Counts a fix as off route only when its snapped distance exceeds the checkpoint's tolerance
	 * and it is more than 75 m from both route ends, so being near either end never counts as off
	 * route. Even then, isClearOfRoute re-checks against a densified line, because the snapped
	 * distance is measured to a route point and can exceed the tolerance between widely spaced
	 * points.
	 */
	public static boolean isOffRoute(Route route, NavigationCheckpoint currentNavigationPoint) {

		final float routeTolerance = currentNavigationPoint.getDistanceToRouteTolerance();
		final float distanceToStart = currentNavigationPoint.getDistanceToStart();
		final float distanceToEnd = currentNavigationPoint.getDistanceToEnd();

		final boolean isBeyondPositionTolerance = currentNavigationPoint.getDistanceToRoute() > routeTolerance;
		final boolean isFarFromStart = distanceToStart > 75.0f;
		final boolean isFarFromEnd = distanceToEnd > 75.0f;

		boolean notConnectedToRoutePath = isBeyondPositionTolerance && isFarFromStart && isFarFromEnd;

		// double check if route left

		if (notConnectedToRoutePath == true) {
			// check to close to the route near points ...
			return isClearOfRoute(route, currentNavigationPoint, routeTolerance);

		}

		return notConnectedToRoutePath;
	}

	/**
	 * Returns false as soon as any point on a densified short line through the nearest route point
	 * and its neighbours lies within tolerance of the fix, and true otherwise. Single-point routes
	 * and fixes over 500 m from the route count as clear without the finer check. It reads
	 * getNearestWaypointIndex, so snapToRoute or findNearestRoutePoint must have set that index
	 * for this fix.
	 */
	private static boolean isClearOfRoute(Route route, NavigationCheckpoint currentPointSnappedToRoute, float routeTolerance) {

		if (route.isSinglePoint()) {
			return true;
		}

		// quick out if the distance is too large
		if (currentPointSnappedToRoute.getDistanceToRoute() > 500) {
			return true;
		}

		// array list of points to build a test route
		ArrayList<LatLng> nearbyRoutePoints = new ArrayList<LatLng>();

		int nearestRoutePointIndex = currentPointSnappedToRoute.getNearestWaypointIndex();

		// define previous point
		// if previous point exists
		boolean hasPreviousPoint = false;
		if (nearestRoutePointIndex > 0) {
			hasPreviousPoint = true;
		}

		// define following point
		// if following point exists
		boolean hasFollowingPoint = false;
		if (nearestRoutePointIndex + 1 < route.getPointCount()) {
			hasFollowingPoint = true;
		}

		// build a short line from the previous, the nearest and the following point

		if (hasPreviousPoint == true) {
			nearbyRoutePoints.add(route.getPoints().get(nearestRoutePointIndex - 1).getLatLng());
		}

		nearbyRoutePoints.add(route.getPoints().get(nearestRoutePointIndex).getLatLng());

		if (hasFollowingPoint == true) {
			nearbyRoutePoints.add(route.getPoints().get(nearestRoutePointIndex + 1).getLatLng());
		}

		// subdivide route line
		nearbyRoutePoints = subdivideRoute(nearbyRoutePoints);
		nearbyRoutePoints = subdivideRoute(nearbyRoutePoints);
		nearbyRoutePoints = subdivideRoute(nearbyRoutePoints);
		nearbyRoutePoints = subdivideRoute(nearbyRoutePoints);

		// Four passes turn 3 points into 5, 9, 17 and then 33, which is 16 sub-steps per original
		// step, so a fix lying between two distant route points still finds a line point near it.
		// At either end of the route only two points are used, which gives 17.
		for (int i = 0; i < nearbyRoutePoints.size(); i++) {

			LatLng latLng = nearbyRoutePoints.get(i);

			// distance between current position and new point on route
			float distance = GeoDataService.distanceBetweenLatLngs(currentPointSnappedToRoute.getLatLng(), latLng);

			// compute nearest point match with distance to current position
			if (distance < routeTolerance) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Rounds half up to the nearest 10 for non-negative input. For example, 34.9 gives 39.9 / 10 =
	 * 3.99, cast to 3, so 30, while 35 gives 40. The int cast truncates toward zero, so a small
	 * negative such as -7 gives 0.
	 */
	public static int roundToTens(float distance) {

		return (int) ((distance + 5) / 10) * 10;
	}

	/**
	 * Chooses among several nearby passes by along-route distance. For each range it finds the
	 * point closest to the fix, then keeps the range whose point's cumulative distance differs
	 * least from the distance already recorded. Example: with 1200 m recorded and best points at
	 * 1150 m and 4000 m, the gaps are 50 and 2800, so the first pass wins. The incoming index is
	 * overwritten by the first range's pick.
	 */
	private static int pickBestRangeIndex(int nearestRoutePointIndex, List<Pair<Integer, Integer>> nearbySegmentIndexRanges, NavigationCheckpoint currentLocation, Route route,
			RecordedRoute recordedRoute) {
		int nearestRangeIndex = 0;
		float nearestRangeDistance = Float.MAX_VALUE;

		for (Pair<Integer, Integer> indexRange : nearbySegmentIndexRanges) {
			LatLng nearestLatLng = currentLocation.getLatLng();
			int rangeIndex = indexRange.first;
			float nearestDistance = Float.MAX_VALUE;

			while (rangeIndex <= indexRange.second) {
				LatLng coordinateLatLng = route.getPoint(rangeIndex).getLatLng();
				float distance = GeoDataService.distanceBetweenLatLngs(nearestLatLng, coordinateLatLng);
				if (distance < nearestDistance) {
					nearestRangeIndex = rangeIndex;
					nearestDistance = distance;
				}
				rangeIndex++;
			}

			// prefer the range whose cumulative distance is closest to the recorded distance
			if (nearestRangeDistance == Float.MAX_VALUE) {
				// The first range is accepted unconditionally, and its absolute gap seeds the
				// comparison for later ranges.
				nearestRoutePointIndex = nearestRangeIndex;
				nearestRangeDistance = route.getPoint(nearestRoutePointIndex).getCumulativeDistance() - recordedRoute.getRecordedDistance();
				if (nearestRangeDistance < 0) {
					nearestRangeDistance *= -1;
				}
			} else {
				float nearestRangeDistanceDelta = route.getPoint(nearestRangeIndex).getCumulativeDistance() - recordedRoute.getRecordedDistance();
				if (nearestRangeDistanceDelta < 0) {
					nearestRangeDistanceDelta *= -1;
				}
				if (nearestRangeDistanceDelta < nearestRangeDistance) {
					nearestRoutePointIndex = nearestRangeIndex;
					nearestRangeDistance = nearestRangeDistanceDelta;
				}
			}
		}

		return nearestRoutePointIndex;
	}

	/**
	 * Returns the point closest to the fix within the last range, in ascending order, that does
	 * not contain the current index. Ranges from findNearbyIndexRanges never overlap, so with two
	 * or more ranges at most one contains the index and a range is always found. snapToRoute calls
	 * this only with two or more ranges.
	 */
	private static int findNearestIndexAhead(int nearestRoutePointIndex, List<Pair<Integer, Integer>> nearbySegmentIndexRanges, NavigationCheckpoint currentLocation, Route route) {

		// take the last range that does not contain the current index
		Pair<Integer, Integer> nearestSegmentRange = null;
		for (Pair<Integer, Integer> indexRange : nearbySegmentIndexRanges) {
			if (indexRange.first <= nearestRoutePointIndex && indexRange.second >= nearestRoutePointIndex) {
				continue;
			}

			nearestSegmentRange = indexRange;
		}

		// find nearest route point in the range
		LatLng nearestLatLng = currentLocation.getLatLng();
		int rangeIndex = nearestSegmentRange.first;
		float nearestDistance = Float.MAX_VALUE;

		while (rangeIndex <= nearestSegmentRange.second) {
			LatLng coordinateLatLng = route.getPoint(rangeIndex).getLatLng();
			float distance = GeoDataService.distanceBetweenLatLngs(nearestLatLng, coordinateLatLng);
			if (distance < nearestDistance) {
				nearestRoutePointIndex = rangeIndex;
				nearestDistance = distance;
			}
			rangeIndex++;
		}

		return nearestRoutePointIndex;
	}

	/**
	 * Ranges arrive in ascending, non-overlapping order, so the first pair is taken and no later
	 * pair has a smaller start. In effect this picks the first range, then its point closest to
	 * the fix. snapToRoute calls it only for the first fix, with two or more ranges.
	 */
	private static int findNearestIndexFirst(int nearestRoutePointIndex, List<Pair<Integer, Integer>> nearbySegmentIndexRanges, NavigationCheckpoint currentLocation, Route route) {

		// find nearest route point at startup
		Pair<Integer, Integer> nearestSegmentRange = null;
		for (Pair<Integer, Integer> indexRange : nearbySegmentIndexRanges) {

			if (nearestSegmentRange == null) {
				nearestSegmentRange = indexRange;
			} else if (indexRange.first < nearestSegmentRange.first && indexRange.second < nearestSegmentRange.second) {
				nearestSegmentRange = indexRange;
			}
		}

		// find nearest route point in the range
		LatLng nearestLatLng = currentLocation.getLatLng();
		int rangeIndex = nearestSegmentRange.first;
		float nearestDistance = Float.MAX_VALUE;

		while (rangeIndex <= nearestSegmentRange.second) {
			LatLng coordinateLatLng = route.getPoint(rangeIndex).getLatLng();
			float distance = GeoDataService.distanceBetweenLatLngs(nearestLatLng, coordinateLatLng);
			if (distance < nearestDistance) {
				nearestRoutePointIndex = rangeIndex;
				nearestDistance = distance;
			}
			rangeIndex++;
		}

		return nearestRoutePointIndex;
	}

	/**
	 * Builds one trkpt element with a trailing newline for the current fix, including speed, with
	 * the time formatted in UTC as toGpxString does. Numbers use Java's default double formatting,
	 * which does not depend on the locale, so the decimal separator is always a dot.
	 */
	public static String toGpxTrackPoint(NavigationCheckpoint currentPosition) {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		df.setTimeZone(TimeZone.getTimeZone("UTC"));

		return "<trkpt lat=\"" + currentPosition.getLatLng().latitude + "\" lon=\"" + currentPosition.getLatLng().longitude + "\"><ele>" + currentPosition.getAltitude() + "</ele><time>"
				+ df.format(new Date(currentPosition.getTimestamp())) + "</time><speed>" + currentPosition.getSpeed() + "</speed></trkpt>\n";
	}

	// =================================================
	// DETERMINE BEST LOCATION DEPENDING ON QUALITY

	private static final int TWENTY_SECONDS = 1000 * 20;

	/**
	 * Determines whether one Location reading is better than the current Location fix
	 * 
	 * @param location The new Location that you want to evaluate
	 * @param currentBestLocation The current Location fix, to which you want to compare the new one
	 * @return true if the new Location is better than the current fix
	 */
	boolean isBetterLocation(Location location, Location currentBestLocation) {

		// A null currentBestLocation means there is no fix yet, so the new location wins before
		// its provider is ever read.
		if (currentBestLocation == null) {
			// A new location is always better than no location
			return true;
		}

		// Check if the old and new location are from the same provider
		boolean isFromSameProvider = location.getProvider().equals(currentBestLocation.getProvider());

		// Check whether the new location fix is newer or older
		boolean isSignificantlyNewer = location.getTime() - currentBestLocation.getTime() > TWENTY_SECONDS;
		boolean isSignificantlyOlder = location.getTime() - currentBestLocation.getTime() < -TWENTY_SECONDS;
		boolean isNewer = location.getTime() - currentBestLocation.getTime() > 0;

		// If it's been more than twenty seconds since the current location, use the new location
		// because the user has likely moved
		if (isSignificantlyNewer) {
			// When fixes are more than 20 000 ms apart, time alone decides; accuracy is weighed
			// only within that band.
			return true;
			// If the new location is more than twenty seconds older, it must be worse
		} else if (isSignificantlyOlder) {
			return false;
		}

		// Check whether the new location fix is more or less accurate
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
		// Accuracy is an estimated radius in metres, so a lower value is better. The difference is
		// truncated to int before the comparisons. Example: 12.9 new against 5 old gives 7, which
		// is less accurate but not by more than 24.
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 24;

		// Determine location quality using a combination of timeliness, accuracy and provider
		if (isSignificantlyLessAccurate && !isFromSameProvider) {
			return false;
		} else if (isNewer && isMoreAccurate) {
			return true;
		} else if (isNewer && isFromSameProvider) {
			return true;
		}

		// Reached for a fix that is not newer within the 20-second band, or that is newer but
		// neither more accurate nor from the same provider. One example is a newer network fix
		// after a GPS fix of equal accuracy.
		return false;

	}

	/**
	 * Parses GPX text into a Route. Every rte and every trk segment becomes one group, with rte
	 * groups first, and the wpt elements become waypoints. It throws KmlGpxParsingException when
	 * the parser fails or nothing usable is found, and otherwise never returns null.
	 */
	public Route parseGpx(String gpx) throws KmlGpxParsingException {
		ArrayList<ArrayList<Route.Coordinate>> groups = new ArrayList<ArrayList<Route.Coordinate>>();
		ArrayList<Route.Waypoint> waypoints = new ArrayList<Route.Waypoint>();

		// fix some date issues ...
		String correctedGpx = gpx.replace("T60:", "T59:").replace(":60:", ":59:").replace(":60Z", ":59Z");

		// clean strange encoded charaters: a bare & that starts no entity
		correctedGpx = correctedGpx.replaceAll("&(?!(amp|lt|gt|quot|apos|#[0-9]+|#x[0-9a-fA-F]+);)", "+");

		// remove empty elevation tags
		correctedGpx = correctedGpx.replace("<ele></ele>", "");

		// The text fixes above change minute and second values of 60 to 59 so the time parser
		// accepts them. They turn each & that starts no named or numeric entity into +, so
		// Fish&Chips becomes Fish+Chips, and they drop empty ele elements. getBytes() then encodes
		// with the platform default charset, which is UTF-8 on Android.
		ByteArrayInputStream inputStream = new ByteArrayInputStream(correctedGpx.getBytes());
		GPXParser gpxParser = new GPXParser();
		Gpx gpxData = null;

		try {
			gpxData = gpxParser.parse(inputStream);
		} catch (Exception e) {
			// Any parser exception is wrapped, so callers handle a single checked type.
			throw new KmlGpxParsingException(e.getMessage(), e);
		}

		if (gpxData == null) {
			throw new KmlGpxParsingException("Android GPX Parser konnte GPX nicht parsen.");
		}

		// ===================================================================================================
		// <rte>
		// ===================================================================================================

		List<io.ticofab.androidgpxparser.parser.domain.Route> gpxRoutes = gpxData.getRoutes();

		boolean isRoute = gpxRoutes != null && gpxRoutes.size() > 0;
		if (isRoute == true) {

			for (io.ticofab.androidgpxparser.parser.domain.Route gpxRoute : gpxRoutes) {

				ArrayList<Route.Coordinate> group = new ArrayList<Route.Coordinate>();
				for (RoutePoint rtePt : gpxRoute.getRoutePoints()) {
					// Elevation is passed on as the parser returns it. The time is stored in epoch
					// milliseconds only when present; otherwise the coordinate keeps whatever time
					// Route.Coordinate starts with.
					Route.Coordinate coordinate = new Route.Coordinate(rtePt.getLatitude(), rtePt.getLongitude(), rtePt.getElevation());

					if (rtePt.getTime() != null) {
						coordinate.setTime(rtePt.getTime().getMillis());
					}

					group.add(coordinate);
				}

				groups.add(group);
			}
		}

		// ===================================================================================================
		// <trk>
		// ===================================================================================================

		List<Track> trks = gpxData.getTracks();

		boolean isTrack = trks != null && trks.size() > 0;
		if (isTrack == true) {

			for (Track trk : trks) {

				// Each segment becomes a group, not each track, so a track split into two segments
				// yields two groups.
				for (TrackSegment segment : trk.getTrackSegments()) {
					ArrayList<Route.Coordinate> group = new ArrayList<Route.Coordinate>();
					for (TrackPoint trkPt : segment.getTrackPoints()) {

						Route.Coordinate coordinate = new Route.Coordinate(trkPt.getLatitude(), trkPt.getLongitude(), trkPt.getElevation());
						if (trkPt.getTime() != null)
							coordinate.setTime(trkPt.getTime().getMillis());
						// Speed comes only from the extensions element. A missing extensions block
						// or speed value leaves it unset.
						if (trkPt.getExtensions() != null) {
							if (trkPt.getExtensions().getSpeed() != null) {
								coordinate.setSpeed(trkPt.getExtensions().getSpeed().floatValue());
							}
						}
						group.add(coordinate);
					}

					groups.add(group);
				}
			}
		}

		// ===================================================================================================
		// <wpt>
		// ===================================================================================================

		boolean isWaypoint = false;
		List<WayPoint> gpxWayPoints = gpxData.getWayPoints();
		isWaypoint = gpxWayPoints != null && gpxWayPoints.size() > 0;
		if (isWaypoint == true) {

			for (WayPoint wayPoint : gpxWayPoints) {

				Route.Waypoint waypoint = new Route.Waypoint(wayPoint.getLatitude(), wayPoint.getLongitude(), wayPoint.getName(), wayPoint.getDesc());

				waypoint.setName(wayPoint.getName());
				waypoint.setDescription(wayPoint.getDesc());

				waypoints.add(waypoint);
			}
		}

		// Rejects documents with no rte, trk or wpt content. A trk whose segments hold no points
		// still produces empty groups and passes this check.
		if (groups.size() == 0 && waypoints.size() == 0) {
			throw new KmlGpxParsingException("Keine <rtept>, <trkpt> Tags gefunden.");
		}

		if (groups.size() == 0 && waypoints.size() > 0) {
			// A lone waypoint becomes a one-point route named by its coordinates, for example 48.1
			// | 11.5, with altitude 0 and no groups. Several waypoints without any track go to the
			// waypoint-only Route constructor.
			if (waypoints.size() == 1) {
				Route.Waypoint singleWaypoint = waypoints.get(0);
				ArrayList<Route.Coordinate> localPoints = new ArrayList<Route.Coordinate>();
				localPoints.add(new Route.Coordinate(singleWaypoint.getLatLng(), 0.0));

				Route route = new Route(singleWaypoint.getLatLng().latitude + " | " + singleWaypoint.getLatLng().longitude, "", localPoints);
				route.setGroups(new ArrayList<ArrayList<Route.Coordinate>>());
				route.setWaypoints(waypoints);
				return route;
			} else {
				return new Route(waypoints);
			}
		} else {

			Route routePath = null;

			// A single group is used directly as the point list. Several groups are concatenated
			// in order into one list, so the last point of one group and the first of the next
			// become neighbours for distances and snapping, while setGroups keeps the groups
			// apart. Both cases get fixed name and description strings, because no GPX names are
			// read here.
			if (groups.size() == 1) {
				routePath = new Route("RouteNameUnknown", "RouteDescriptionUnknown", groups.get(0));
				routePath.setGroups(groups);
				routePath.setWaypoints(waypoints);

			} else if (groups.size() > 1) {
				ArrayList<Route.Coordinate> localPoints = new ArrayList<Route.Coordinate>();

				for (ArrayList<Route.Coordinate> group : groups) {
					localPoints.addAll(group);
				}

				routePath = new Route("RouteNameUnknown", "RouteDescriptionUnknown", localPoints);
				routePath.setGroups(groups);
				routePath.setWaypoints(waypoints);
			}

			return routePath;
		}

	}

	/**
	 * Parses a KML document into a route, using the name and description of its root folder
	 * 
	 * @param kml the KML content
	 * @return the route (may contain multiple groups)
	 * @throws KmlNoLineStringFoundException if neither line strings nor points were found
	 * @throws KmlGpxParsingException if the KML could not be parsed
	 */
	public Route parseKml(String kml) throws KmlNoLineStringFoundException, KmlGpxParsingException {
		ArrayList<ArrayList<Route.Coordinate>> groups = new ArrayList<ArrayList<Route.Coordinate>>();
		ArrayList<Route.Waypoint> waypoints = new ArrayList<Route.Waypoint>();

		KmlDocument kmlDocument = new KmlDocument();

		ByteArrayInputStream inputStream = new ByteArrayInputStream(kml.getBytes());

		// parseKMLStream reports failure by returning false instead of throwing. The null second
		// argument passes no KMZ container.
		if (kmlDocument.parseKMLStream(inputStream, null) == false) {
			throw new KmlGpxParsingException("OSMBonusPack Parser konnte KML nicht parsen.");
		}

		KmlFolder kmlFolder = kmlDocument.mKmlRoot;

		// The name and description come from the root folder and are used only when at least one
		// line string exists. Waypoint-only results are named as in parseGpx.
		String kmlLineStringRouteName = kmlFolder.mName;
		String kmlLineStringRouteDescription = kmlFolder.mDescription;

		collectKmlLineStrings(kmlFolder, waypoints, groups);

		// Unlike parseGpx, an empty result raises KmlNoLineStringFoundException, including when
		// the document held only placemarks of other geometry types.
		if (groups.size() == 0 && waypoints.size() == 0) {
			throw new KmlNoLineStringFoundException("Kein <LineString> Tag gefunden.");
		}

		if (groups.size() == 0 && waypoints.size() > 0) {
			if (waypoints.size() == 1) {
				Route.Waypoint singleWaypoint = waypoints.get(0);
				ArrayList<Route.Coordinate> localPoints = new ArrayList<Route.Coordinate>();
				localPoints.add(new Route.Coordinate(singleWaypoint.getLatLng(), 0.0));

				Route route = new Route(singleWaypoint.getLatLng().latitude + " | " + singleWaypoint.getLatLng().longitude, "", localPoints);
				route.setGroups(new ArrayList<ArrayList<Route.Coordinate>>());
				route.setWaypoints(waypoints);
				return route;
			} else {
				return new Route(waypoints);
			}
		}

		Route routePath = null;

		// Group handling matches parseGpx: one group is the point list itself, while several are
		// concatenated in document order and kept apart through setGroups.
		if (groups.size() == 1) {
			// name and description
			routePath = new Route(kmlLineStringRouteName, kmlLineStringRouteDescription, groups.get(0));
			routePath.setGroups(groups);
			routePath.setWaypoints(waypoints);

		} else if (groups.size() > 1) {
			ArrayList<Route.Coordinate> localPoints = new ArrayList<Route.Coordinate>();

			for (ArrayList<Route.Coordinate> group : groups) {
				localPoints.addAll(group);
			}

			// name and description
			routePath = new Route(kmlLineStringRouteName, kmlLineStringRouteDescription, localPoints);
			routePath.setGroups(groups);
			routePath.setWaypoints(waypoints);
		}

		return routePath;

	}
}
