/*
 * Turns the compass sensor on or off to match the compass preference, and shows or hides the
 * compass button. startCompass replaces any running sensor with a new one whose listener rotates
 * the compass by the sensor orientation plus the display rotation. stopCompass stops the sensor
 * held in AppState, clears it and hides the button.
 */
package app.services;

import android.view.Surface;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.Routes;

import app.route.AppState;
import app.sensor.OrientationListener;
import app.sensor.RotationSensor;
import app.sensor.SensorEvent;
import app.ui.action.MapUiUtils;

/**
 * Starts or stops the orientation sensor that turns the map compass. The running sensor is kept in
 * AppState through setCompassSensor.
 */
public class CompassController {

    public static void updateCompass() {
        SharedPreferencesEditor preferences = new SharedPreferencesEditor();
        // The sensor runs only while preferences.isCompassEnabled() is true.
        if (preferences.isCompassEnabled()) {
            startCompass();
        } else {
            stopCompass();
        }
    }

    public static void stopCompass() {

        RotationSensor sensor = AppState.getCompassSensor();
        if (sensor != null) {
            sensor.stop();
            AppState.setCompassSensor(null);
        }
        // Hides the button even when no sensor was stored.
        MapUiUtils.setCompassButtonVisible(false);
    }

    private static void startCompass() {
        // A sensor started before is stopped first, so only one runs.
        stopCompass();
        final RotationSensor sensor = new RotationSensor(Routes.getAppContext());
        sensor.setOrientationListener(new OrientationListener() {
            @Override
            public void onOrientationChanged(float orientation, SensorEvent event) {
                // The display rotation is read on every event, so turning the device takes effect
                // without restarting the sensor; Routes.getMainActivity() must be non-null
                // whenever events arrive.
                int rotation = Routes.getMainActivity().getWindowManager().getDefaultDisplay().getRotation();
                int deviceRotation = 0;
                // ROTATION_270 maps to -90 rather than 270: an orientation of 30 gives 120 under
                // ROTATION_90 and -60 under ROTATION_270.
                switch (rotation) {
                    case Surface.ROTATION_90:
                        deviceRotation = 90;
                        break;
                    case Surface.ROTATION_180:
                        deviceRotation = 180;
                        break;
                    case Surface.ROTATION_270:
                        deviceRotation = -90;
                        break;
                    default:
                        deviceRotation = 0;
                }
                MapUiUtils.setCompassRotation(orientation + deviceRotation);
            }
        });
        AppState.setCompassSensor(sensor);
        MapUiUtils.setCompassButtonVisible(true);
    }
}
