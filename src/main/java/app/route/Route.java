/*
 * Models a track as an ordered coordinate list with optional coordinate groups, waypoints, and
 * turn hints generated from its geometry. The constructor only stores the points and takes start
 * and end from the first and last one; computeStatistics then fills cumulative and total distance,
 * smoothed ascent and descent, per-point and overall speeds, and detectSegments appends hints
 * whose descriptions carry a built Annotation. During navigation findHintNear parses those
 * annotations back to find the next hint ahead, and reverseRoute chains these steps to build a
 * reversed copy. All distances and bearings come from GeoDataService, and isLoop caches its answer
 * after the first call.
 */
package app.route;

import com.google.android.gms.maps.model.LatLng;

import de.zenlavel.routenavigation.service.GeoDataService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import org.osmdroid.util.GeoPoint;

public class Route implements Serializable {

    /**
     * getName and getDescription fall back to these same strings whenever the stored value is
     * null, empty or the text "null".
     */
    private String name = "RouteNameUnknown";
    private String description = "RouteDescriptionUnknown";
    private ArrayList<Coordinate> points = new ArrayList<>(); // coordinates describing the track
    /**
     * reverseRoute builds the reversed point list from these groups alone, so coordinates present
     * in points but in no group are missing from a reversed route.
     */
    private ArrayList<ArrayList<Coordinate>> groups = new ArrayList<>();
    private ArrayList<Waypoint> waypoints = new ArrayList<>(); // waypoints marking locations on the route
    /**
     * Filled by detectSegments, which appends on every call, and read by findHintNear.
     */
    private ArrayList<Waypoint> hints = new ArrayList<>();
    private float totalDistance = 0;
    private double ascent = 0;
    private double descent = 0;
    private double averageSpeed = 0;
    private double maxSpeed = 0;
    private LatLng startPoint;
    private LatLng endPoint;
    private boolean hasTimes = false;
    private boolean hasSpeed = false;
    /**
     * Null until isLoop first runs; nothing in this class clears it, so the answer stays fixed
     * even if the points change later.
     */
    private Boolean loopCache;

    /**
     * Keeps the given list itself; with a null or empty list startPoint and endPoint stay null. No
     * statistics are computed here, so distance, speeds and ascent stay 0 until computeStatistics
     * runs.
     */
    public Route(String name, String description, ArrayList<Coordinate> points) {
        this.name = name;
        this.description = description;
        this.points = points;
        if (points != null && points.size() > 0) {
            this.startPoint = points.get(0).getLatLng(); // use first coordinate in list
            this.endPoint = points.get(points.size() - 1).getLatLng(); // use last coordinate in list
        }
    }

    /**
     * Leaves points as the empty default and startPoint and endPoint null, so isSinglePoint
     * returns true and isWaypointOnly returns true when the list is non-empty.
     */
    public Route(ArrayList<Waypoint> waypoints) {
        this.waypoints = waypoints;
    }

    /**
     * Straight-line distance between the first and last point, tested against the same 75 m that
     * isLoop uses as its threshold.
     */
    private boolean startsNearEnd() {
        float endPointRadius = 75;

        return GeoDataService.distanceBetweenLatLngs(startPoint, endPoint) <= endPointRadius;
    }

    /**
     * creates a new route where the coordinates are in reverse order
     */
    public static Route reverseRoute(Route route, float straight) {

        // cum carries the running distance along the reversed track and is reset to 0 at the first
        // point of the first group.
        float cum = 0;

        // getGroups returns the input's own list, so both reversals below reorder the input
        // route's groups and each group's coordinates in place, and the distances written go onto
        // Coordinate objects the input route also holds.
        ArrayList<ArrayList<Coordinate>> reversedCoordinateGroups = route.getGroups();

        Collections.reverse(reversedCoordinateGroups);

        for (int j = 0; j < reversedCoordinateGroups.size(); j ++) {

            ArrayList<Coordinate> group =  reversedCoordinateGroups.get(j);
            Collections.reverse(group);

            for(int i = 0; i < group.size(); i ++) {
                // The first point of a group has no predecessor inside it: in the first group it
                // starts at 0, in later ones it continues from the previous group's last point
                // plus the gap, e.g. 1200 m plus a 30 m gap gives 1230 m.
                if (i == 0) {

                    if (j == 0) {
                        cum = 0;
                        group.get(i).setCumulativeDistance( cum );

                    } else {

                        ArrayList<Coordinate> previousGroup = reversedCoordinateGroups.get(j-1);
                        Coordinate previousPoint = previousGroup.get(previousGroup.size()-1);
                        float distance = GeoDataService.distanceBetweenRoutePoints(previousPoint, group.get(i));
                        cum = previousPoint.getCumulativeDistance() + distance ;

                        group.get(i).setCumulativeDistance( cum );
                    }

                }else{
                    float distance = GeoDataService.distanceBetweenRoutePoints(group.get(i-1), group.get(i));
                    cum = group.get(i-1).getCumulativeDistance() + distance;

                    group.get(i).setCumulativeDistance( cum );

                }
            }
        }

        // Flattening the reversed groups in order yields the reversed point list, whose first and
        // last entries become the new route's start and end.
        ArrayList<Coordinate> reversedPoints = new ArrayList<>();

        for ( ArrayList<Coordinate> group: reversedCoordinateGroups) {
            for (Coordinate coordinate: group)
                reversedPoints.add( coordinate);
        }
        Route reversed = new Route(route.getName(), route.getDescription(), reversedPoints);
        reversed.setGroups(reversedCoordinateGroups);

        // The waypoint list is shared with the input and not reordered.
        if (route.hasWaypoints())
            reversed.setWaypoints( route.getWaypoints() );

        // calculate other statistics values
        reversed.computeStatistics();
        // straight is passed on so the reversed route gets hints for turns in its own direction of
        // travel, appended to its empty hint list.
        reversed.detectSegments(straight);

        // computeStatistics above derived these from the reversed points; they are now replaced
        // with the input's totals, with ascent and descent swapped because a climb forward is a
        // descent backward, e.g. 300 m up and 120 m down becomes 120 m up and 300 m down.
        reversed.totalDistance = route.totalDistance;

        reversed.ascent = route.descent;
        reversed.descent = route.ascent;
        // The reversed times run backwards, so the speed derived from them is negative: the input's
        // average speed is carried over as well.
        reversed.averageSpeed = route.averageSpeed;

        // write an annotation
        reversed.setDescription("Route reversed!");
        return reversed;
    }

    /**
     * Answers whether the track passes near its end point somewhere in the middle: leading points
     * within 75 m of the end are skipped when the start lies near the end, trailing points within
     * 75 m are skipped by a backward scan, and any remaining point within 75 m of the end makes it
     * a loop.
     */
    public boolean isLoop() {

        if (this.loopCache == null) {

            this.loopCache = false;

            float loopThreshold = 75;
            int start = 0;
            int end = this.getPointCount() - 1;
            // Without this skip a route starting near its end would be flagged by its own first
            // points; start moves to the first point farther than 75 m from the end.
            if (startsNearEnd()){
                for (int i = 0; i < this.getPointCount(); i ++){
                    float distance = GeoDataService.distanceBetweenLatLngs(points.get(i).getLatLng(), endPoint);
                    if (distance > loopThreshold){
                        start = i;
                        break;
                    }
                }

            }

            // Scans back to the last point above index 0 that is farther than 75 m from the end;
            // if none exists, end stays at the last index.
            for (int j = this.getPointCount() - 1; j > 0; j --){
                float distance = GeoDataService.distanceBetweenLatLngs(points.get(j).getLatLng(), endPoint);
                if (distance > loopThreshold){
                    end = j;
                    break;
                }
            }

            // If every point lies within 75 m of the end, start and end keep 0 and the last index,
            // and the first point makes the route a loop.
            for (int k = start; k <= end; k ++) {
                float distance = GeoDataService.distanceBetweenLatLngs(points.get(k).getLatLng(), this.endPoint);
                if (distance < loopThreshold) {
                    this.loopCache = true;
                    break;
                }
            }
        }

        return this.loopCache;
    }

    public boolean isWaypointOnly() {
        return getPointCount() == 0 && getWaypointCount() > 0;
    }

    public boolean hasWaypoints() {
        return (waypoints != null && waypoints.size() > 0);
    }

    /**
     * At least six points are needed.
     */
    public boolean hasEnoughPoints() {
        return (points.size() > 5);
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }

    public boolean hasTimes() {
        return hasTimes;
    }

    public boolean hasHints() {
        return (hints != null && hints.size() > 0);
    }

    /**
     * True when start or end is missing, as after the waypoint constructor or an empty list, or
     * when exactly one point exists; two identical points still return false because the size must
     * be 1.
     */
    public boolean isSinglePoint() {
        return this.startPoint == null || this.endPoint == null || (startPoint.latitude == endPoint.latitude && startPoint.longitude == endPoint.longitude && points.size() == 1);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setWaypoints(ArrayList<Waypoint> waypoints) {
        this.waypoints = waypoints;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGroups(ArrayList<ArrayList<Coordinate>> groups) {
        this.groups = groups;
    }

    /**
     * Fills derived values in one pass: cumulative and total distance, block-smoothed ascent and
     * descent, missing per-point speeds from timestamps, then average and maximum speed and the
     * hasTimes and hasSpeed flags. Distance and elevation are only computed while still zero, so a
     * later call does not add non-zero totals a second time.
     */
    public void computeStatistics() {

        boolean computeDistance = (this.totalDistance == 0);
        boolean computeElevation = (this.ascent == 0 && this.descent == 0);
        double previousAltitude = 0;
        int max = 0;

        ArrayList<Coordinate> points = this.getPoints();

        if (points.size() == 0) return; // no computation possible

        previousAltitude = points.get(0).getAltitude();
        // The reference altitude is the mean of the first three points when available, damping
        // noise in the first reading; with one or two points the first altitude is used.
        if (points.size() >= 3) {
            previousAltitude = (points.get(0).getAltitude() + points.get(1).getAltitude() + points.get(2).getAltitude()) / 3;
        }

        double currentAltitude = previousAltitude;

        Coordinate previousPoint = null;
        int startIndex = 0;
        for(int i = 0; i < points.size(); i ++) {
            double altitude = 0;
            Coordinate point =  points.get(i);

            // The first point only contributes its speed below; distance, elevation and derived
            // speed need a predecessor.
            if (previousPoint != null) {

                if (computeDistance) {
                    float stepDistance = GeoDataService.distanceBetweenLatLngs(previousPoint.getLatLng(), point.getLatLng());
                    this.totalDistance += stepDistance;
                    // Each point after the first gets the running total; the first keeps its
                    // existing cumulative distance.
                    point.setCumulativeDistance(this.totalDistance);
                }

                if (computeElevation) {
                    float distance = GeoDataService.distanceBetweenLatLngs(points.get(startIndex).getLatLng(), point.getLatLng());

                    // Altitude is averaged over blocks that end when a point lies more than 187.5
                    // m in a straight line from the block's start point, or at the last point, so
                    // small fluctuations within a block cancel out.
                    if (distance > 37.5 * 5 || i == points.size() -1) {

                        // mean altitude of the points since the last block
                        int count = 0;
                        altitude = 0;
                        for (int j = startIndex + 1; j <= i; j ++) {
                            altitude += points.get(j).getAltitude();
                            count ++;
                        }
                        altitude = altitude / count;

                        previousAltitude = currentAltitude;
                        // Each block mean is compared with the previous one: going from 100 m to
                        // 112 m adds 12 m of ascent, then going to 105 m adds 7 m of descent.
                        currentAltitude = altitude;

                        if (currentAltitude > previousAltitude)
                            ascent += (currentAltitude - previousAltitude);
                        else if (currentAltitude < previousAltitude)
                            descent += (previousAltitude - currentAltitude);

                        // The next block's mean starts after this point, since the averaging loop
                        // begins at startIndex + 1.
                        startIndex = i;
                    }
                }

                if (!point.hasSpeed() && point.hasTime() && previousPoint.hasTime())
                {
                    float distance = GeoDataService.distanceBetweenLatLngs(previousPoint.getLatLng(), point.getLatLng());
                    // Duration is truncated to whole seconds: 25 m over 4500 ms gives 4 s and a
                    // speed of 6.25 m/s. Points that already carry a positive speed keep it.
                    long duration = (point.getTime() - previousPoint.getTime()) / 1000;

                    // points within the same second give no usable speed
                    if (duration != 0)
                        point.setSpeed( distance / duration );
                }
            }

            // Speeds of all points, including the first, are summed for the fallback average while
            // the maximum is tracked.
            this.averageSpeed += point.getSpeed();
            this.maxSpeed = point.getSpeed() > maxSpeed ? point.getSpeed() : maxSpeed;
            previousPoint = point;
            max = i;
        }

        if (points.size() > 1) {
            boolean startTimePresent = points.get( 0 ).getTime() > 0;
            boolean endTimePresent = points.get( points.size() - 1 ).getTime() > 0;
            // Timestamps count as present only when both the first and last point have a positive
            // time; a single-point route keeps the current hasTimes value.
            this.hasTimes = startTimePresent && endTimePresent;
        }

        if( hasTimes )
        {
            long startTime = points.get( 0 ).getTime() / 1000;
            long endTime = points.get( points.size() - 1 ).getTime() / 1000;
            long movingTime = endTime - startTime;

            // With timestamps the average is total distance over elapsed whole seconds, replacing
            // the summed speeds: 12000 m over 3600 s gives about 3.33 m/s.
            this.averageSpeed = this.totalDistance / movingTime;
        }
        else
        {
            // max holds the last index, so max + 1 is the point count and this is the plain mean
            // of the per-point speeds.
            this.averageSpeed = this.averageSpeed / ( max + 1 );
        }

        // A route with neither timestamps nor recorded speeds keeps hasSpeed false.
        if (averageSpeed > 0 && maxSpeed > 0) {
            this.hasSpeed = true;
        }
    }

    /**
     * tries to identify segments and arcs in a route whose turn angle is larger
     * than 'straight' and adds hints to the route based on that
     *
     * @param straight the minimum turn angle for a hint
     */
    public void detectSegments(float straight) {

        if (this.points.size() < 2) {
            return; // nothing to analyze
        }

        // filtered thins the track, and segments records the filtered indices where segment hints
        // were placed so the arc pass can avoid them.
        ArrayList<Coordinate> filtered = new ArrayList<Coordinate>();
        ArrayList<Integer> segments = new ArrayList<Integer>();
        filtered.add(this.points.get(0));

        // Each point is compared with the last kept point, not its direct neighbour, so a stretch
        // of 2 m steps keeps every sixth point; index 0 compares the first point with itself and
        // is not added twice.
        for (int i = 0; i < this.points.size(); i++) {
            Coordinate previous = filtered.get(filtered.size() - 1);
            Coordinate current = this.points.get(i);
            float distance = GeoDataService.distanceBetweenLatLngs(previous.getLatLng(), current.getLatLng());
            if (distance > 10) {
                filtered.add(current);
            }

        }

        // The final point is appended unconditionally so the thinned track ends at the route end.
        filtered.add(this.points.get(this.points.size() - 1));

        // find segments
        for (int i = 0; i < (filtered.size() - 7); i++) { // there should be at least seven more points
            // Each window compares the direction from filtered point i to i+3 with the direction
            // from i+3 to i+6, giving angle12 at the candidate corner i+3; the loop bound keeps
            // index i+7 in range.
            Coordinate p3 = filtered.get(i);
            Coordinate p6 = filtered.get(i + 3);
            float d1 = GeoDataService.distanceBetweenLatLngs(p3.getLatLng(), p6.getLatLng());

            Coordinate p6m = filtered.get(i + 3);
            Coordinate p9 = filtered.get(i + 6);
            float d2 = GeoDataService.distanceBetweenLatLngs(p6m.getLatLng(), p9.getLatLng());

            float bearing1 = GeoDataService.bearingBetweenRoutePoints(p3,p6);
            float bearing2 = GeoDataService.bearingBetweenRoutePoints(p6m, p9);

            float angle12 = GeoDataService.angleDifference(bearing1, bearing2);

            Coordinate p5 = filtered.get(i + 1);
            Coordinate p6a = filtered.get(i + 4);

            Coordinate p6b = filtered.get(i + 4);
            Coordinate p8 = filtered.get(i + 7);

            float bearing3 = GeoDataService.bearingBetweenRoutePoints(p5, p6a);
            float bearing4 = GeoDataService.bearingBetweenRoutePoints(p6b, p8);

            // angle34 measures the same turn on the window shifted by one point; the test that
            // follows accepts a corner only where the unshifted window turns more sharply than the
            // shifted one and more than straight.
            float angle34 = GeoDataService.angleDifference(bearing3, bearing4);

            // test 1: check for imprecise segment
            if (angle12 > angle34 && angle12 > straight) {

                // use the distance along neighboured points as a traffic threshold
                float pathLength1 = 0;
                // pathLength1 and pathLength2 sum the three steps along the thinned track on each
                // side of the corner, for comparison with the straight distances d1 and d2.
                for (int l = i; l < i + 3; l ++) {
                    Coordinate pl = filtered.get(l);
                    Coordinate pl1 = filtered.get(l + 1);
                    pathLength1 += GeoDataService.distanceBetweenLatLngs(pl.getLatLng(), pl1.getLatLng());
                }

                float pathLength2 = 0;
                for (int l = i + 3; l < i + 6; l ++) {
                    Coordinate pl = filtered.get(l);
                    Coordinate pl1 = filtered.get(l + 1);
                    pathLength2 += GeoDataService.distanceBetweenLatLngs(pl.getLatLng(), pl1.getLatLng());
                }

                // A side counts as zigzag when its straight distance is under half its walked
                // length, or both sides together are; e.g. 40 m straight over a 100 m path on the
                // first side suppresses the hint.
                boolean zigzag = (d1 < (pathLength1/2) || d2 < (pathLength2/2)
                    || (d1+d2) < ((pathLength1+pathLength2)*0.50));

                // A corner within 15 m of both start and end is the join of a loop and gets no
                // hint.
                boolean nearLoopJoin = (GeoDataService.distanceBetweenLatLngs(p6.getLatLng(), this.startPoint) < 15
                    && GeoDataService.distanceBetweenLatLngs(p6.getLatLng(), this.endPoint) < 15); // no need to mark this, because it is a loop

                if (!nearLoopJoin && !zigzag) {
                    String direction = GeoDataService.turnDirection(bearing1, bearing2);
                    // The annotation stores the corner's index in the full point list; Coordinate
                    // does not override equals, so indexOf finds the first position holding this
                    // exact object.
                    Annotation a = new Annotation("SEGMENT", points.indexOf(p6), direction, angle12);

                    Waypoint hint = new Waypoint(p6.getLatitude(), p6.getLongitude(), direction, a.build());

                    hints.add(hint);

                    // Stores the filtered index, which is what the arc pass compares against.
                    segments.add( i + 3 );
                }

                // Whether or not a hint was added, the window jumps past the corner: with the loop
                // increment the next i is four higher.
                i = i + 3;
            }
        }

        // find arcs
        for (int i = 0; i < filtered.size() - 3; i ++) {
            // An arc starts at p1 with p2 three thinned points ahead; j then advances until a
            // point lies at least 120 m in a straight line from p1 or until j reaches size - 3.
            Coordinate p1 = filtered.get(i);
            Coordinate p2 = filtered.get(i+3);
            int j = i;
            float curveLength = 0;
            while (curveLength < 120 && j < filtered.size() - 3) {
                j ++;
                curveLength = GeoDataService.distanceBetweenLatLngs(p1.getLatLng(), filtered.get(j).getLatLng());
            }
            float bearing1 = GeoDataService.bearingBetweenRoutePoints(p1, p2);
            float bearing2 = GeoDataService.bearingBetweenRoutePoints(p1, filtered.get(j));
            // The angle between the direction to p2 and the direction to the far point j measures
            // how much the track bends over that stretch.
            float angle = GeoDataService.angleDifference(bearing1, bearing2);

            if (angle > straight) {
                boolean noSegment = true;

                // segments in this area must not exist as we don't avoid overlapping tests!
                for (int k = 0; k < segments.size(); k ++) {
                    Integer segmentStart = segments.get(k);
                    // A segment hint blocks the arc when its filtered index falls within i to j,
                    // or when its corner lies within 1 m of p2.
                    if ((segmentStart.intValue() >= i && segmentStart.intValue() <= j) || GeoDataService.distanceBetweenLatLngs(p2.getLatLng(), filtered.get(segmentStart.intValue()).getLatLng()) < 1) {
                        noSegment = false;
                        break;
                    }
                }

                boolean nearLoopJoin = (GeoDataService.distanceBetweenLatLngs(p2.getLatLng(), this.startPoint) < 15
                        && GeoDataService.distanceBetweenLatLngs(p2.getLatLng(), this.endPoint) < 15); // no need to mark this, because it is a loop

                if (!nearLoopJoin && noSegment) {

                    String direction = GeoDataService.turnDirection(bearing1, bearing2);
                    Annotation a = new Annotation("RADIUS", this.points.indexOf(p2), direction, angle);

                    Waypoint hint = new Waypoint(p2.getLatitude(), p2.getLongitude(), direction, a.build());
                    hints.add(hint);

                }
                // After a bend is handled the scan resumes just past j.
                if (j > i)
                    i = j;
            }
        }
    }

    /**
     * returns the point at the given index or null if there is none
     * @param i the point index
     */
    public Coordinate getPoint( int i ) {

        // Null for a null or empty list and for any index outside 0 to size - 1, so callers must
        // check the result.
        if (points == null || points.size() < 1 || i < 0 || i >= points.size())
            return null;

        return points.get( i );
    }

    public int getPointCount()
    {
        return this.getPoints().size();
    }

    public int getWaypointCount() {
        return waypoints.size();
    }

    public double getAverageSpeed() {
        return averageSpeed;
    }

    public String getDescription() {
        return ( description != null && !description.equals("null") && !description.isEmpty() )
                ? description
                : "RouteDescriptionUnknown";
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public String getAverageSpeedText() {
        if (this.getAverageSpeed() != 0)
            return DistanceFormatter.formatSpeed( this.getAverageSpeed(), true );
        else
            return null;
    }

    public String getMaxSpeedText() {
        if (this.getMaxSpeed() != 0)
            return DistanceFormatter.formatSpeed( this.getMaxSpeed(), true );
        else
            return null;
    }

    public String getDurationText() {
        // Formats as hours:mm:ss with no padding on the hours; e.g. 3725 s gives 1:02:05.
        int duration = (int) this.getDurationSeconds().longValue();
        int hours = duration / 3600;
        int minutes = (duration - (hours * 3600)) / 60;
        String minutesS = (minutes < 10 ? "0" : "") + minutes;
        int seconds = (duration - (hours * 3600) - (minutes * 60));
        String secondsS = (seconds < 10 ? "0" : "") + seconds;
        return hours + ":" + minutesS + ":" + secondsS;
    }

    public String getDistanceText() {
        return DistanceFormatter.format(this.totalDistance);
    }

    public String getSpeedEstimateText() {
        // Divides total distance by getDurationSeconds, so it relies on both end points carrying
        // times.
        return "~" + DistanceFormatter.formatSpeed(this.getTotalDistance() / this.getDurationSeconds().longValue(), true);
    }

    public ArrayList<Coordinate> getPoints() {
        return points;
    }

    public ArrayList<Waypoint> getWaypoints() {
        return waypoints;
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public String getName() {
        return ( name != null && !name.equals("null") && !name.isEmpty() )
                ? name
                : "RouteNameUnknown";
    }

    /**
     * Whole seconds between the first and last timestamps, truncated; 0 when there are fewer than
     * two points or either end has time 0.
     */
    public Long getDurationSeconds() {
        Long durationSeconds = 0L;

        if (this.getPoints().size() > 1) {
            Coordinate firstPoint = this.getPoints().get(0);
            Coordinate lastPoint = this.getPoints().get(getPoints().size() - 1);

            Long startTime = firstPoint.getTime();
            Long endTime = lastPoint.getTime();

            if ( startTime != null && startTime != 0 && endTime != null && endTime != 0 ){
                durationSeconds = (endTime - startTime) / 1000;
            }
        }

        return durationSeconds;
    }

    public float getTotalDistance() {
        return totalDistance;
    }

    public ArrayList<ArrayList<Coordinate>> getGroups() {
        return groups;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public Double getAscent() {
        return ascent;
    }

    public Double getDescent() {
        return descent;
    }

    /**
     * finds the hint on the route ahead of the checkpoint within a given distance
     */
    public Annotation findHintNear(NavigationCheckpoint checkpoint, float radius) {

        // route left, then no waypoints
        if (checkpoint.isRouteLeft()) {
            return null;
        }
        
        Annotation nearestHint = null;

        // Candidates are hints within radius in a straight line from the checkpoint; each one's
        // stored description is rewritten with its current distance, so the hint list itself
        // changes on every call.
        LatLng centerPoint = checkpoint.getLatLng();
        ArrayList<Waypoint> nearbyHints = new ArrayList<>();

        for (int i = 0; i < this.hints.size(); i ++) {
            Waypoint hint = this.hints.get(i);
            float distance = GeoDataService.distanceBetweenLatLngs(centerPoint, hint.latLng);

            if (distance < radius) {
                // store distance in hint class
                Annotation a = Annotation.parse(hint.getDescription());
                a.setDistance((int) distance);
                hint.setDescription(a.build());
                nearbyHints.add(hint);
            }
        }

        if (nearbyHints.size() == 0) {
            return null; // no hints around
        }

        // The checkpoint's nearest index is used as a point index; lastIndex then walks forward
        // summing step distances until radius is covered or the last point is reached, marking how
        // far ahead a hint may lie.
        int firstIndex = checkpoint.getNearestWaypointIndex();

        int lastIndex  = checkpoint.getNearestWaypointIndex();
        float distance = 0;
        while (distance < radius && lastIndex < this.getPointCount() - 1) {
            LatLng lastCoordinate = this.getPoint(lastIndex).getLatLng();
            distance += GeoDataService.distanceBetweenLatLngs(lastCoordinate, this.getPoint(lastIndex + 1).getLatLng());
            lastIndex ++;
        }

        // find the hint the user is actually close to
        for (int i = 0; i < nearbyHints.size(); i++) {

            Annotation annotation = Annotation.parse(nearbyHints.get(i).getDescription());

            int index = annotation.getIndex();
            // Each match lowers lastIndex to its own index, so later candidates must lie no
            // further ahead; the result is the in-range hint with the smallest index, e.g.
            // candidates at 40 then 25 within 20 to 60 return the one at 25. Null if none is in
            // range.
            if (index >= firstIndex && index <= lastIndex) {
                lastIndex = annotation.getIndex();
                nearestHint = annotation;
            }
        }

        return nearestHint;
    }

    public ArrayList<Waypoint> getHints() {
       return hints;
    }

    /**
     * A null altitude reads as 0, so only a strictly positive altitude counts; a track entirely at
     * or below zero reports none.
     */
    public boolean hasAltitude() {
        for (Coordinate point: this.points) {
            if (point.getAltitude() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return "Route{" + "name='" + this.getName() + '\'' + ", description='" + this.getDescription() + '\'' + ", start=" + this.startPoint + ", end=" + this.endPoint + ", koordinaten=" + this.points + '}';
    }

    /**
     * a coordinate in the route
     */
    public static class Coordinate implements Serializable {

        /**
         * altitude may be null and getAltitude returns 0 for it; time and speed use 0 for absent,
         * which hasTime and hasSpeed test.
         */
        private LatLng latLng;
        private Double altitude;
        private long time = 0;
        private float speed = 0;
        private Float cumulativeDistance = 0f;

        public Coordinate(LatLng latLng, Double altitude) {
            this.latLng = latLng;
            this.altitude = altitude;
        }

        public Coordinate(double latitude, double longitude, Double altitude) {
            this.latLng = new LatLng(latitude, longitude);
            this.altitude = altitude;
        }

        public Double getAltitude() { return (this.altitude == null) ? 0  : altitude; }

        public Float getCumulativeDistance() {
            return cumulativeDistance;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public double getLatitude() {
            return latLng.latitude;
        }

        public double getLongitude() {
            return latLng.longitude;
        }

        public float getSpeed() {
            return speed;
        }

        public Long getTime() {
            return time;
        }

        /**
         * Package-private so only classes in this package, such as reverseRoute and
         * computeStatistics here, set it.
         */
        void setCumulativeDistance(Float cumulativeDistance) {
            this.cumulativeDistance = cumulativeDistance;
        }

        public boolean hasSpeed() {
            return getSpeed() > 0;
        }

        public boolean hasTime() {
            return getTime() > 0;
        }
        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public void setTime(long time) {this.time = time;}

        public GeoPoint toGeoPoint() {
            return new GeoPoint(latLng.latitude, latLng.longitude);
        }

        public LatLng getCoordinate() {
            return latLng;
        }

        @Override
        public String toString() {
            return "Koordinate{" + "latLng=" + latLng.latitude + '/'+latLng.longitude + ", altitude=" + altitude + '}';
        }
    }

    /**
     * For hints, description holds a serialized Annotation that findHintNear parses and
     * rewrites.
     */
    public static class Waypoint implements Serializable {

        /**
         * For hints built by detectSegments the name holds the turn direction.
         */
        public Waypoint(double latitude, double longitude, String name, String description) {
            this.latLng = new LatLng(latitude, longitude);
            this.name = name;
            this.description = description;
        }

        public LatLng getLatLng() {
            return latLng;
        }

        public String getDescription() {
            return description;
        }


        public String getName() {
            return  name;
        }

        public String toGpxString() {
            // escape XML special characters in the name
            String escapedName = name == null ? null : name.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            return "<wpt lat=\"" + latLng.latitude + "\" lon=\"" + latLng.longitude + "\"><name>" + escapedName + "</name></wpt>\n";
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setName(String name) {
            this.name = name;
        }

        /** the latitude & longitude of the waypoint */
        private LatLng latLng;
        /** the waypoint name */
        private String name;
        /** an optional description */
        private String description;

        @Override
        public String toString() {
            return "Route{" + "coordinate=" + this.latLng + ", name='" + this.name + '\'' + ", description='" + this.description + '\'' + '}';
        }
    }
}
