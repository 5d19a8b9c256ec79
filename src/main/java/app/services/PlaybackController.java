/*
 * Plays a route back as a simulated trip on the main thread. Every 1.2 s a step stores the current
 * route point as the last checkpoint in preferences, moves a seek bar to its index, then jumps
 * ahead by a distance chosen from the travel-mode setting. The seek bar pauses playback while
 * touched and resumes from wherever it is released. Playback ends when the mode leaves simulation,
 * which calls stop, or when the index passes the last point, which calls
 * MainActivity.stopSimulation.
 */
package app.services;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;

import app.res.IdIds;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.Route;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.ui.MainActivity;

import java.util.Calendar;

public class PlaybackController {
    private final long stepDelayMs = 1200L;

    private Context context;
    private Route route;
    private SharedPreferencesEditor preferences;
    private Handler handler;
    /**
     * Index of the point to play next: 0 triggers the setup pass, and Integer.MAX_VALUE marks the
     * end of the route.
     */
    private int index = 0;
    /**
     * Set while the seek bar is touched; during that time steps keep being rescheduled but do
     * nothing else.
     */
    private boolean paused = false;

    public PlaybackController(Context context, Route route) {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
        this.context = context;
        this.route = route;
        preferences = new SharedPreferencesEditor();
    }

    private Runnable stepTask =
            new Runnable() {
                public void run() {
                    NavigationMode navigationMode = NavigationMode.getInstance();
                    // The simulation runs in mode 8 only; once the mode changed, the steps end here.
                    if (!navigationMode.isSimulating()) {
                        stop();
                        return;
                    }
                    // The context must be the MainActivity, or this cast throws.
                    MainActivity mainActivity = (MainActivity) context;
                    SeekBar seekBar = mainActivity.findViewById(IdIds.SEEK_BAR);
                    if (paused) {
                        handler.postDelayed(this, stepDelayMs);
                        return;
                    }
                    // The first pass sets up the bar and advances without storing point 0.
                    // Dragging the bar back to 0 lands here again and resets the bar.
                    if (index == 0) {
                        setupSeekBar(seekBar);
                        String travelMode = preferences.getTravelModeSetting();
                        seekBar.setProgress(index);

                        index = nextIndexForMode(travelMode);
                        handler.postDelayed(this, stepDelayMs);
                    } else if (index == Integer.MAX_VALUE || index >= route.getPoints().size()) {
                        mainActivity.stopSimulation();
                        return;
                    } else {
                        Route.Coordinate coordinate = route.getPoints().get(index);
                        // The raw coordinates are also written as the snapped ones, and the
                        // provider name is this class's simple name.
                        NavigationCheckpoint checkpoint = new NavigationCheckpoint(
                                coordinate.getLatitude(),
                                coordinate.getLongitude(),
                                coordinate.getAltitude(),
                                0, 0, PlaybackController.class.getSimpleName());
                        checkpoint.setSnappedLatitude(coordinate.getLatitude());
                        checkpoint.setSnappedLongitude(coordinate.getLongitude());
                        checkpoint.setTimestamp(Calendar.getInstance().getTimeInMillis());
                        checkpoint.setNearestWaypointIndex(index);
                        preferences.setLastCheckpoint(checkpoint);

                        seekBar.setProgress(index);
                        // The travel mode is reread on each step, so a changed setting alters the
                        // step size mid-playback.
                        String travelMode = preferences.getTravelModeSetting();
                        index = nextIndexForMode(travelMode);
                        handler.postDelayed(this, stepDelayMs);
                    }
                }
            };

    // Skips ahead to the first point that lies at least the mode's step distance away.
    private int nextIndexForMode(String mode) {
        Route.Coordinate currentPoint = route.getPoints().get(index);
        float stepDistance = 0;
        // A null mode throws here. With any other unlisted mode, stepDistance stays 0, the loop
        // never runs, and the same index is returned.
        switch (mode) {
            case "BIKE":
                stepDistance = 25f;
                break;
            case "WALK":
                stepDistance = 10f;
                break;
            case "USER":
                stepDistance = 50f;
                break;
        }
        // Distance is measured from the current point to each candidate, not summed along the
        // path: for WALK (10 m) with points 4, 8 and 12 m away, the third is returned. Running
        // past the last point returns Integer.MAX_VALUE.
        int nextIndex = index;
        double distance = 0d;
        while (distance < stepDistance) {
            nextIndex++;
            if (nextIndex >= route.getPoints().size()) return Integer.MAX_VALUE;
            Route.Coordinate nextPoint = route.getPoints().get(nextIndex);
            distance = GeoDataService.distanceBetweenLatLngs(currentPoint.getLatLng(), nextPoint.getLatLng());
        }
        return nextIndex;
    }

    private void setupSeekBar(SeekBar seekBar) {
        // Max equals the point count, so dragging to the far end sets index to the size, which
        // ends playback on the next step; e.g. 100 points give a max of 100.
        seekBar.setMax(route.getPoints().size());
        seekBar.setProgress(0);
        seekBar.setVisibility(View.VISIBLE);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                paused = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                index = seekBar.getProgress();
                paused = false;
            }
        });
    }

    public void start() {
        // The first step runs at once rather than after a delay.
        handler.post(stepTask);
    }

    public void stop() {
        // Removes only the pending step; stepTask calls this itself once the simulation mode ends.
        handler.removeCallbacks(stepTask);
    }
}
