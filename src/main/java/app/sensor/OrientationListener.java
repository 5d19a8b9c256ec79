package app.sensor;

/**
 * Receives the compass heading from a {@link RotationSensor}.
 */
public interface OrientationListener {
    /**
     * @param orientation azimuth in degrees, 0 = north, clockwise up to 360
     * @param event       the reading the heading was taken from
     */
    void onOrientationChanged(float orientation, SensorEvent event);
}
