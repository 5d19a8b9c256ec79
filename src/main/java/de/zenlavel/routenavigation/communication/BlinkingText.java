/*
 * Runs one show-then-hide cycle on the main thread. start posts blinkTask after a delay, and its
 * first run shows the text if the overlay flag allows it. Its second run, displayDuration ms
 * later, hides the view and frees the flag.
 */
package de.zenlavel.routenavigation.communication;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import app.ui.action.MapUiUtils;
import app.route.AppState;

/**
 * Shows a view with a text for displayDuration ms, then hides it. The AppState overlay flag works
 * as a lock, so only one such overlay shows at a time.
 */
public class BlinkingText {

    private final View targetView;
    private final TextView textView;
    private final int textResId;
    private final long displayDuration;

    private boolean blinkShown = false;
    private Handler blinkHandler;

    private Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            // blinkShown tells the two runs apart. If the flag is already taken on the first run,
            // nothing is shown and the task is not posted again, so the cycle ends there.
            if (blinkShown) {
                targetView.setVisibility(View.INVISIBLE);
                blinkShown = false;
                AppState.setOverlayAllowed(true);
                stopBlinking();
            } else {
                if (AppState.isOverlayAllowed()) {
                    // reset hides other overlays and sets the flag to true; the next line sets it
                    // false again to claim the overlay for this text.
                    reset();
                    AppState.setOverlayAllowed(false);
                    textView.setText(textResId);
                    targetView.setVisibility(View.VISIBLE);
                    blinkShown = true;
                    blinkHandler.postDelayed(this, displayDuration);
                }
            }
        }
    };

    /**
     * blinkDelay becomes displayDuration, which is how long the text stays visible, not the delay
     * before it appears.
     */
    public BlinkingText(View targetView, TextView textView, int textResId, long blinkDelay) {
        this.targetView = targetView;
        this.textView = textView;
        this.textResId = textResId;
        this.displayDuration = blinkDelay;
    }

    public static void reset(){
        MapUiUtils.hideOverlays();
        AppState.setOverlayAllowed(true);
    }

    public static BlinkingText create(View targetView, TextView textView, int textResId, long blinkDelay) {
        return new BlinkingText(targetView, textView, textResId, blinkDelay);
    }

    private void postBlink(long delayMs) {
        // Each call makes a new handler, and stopBlinking removes callbacks only from the most
        // recent one.
        blinkHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                return true;
            }
        });
        blinkHandler.postDelayed(blinkTask, delayMs);
    }

    private void stopBlinking() {
        blinkHandler.removeCallbacks(blinkTask);
    }

    public void start(long delayMs) {
        postBlink(delayMs);
    }
}
