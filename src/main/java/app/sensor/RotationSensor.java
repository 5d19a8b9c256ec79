package app.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Compass from the device's rotation vector sensor. Readings start as soon as a listener is set
 * and end with stop(). A device without that sensor never reports.
 */
public class RotationSensor implements SensorEventListener {

    private final SensorManager sensorManager;
    private final Sensor sensor;
    private OrientationListener listener;
    private final float[] rotationMatrix = new float[9];
    private final float[] orientation = new float[3];

    public RotationSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
    }

    public void setOrientationListener(OrientationListener listener) {
        stop();
        this.listener = listener;
        if (listener != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        listener = null;
    }

    @Override
    public void onSensorChanged(android.hardware.SensorEvent event) {
        if (listener == null) {
            return;
        }
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // orientation[0] is the azimuth in radians from -PI to PI; it is turned into 0..360 degrees.
        float azimuth = (float) Math.toDegrees(orientation[0]);
        if (azimuth < 0) {
            azimuth += 360f;
        }
        listener.onOrientationChanged(azimuth, new SensorEvent(event.accuracy, event.timestamp));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
