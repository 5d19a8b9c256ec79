package app.route;

/**
 * A turn or off-route hint for one route point. It travels as text in a waypoint description or
 * a checkpoint label, written by build() as source|pointIndex|key|angle|distance, and parse()
 * reads it back.
 *
 * Keys: LEFT and RIGHT for turns (Route.detectSegments), BACKWARD when moving against the route,
 * BACK_ON_TRACK, ROUTE_LEFT_FIRST/NORMAL/SHORT when the route is left, and ROUTE_GO_OFFFOREWARD,
 * ROUTE_GO_OFFBACKWARD, ROUTE_GO_OFFRIGHT, ROUTE_GO_OFFLEFT, ROUTE_GO_OFFROUTE_NEAR_BY for the way
 * back to a nearby route (BackgroundNavigationService).
 */
public class Annotation {

    private static final String SEPARATOR = "|";

    /** Who made the hint: SEGMENT, RADIUS or SERVICE. */
    private final String source;
    private final int pointIndex;
    private String key;
    private final float angle;
    /** Metres to the hint point, or to the route for the ROUTE_LEFT_* and ROUTE_GO_OFF* keys. */
    private int distance = 0;

    public Annotation(String source, int pointIndex, String key, float angle) {
        this.source = source;
        this.pointIndex = pointIndex;
        this.key = key;
        this.angle = angle;
    }

    /**
     * @return the annotation written by build(), or null for null or any other text
     */
    public static Annotation parse(String text) {
        if (text == null) {
            return null;
        }
        // The limit -1 keeps an empty key, which SERVICE annotations may have.
        String[] parts = text.split("\\|", -1);
        if (parts.length != 5) {
            return null;
        }
        try {
            Annotation annotation = new Annotation(parts[0], Integer.parseInt(parts[1]), parts[2], Float.parseFloat(parts[3]));
            annotation.distance = Integer.parseInt(parts[4]);
            return annotation;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public String build() {
        return source + SEPARATOR + pointIndex + SEPARATOR + key + SEPARATOR + angle + SEPARATOR + distance;
    }

    public void setMessageKey(String key) {
        this.key = key;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    /** The key: the one given to the constructor or set by setMessageKey. */
    public String getKey() {
        return key;
    }

    public int getIndex() {
        return pointIndex;
    }

    public float getAngle() {
        return angle;
    }

    public int getDistance() {
        return distance;
    }

    /** Moving against the route; the hint is to turn around. */
    public boolean isBackward() {
        return "BACKWARD".equals(key);
    }

    public boolean isTurnLeft() {
        return "LEFT".equals(key);
    }

    public boolean isTurnRight() {
        return "RIGHT".equals(key);
    }

    public boolean isGoOffForward() {
        return "ROUTE_GO_OFFFOREWARD".equals(key);
    }

    public boolean isGoOffBackward() {
        return "ROUTE_GO_OFFBACKWARD".equals(key);
    }

    public boolean isGoOffRight() {
        return "ROUTE_GO_OFFRIGHT".equals(key);
    }

    public boolean isGoOffLeft() {
        return "ROUTE_GO_OFFLEFT".equals(key);
    }

    public boolean isGoOffNearBy() {
        return "ROUTE_GO_OFFROUTE_NEAR_BY".equals(key);
    }
}
