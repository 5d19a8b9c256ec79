/*
 * Repeatedly checks on the main thread whether the last stored position is usable and shows the
 * result in the UI. A valid checkpoint from preferences is highlighted on the chart and hides the
 * bubble view; an invalid one shows the bubble and triggers a voice no-position notice. start
 * schedules the first check after 12 s, and each check reschedules itself every 4 s. This goes on
 * until a check finds no active session and calls stop, which clears the highlight, cancels the
 * pending check and hides the bubble.
 */
package app.services;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.daasuu.bl.BubbleLayout;

import app.res.IdIds;
import app.route.AppState;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.ui.action.AppConfig;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.communication.VoiceAssistant;
import de.zenlavel.routenavigation.service.BackgroundNavigationService;
import de.zenlavel.routenavigation.ui.ChartFragment;

public class ChartUpdater {

    private Handler handler;
    final private long updateIntervalMs = 4000L;
    private ChartFragment chart;
    private Context context;
    private BubbleLayout bubble;
    private SharedPreferencesEditor preferences;
    private VoiceAssistant voiceAssistant;

    public ChartUpdater(ChartFragment chart, VoiceAssistant voiceAssistant, Activity activity) {
        // Main-looper handler, so the task may touch views.
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
        this.chart = chart;
        this.voiceAssistant = voiceAssistant;
        this.context = activity;
        preferences = new SharedPreferencesEditor();
        // The bubble must exist in the activity's layout, because every check and every stop calls
        // its methods.
        bubble = activity.findViewById(IdIds.BUBBLE_LAYOUT);
    }

    private Runnable updateTask =
            new Runnable() {
                public void run() {
                    NavigationMode navigationMode = NavigationMode.getInstance();
                    // Keeps running in a simulation (mode 8), or in mode 2 or 5 while the background service
                    // runs. In any other state it stops and returns without rescheduling.
                    if (!((BackgroundNavigationService.isServiceRunning(context) && (navigationMode.isNavigating() || navigationMode.isRecording())) ||
                            navigationMode.isSimulating())) {
                        stop();
                        return;
                    } else {
                        NavigationCheckpoint checkpoint = preferences.getLastCheckpoint();
                        if (!AppConfig.isCheckpointValid(checkpoint)) {
                            if (bubble.getVisibility() == View.INVISIBLE) {
                                bubble.setVisibility(View.VISIBLE);
                            }
                            long now = System.currentTimeMillis();
                            // The announcement time lives in AppState, so the throttle holds
                            // across instances: after an announcement at time t, the next comes
                            // only once more than 120,000 ms have passed, e.g. at t + 121 s.
                            if (now - AppState.getLastNoPositionAnnouncementTime() > 1000L * 120L) {
                                voiceAssistant.announceNoPosition();
                                AppState.setLastNoPositionAnnouncementTime(now);
                            }

                        } else {
                            if (chart != null) chart.highlightEntry(checkpoint);
                            if (bubble.getVisibility() == View.VISIBLE) {
                                bubble.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                    // Only the two active branches reach this line; the stop branch returns before
                    // it, which ends the loop.
                    handler.postDelayed(this, updateIntervalMs);
                }
            };

    public void start() {
        // The first check comes after 12,000 ms, three intervals.
        handler.postDelayed(updateTask, updateIntervalMs * 3);
    }

    public void stop() {
        if (chart != null) chart.highlightEntry(null);
        handler.removeCallbacks(updateTask);
        if (bubble.getVisibility() == View.VISIBLE) {
            bubble.setVisibility(View.INVISIBLE);
        }
    }
}
