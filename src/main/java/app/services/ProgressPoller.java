package app.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.res.IdIds;
import app.route.AppState;
import de.zenlavel.routenavigation.service.Routes;
import de.zenlavel.routenavigation.ui.NavigationFragment;

/**
 * Polls every 250 ms on the main thread. While the scale bar time is recent, it keeps calling
 * setScaleBarVisible(true). Once that time is 0 or more than 3000 ms old, it calls
 * setScaleBarVisible(false), resets the time to 0, and stops polling.
 */
public class ProgressPoller {
    private Handler handler = null;
    final private long pollIntervalMs = 250L;
    final private long timeoutMs = 3000L;

    public ProgressPoller() {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                return true;
            }
        });
    }

    public void start() {
        handler.post(pollTask);
    }

    private Runnable pollTask =
            new Runnable() {
                public void run() {
                    long lastTime = AppState.getScaleBarShownTime();
                    NavigationFragment navigationFragment = (NavigationFragment)
                            Routes.getMainActivity().getSupportFragmentManager().findFragmentById(IdIds.NAVIGATION_CONTAINER);
                    // For example, a scale bar time 3,001 ms ago ends the loop and one 2,000 ms ago
                    // continues it. With no fragment found, polling continues without calling
                    // anything.
                    if (navigationFragment != null && (lastTime == 0L || System.currentTimeMillis() - lastTime > timeoutMs)) {
                        navigationFragment.setScaleBarVisible(false);
                        AppState.setScaleBarShownTime(0L);
                    } else {
                        if (navigationFragment != null)
                            navigationFragment.setScaleBarVisible(true);
                        handler.postDelayed(this, pollIntervalMs);
                    }
                }
            };
}
