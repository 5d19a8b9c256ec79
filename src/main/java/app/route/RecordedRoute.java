/*
 * Builds one recording. addCheckpoint takes each new fix, updates the speeds, travel time,
 * distance and altitude gain and loss, and appends a GPX track point to a buffer.
 * evaluateCheckpoint marks a fix as suspect, using the four newest stored fixes and the route
 * geometry. The current recording lives in AppState through create, getCurrent and clear. save and
 * finish persist it through SharedPreferencesEditor, and finish also stamps the end time and a
 * timestamped name.
 */
package app.route;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class RecordedRoute implements Serializable {

  /**
   * Holds only the accepted fixes: the first must be accurate and each later one must be valid.
   */
  private ArrayList<NavigationCheckpoint> checkpoints;

  private final String description;
  private long startTime;
  private long travelDuration = 0; // ms
  private long endTime;
  private float averageSpeed = 0.0f; // in m/sec
  private float maxSpeed = 0.0f; // in m/sec
  private float recordedDistance = 0.0f; // in m
  private double recordedAltitudeUp = 0.0; // in m
  private double recordedAltitudeDown = 0.0; // in m
  private String name;
  /**
   * Null until the first accurate checkpoint arrives. wasFarFromEnd returns highSpeedFlagValue,
   * not this field.
   */
  private Boolean startFlag = null;
  private Boolean highSpeedFlag = null;
  /**
   * Becomes true once any fix after the first is more than 375 from the end, and nothing in this
   * class resets it.
   */
  private Boolean highSpeedFlagValue = false;
  /**
   * Backs isDestinationReached and setDestinationReached.
   */
  private boolean recording = false;

  private NavigationCheckpoint lastCheckpoint;
  /**
   * Set by touch. addCheckpoint adds the time gap before a fix only when the previous fix is newer
   * than this value.
   */
  private long lastUpdateTime;
  /**
   * A value of -1 means no positive altitude has been seen yet, and it is also the value written
   * into fixes that lack an altitude before any baseline exists.
   */
  private double lastAltitude = -1.0;

  private float smoothedSpeed = 0.0f;

  private StringBuilder gpxBuilder = new StringBuilder();

  /**
   * touch sets startTime and lastUpdateTime to the same instant.
   */
  private RecordedRoute(String name, String description) {
    this.name = name;
    this.description = description;
    this.startTime = touch();
    this.checkpoints = new ArrayList<>();
  }

  // seconds of travel time, with their fraction
  private float computeAverageSpeed() {
    // 1500 m over 3000 ms gives 1500 / 3 = 500. Before any travel time the divisor is 0, so the
    // float result is Infinity, or NaN at distance 0, and no exception is thrown.
    return recordedDistance / (travelDuration / 1000f);
  }

  public static synchronized RecordedRoute getCurrent() {
    return AppState.getCurrentRecording();
  }

  /**
   * Makes the new instance the current recording in AppState.
   */
  public static synchronized RecordedRoute create(String name, String description) {
    RecordedRoute current = new RecordedRoute(name, description);
    AppState.setCurrentRecording(current);
    return current;
  }

  public static void save(RecordedRoute route) {
    SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
    sharedPreferencesEditor.setRecordedRoute(route);
  }

  /**
   * Clears both the in-memory current recording and the stored one.
   */
  public static void clear() {
    AppState.setCurrentRecording(null);
    SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
    sharedPreferencesEditor.setRecordedRoute(null);
  }

  public long touch() {
    this.lastUpdateTime = Calendar.getInstance().getTimeInMillis();
    return lastUpdateTime;
  }

  /**
   * averageSpeed and maxSpeed are written as quoted strings, while the other numbers are written
   * bare. A null name or description becomes the quoted text "null", because StringBuilder appends
   * a null String as "null".
   */
  public String toJson() {
    StringBuilder builder = new StringBuilder();
    builder.append("{\n");
    builder.append("  \"arrivedAtTime\": ").append(endTime).append(",\n");
    builder.append("  \"averageSpeed\": \"").append(averageSpeed).append("\",\n");
    builder.append("  \"initialStartTime\": ").append(startTime).append(",\n");
    builder.append("  \"maxSpeed\": \"").append(maxSpeed).append("\",\n");
    builder.append("  \"recordedAltitudeDown\": ").append(recordedAltitudeDown).append(",\n");
    builder.append("  \"recordedAltitudeUp\": ").append(recordedAltitudeUp).append(",\n");
    builder.append("  \"recordedDistance\": ").append(recordedDistance).append(",\n");
    builder.append("  \"routeDescription\": \"").append(escapeJson(description)).append("\",\n");
    builder.append("  \"routeName\": \"").append(escapeJson(name)).append("\",\n");
    builder.append("  \"travelDuration\": ").append(travelDuration).append("\n");
    builder.append("}");
    return builder.toString();
  }

  // escapes quotes, backslashes and control characters inside a JSON string value
  private static String escapeJson(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder escaped = new StringBuilder();
    for (char ch : value.toCharArray()) {
      if (ch == '"' || ch == '\\') {
        escaped.append('\\').append(ch);
      } else if (ch < 0x20) {
        escaped.append(String.format("\\u%04x", (int) ch));
      } else {
        escaped.append(ch);
      }
    }
    return escaped.toString();
  }

  /**
   * With four or fewer stored fixes, this returns false and leaves the checkpoint's flag
   * untouched.
   */
  public boolean evaluateCheckpoint(NavigationCheckpoint currentCheckpoint, Route route) {
    boolean flagTheCheckpoint = false;
    int size = this.checkpoints.size();
    if (size > 4) {
      // the four newest checkpoints; an invalid current checkpoint replaces the oldest of them
      NavigationCheckpoint checkpointA = this.checkpoints.get(size - 1);
      NavigationCheckpoint checkpointB = this.checkpoints.get(size - 2);
      NavigationCheckpoint checkpointC = this.checkpoints.get(size - 3);
      NavigationCheckpoint checkpointD = this.checkpoints.get(size - 4);
      if (!currentCheckpoint.isValid()) {
        checkpointA = currentCheckpoint;
        checkpointB = this.checkpoints.get(size - 1);
        checkpointC = this.checkpoints.get(size - 2);
        checkpointD = this.checkpoints.get(size - 3);
      }
      // The sum is divided as integers before it becomes a float, so indices 3, 3, 4 and 5 give 15
      // / 4 = 3, not 3.75.
      float averagePosition = (checkpointA.getNearestWaypointIndex()
          + checkpointB.getNearestWaypointIndex()
          + checkpointC.getNearestWaypointIndex()
          + checkpointD.getNearestWaypointIndex()) / 4;
      // True when the nearest waypoint index never rises from the oldest of the four fixes to the
      // newest, and the newest differs from the truncated mean. Indices 5, 4, 4, 3 (oldest to
      // newest) give mean 4 against 3, so this is true. Four equal indices give mean equal to the
      // newest, so this is false.
      boolean monotony = checkpointA.getNearestWaypointIndex() <= checkpointB.getNearestWaypointIndex()
          && checkpointB.getNearestWaypointIndex() <= checkpointC.getNearestWaypointIndex()
          && checkpointC.getNearestWaypointIndex() <= checkpointD.getNearestWaypointIndex()
          && (averagePosition != checkpointA.getNearestWaypointIndex());
      // When the current fix is invalid, checkpointA is the current fix, so only three distinct
      // fixes are checked.
      boolean allLeftRoute = currentCheckpoint.isRouteLeft()
          && checkpointA.isRouteLeft()
          && checkpointB.isRouteLeft()
          && checkpointC.isRouteLeft();
      boolean headingAgainstRoute = false;
      // The route bearing needs a waypoint two places before the nearest one, so this check is
      // skipped while that index is below 2.
      if (checkpointA.getNearestWaypointIndex()-2 >= 0) {
        // Compares the travelled direction (from C to A) with the route direction (from waypoint
        // index-2 to index). A difference above 150 degrees counts as heading against the route.
        float bearingCurrentRecorded = GeoDataService.bearingBetweenPositions(checkpointC, checkpointA);
        float bearingCurrentRoute = GeoDataService.bearingBetweenRoutePoints(
            route.getPoint(checkpointA.getNearestWaypointIndex() - 2),
            route.getPoint(checkpointA.getNearestWaypointIndex())
        );
        headingAgainstRoute = GeoDataService.angleDifference(
            bearingCurrentRoute,
            bearingCurrentRecorded
        ) > 150;
      }

      // If four fixes in a row have left the route, the flag is suppressed.
      flagTheCheckpoint = (headingAgainstRoute || monotony) && !allLeftRoute;
      currentCheckpoint.setFlagged(flagTheCheckpoint);
    }
    return flagTheCheckpoint;
  }

  public int getCheckpointCount() {
    return checkpoints.size();
  }

  public String getDistanceText() {
    return DistanceFormatter.format(this.recordedDistance);
  }

  public String getDurationText() {
    return DistanceFormatter.formatDuration(this.travelDuration);
  }

  public String getAverageSpeedText() {
    // Shows the mean of the last two fix speeds, not the overall average.
    return DistanceFormatter.formatSpeed(this.smoothedSpeed, true);
  }

  public String getSpeedSummary() {
    return getAverageSpeedText()
        + " (ø " + DistanceFormatter.formatSpeed(this.averageSpeed, false)
        + " | max. " + DistanceFormatter.formatSpeed(this.maxSpeed, false) + ")";
  }

  public long getStartTime() {
    return startTime;
  }

  public NavigationCheckpoint getLastCheckpoint() {
    if (checkpoints != null && checkpoints.size() > 0) {
      return checkpoints.get(checkpoints.size() - 1);
    } else {
      return null;
    }
  }

  public ArrayList<NavigationCheckpoint> getCheckpoints() {
    return checkpoints;
  }

  public float getRecordedDistance() {
    return recordedDistance;
  }

  public String getDescription() {
    return description;
  }

  public String getName() {
    return this.name == null ? "" : this.name;
  }

  public NavigationCheckpoint getPreviousCheckpoint() {
    if (checkpoints != null && checkpoints.size() > 1) {
      return checkpoints.get(checkpoints.size() - 2);
    } else {
      return null;
    }
  }

  /**
   * Once the buffer holds data it is returned as it is. When it is empty, it is rebuilt from the
   * stored checkpoints and kept for later calls.
   */
  public String getGpxData() {
    gpxBuilder.trimToSize();
    if (gpxBuilder.length() > 0) {
      return gpxBuilder.toString();
    } else if (checkpoints != null && checkpoints.size() > 0) {
      for (NavigationCheckpoint c : checkpoints) {
        gpxBuilder.append(GeoDataService.toGpxTrackPoint(c));
      }
      return gpxBuilder.toString();
    } else {
      return "";
    }
  }

  public Boolean wasFarFromEnd() {
    return highSpeedFlagValue;
  }

  /**
   * Five matches the more-than-four threshold that evaluateCheckpoint needs before it tests
   * anything.
   */
  public boolean hasEnoughCheckpoints() {
    if (checkpoints == null) {
      return false;
    }
    return checkpoints.size() >= 5;
  }

  public boolean isDestinationReached() {
    return recording;
  }

  /**
   * True when the count is 1, 11, 21 and so on.
   */
  public boolean hasDecimalMilestone() {
    return getCheckpointCount() % 10 == 1;
  }

  public synchronized void addCheckpoint(NavigationCheckpoint checkpoint) {
    // The mean of the previous and current speeds; for example, 2 and 4 m/s give 3. The previous
    // fix may be one that was rejected, because lastCheckpoint is set for every call.
    smoothedSpeed = lastCheckpoint == null ? checkpoint.getSpeed() : ( lastCheckpoint.getSpeed() + checkpoint.getSpeed() ) / 2;
    // Computed before this fix's time and distance are added, so the value lags one fix behind.
    averageSpeed = computeAverageSpeed();
    maxSpeed = maxSpeed < checkpoint.getSpeed() ? checkpoint.getSpeed() : maxSpeed;
    // An inaccurate first fix is dropped, and because the list stays empty, the next fix is tested
    // as the first again.
    if (checkpoints.size() == 0) {
      // first point
      if (checkpoint.isAccurate()) {
        startFlag = checkpoint.getDistanceToStart() < 75;
        highSpeedFlag = checkpoint.getDistanceToEnd() < 75;
        // The first travel time runs from creation to the first accepted fix.
        travelDuration = checkpoint.getTimestamp() - startTime;
        checkpoints.add(checkpoint);
        gpxBuilder.append(GeoDataService.toGpxTrackPoint(checkpoint));
      }
    } else {
      // lastCheckpoint is never null here, since the list is only filled by calls that set it.
      // Calling touch after a fix makes the next gap go uncounted.
      if (this.lastCheckpoint.getTimestamp() > lastUpdateTime) {
        travelDuration = travelDuration + (checkpoint.getTimestamp() - this.lastCheckpoint.getTimestamp());
      }
      if (!highSpeedFlagValue) {
        highSpeedFlagValue = checkpoint.getDistanceToEnd() > 375;
      }
      if (checkpoint.isValid()) {
        // Measures from the last stored fix, not from lastCheckpoint, so the distance spans any
        // rejected fixes in between.
        float checkpointDist = GeoDataService.distanceBetweenLatLngs(getLastCheckpoint().getLatLng(), checkpoint.getLatLng());
        recordedDistance += checkpointDist;
        double alt = checkpoint.getAltitude();
        if (alt > 0) {
          if (lastAltitude < 0) {
            lastAltitude = alt;
          } else {
            boolean gainSign = alt > lastAltitude;
            double altDelta = gainSign ? alt - lastAltitude : lastAltitude - alt;
            // Only steps between 1 and 50 m count, and each counted step moves the baseline. From
            // a baseline of 100, a reading of 103 adds 3 up. A reading of 100.5 is outside the
            // range, so the fix's altitude becomes 100.25 and the baseline stays at 100.
            if (altDelta > 1 && altDelta < 50) {
              if (gainSign) {
                recordedAltitudeUp = recordedAltitudeUp + altDelta;
              } else {
                recordedAltitudeDown = recordedAltitudeDown + altDelta;
              }
              lastAltitude = alt;
            } else {
              double altitudeSum = checkpoint.getAltitude() + lastAltitude;
              checkpoint.setAltitude( altitudeSum / 2 );
            }
          }
        } else {
          // An altitude of 0 or below counts as missing and is replaced by the baseline, which is
          // -1 until a baseline exists.
          checkpoint.setAltitude(lastAltitude);
        }
        checkpoints.add(checkpoint);
        gpxBuilder.append(GeoDataService.toGpxTrackPoint(checkpoint));
      }
    }
    // Set even when the fix was rejected, so the smoothed speed and the next time gap use the
    // rejected fix.
    this.lastCheckpoint = checkpoint;
  }

  public void finish() {
    endTime = Calendar.getInstance().getTimeInMillis();
    // Replaces the given name with a timestamped one before saving.
    this.name = LocalFileStorageService.buildTimestampedName("Routes-Recorded", "gpx");
    RecordedRoute.save(this);
  }

  public void setDestinationReached(boolean recording) {
    this.recording = recording;
  }

}
