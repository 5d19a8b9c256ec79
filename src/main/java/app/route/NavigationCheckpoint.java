/*
 * Holds one location fix (position, altitude, bearing, speed, accuracy, provider, timestamp) plus
 * route-matching results that other code sets later through setters: snapped position, distances
 * to route, start and end, nearest waypoint index, segment indices, and the left-route, flagged
 * and valid marks. Either constructor stamps the current wall-clock time, not a time taken from
 * the fix. Accuracy is final and is fixed at construction. isAccurate and isMoving apply fixed
 * thresholds to accuracy and speed.
 */
package app.route;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;
import java.util.Calendar;

public class NavigationCheckpoint implements Serializable {

  private double latitude;     // lat of checkpoint position
  private double longitude;    // lng of checkpoint position
  private double snappedLatitude;  // lat of route position
  private double snappedLongitude; // lng of route position
  private double altitude;     // altitude of record point
  private long timestamp;      // time of record point in ms

  /**
   * distanceDelta backs the distance-to-end accessors and routeProgress backs the
   * distance-to-start accessors, so the field names do not match the accessor names.
   */
  private float distanceDelta;
  private float distanceToRoute;
  private float distanceToRouteTolerance;
  private float routeProgress;
  /**
   * The nearest waypoint index starts at 0, and both segment indices start at -1 until
   * setSegmentIndices is called.
   */
  private int nearestWaypointIndex = 0;
  private int segmentStartIndex = -1;
  private int segmentEndIndex = -1;
  private boolean isRouteLeft = false;
  private boolean flagged = false; // true, if this checkpoint has been marked as a suspect
  private boolean valid = true; // false, if this checkpoint has been marked as useless

  private float bearing;  // heading in degrees, if provided by OS/provider
  private float speed;    // speed in meter per second
  private final float accuracy; // current location accuracy
  private String provider;

  private String label = null;

  /**
   * This constructor leaves speed at 0, so isMoving is false for points built this way.
   */
  public NavigationCheckpoint(double latitude, double longitude, double altitude,
                              float accuracy, float bearing, String provider) {
    this.latitude = latitude;
    this.longitude = longitude;
    this.altitude = altitude;
    this.timestamp = Calendar.getInstance().getTimeInMillis();
    this.accuracy = accuracy;
    this.bearing = bearing;
    this.provider = provider;
  }

  /**
   * The timestamp is read from Calendar at construction, not from the Location, so it records when
   * this object was built.
   */
  public NavigationCheckpoint(Location location) {
    this.latitude = location.getLatitude();
    this.longitude = location.getLongitude();
    this.altitude = location.getAltitude();
    this.bearing = location.getBearing();
    this.provider = location.getProvider();
    this.accuracy = location.getAccuracy();
    this.timestamp = Calendar.getInstance().getTimeInMillis();
    this.speed = location.getSpeed();
  }

  public void setDistanceToEnd(float distanceDelta) {
    this.distanceDelta = distanceDelta;
  }

  public void setDistanceToRoute(float distanceToRoute) {
    this.distanceToRoute = distanceToRoute;
  }

  public void setDistanceToRouteTolerance(float distanceToRouteTolerance) {
    this.distanceToRouteTolerance = distanceToRouteTolerance;
  }

  public void setDistanceToStart(float routeProgress) {
    this.routeProgress = routeProgress;
  }

  public void setNearestWaypointIndex(int nearestWaypointIndex) {
    this.nearestWaypointIndex = nearestWaypointIndex;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public void setFlagged(boolean flagged) {
    this.flagged = flagged;
  }

  public void setTimestamp(long timestamp) {
    this.timestamp = timestamp;
  }

  public void setAltitude(double altitude) {
    this.altitude = altitude;
  }

  public void setProvider(String provider) {
    this.provider = provider;
  }

  public void setSnappedLatitude(double snappedLatitude) {
    this.snappedLatitude = snappedLatitude;
  }

  public void setSnappedLongitude(double snappedLongitude) {
    this.snappedLongitude = snappedLongitude;
  }

  public void setRouteLeft(boolean routeLeft) {
    isRouteLeft = routeLeft;
  }

  public void setSegmentIndices(int segmentStartIndex, int segmentEndIndex) {
    this.segmentStartIndex = segmentStartIndex;
    this.segmentEndIndex = segmentEndIndex;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public float getDistanceToEnd() {
    return distanceDelta;
  }

  public float getDistanceToRoute() {
    return distanceToRoute;
  }

  public float getDistanceToRouteTolerance() {
    return distanceToRouteTolerance;
  }

  public float getDistanceToStart() {
    return routeProgress;
  }

  public String getDistanceToRouteText() {
    return DistanceFormatter.format(distanceToRoute);
  }

  public String getDistanceToStartText() {
    return DistanceFormatter.format(getDistanceToStart());
  }

  public int getNearestWaypointIndex() {
    return nearestWaypointIndex;
  }

  public float getAccuracy() {
    return accuracy;
  }

  public long getTimestamp() {
    return timestamp;
  }

  public double getAltitude() {
    return altitude;
  }

  public float getBearing() {
    return bearing;
  }

  /**
   * Latitude and longitude are joined by a comma and a newline, for example "52.5,\n13.4".
   */
  public String getLocationString() {
    return String.valueOf(latitude) + ",\n" + String.valueOf(longitude);
  }

  public LatLng getLatLng() {
    return new LatLng(latitude, longitude);
  }

  public double getLatitude() {
    return latitude;
  }

  public double getLongitude() {
    return longitude;
  }

  public String getProvider() {
    return provider;
  }

  /**
   * The snapped coordinates stay 0.0 until their setters run, so before route matching this
   * returns (0, 0).
   */
  public LatLng getSnappedLatLng() {
    return new LatLng(snappedLatitude, snappedLongitude);
  }

  public int getSegmentStartIndex() {
    return segmentStartIndex;
  }

  public int getSegmentEndIndex() {
    return segmentEndIndex;
  }

  public float getSpeed() {
    return speed;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Uses a strict comparison, so an accuracy of exactly 35 counts as inaccurate. The first fix of
   * a recording must pass this test to be kept.
   */
  public boolean isAccurate() {
    return getAccuracy() < 35;
  }

  public boolean isMoving() {
    // Speed is in metres per second, so 0.15 passes as not moving and 0.16 as moving.
    return getSpeed() > 0.15; // rather more than 0
  }

  public boolean isFlagged() {
    return flagged;
  }

  public boolean isValid() {
    return valid;
  }

  public boolean isRouteLeft() {
    return isRouteLeft;
  }

  @Override
  public String toString() {
    return "NavigationCheckpoint{" +
        "\nmyLocation=" + latitude + "|" + longitude +
        ", distanceToRoute=" + distanceToRoute +
        ", distanceToRouteTolerance=" + distanceToRouteTolerance +
        ", indexOfNearesWaypointOnRoute=" + nearestWaypointIndex +
        ", \nisRouteLeft=" + isRouteLeft() +
        ", myLocationBearing=" + bearing +
        ", myLocationProvider=" + provider +
        ", myLocationAccuracy=" + accuracy +
        ", speed=" + getSpeed() +
        "}";
  }

}
