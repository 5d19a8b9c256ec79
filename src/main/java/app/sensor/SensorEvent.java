package app.sensor;

/**
 * One reading of the rotation sensor, handed to the {@link OrientationListener} with the heading.
 */
public class SensorEvent {
    public final int accuracy;
    public final long timestamp; // ns, as the sensor reports it

    public SensorEvent(int accuracy, long timestamp) {
        this.accuracy = accuracy;
        this.timestamp = timestamp;
    }
}
