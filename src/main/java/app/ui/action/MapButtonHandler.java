/*
 * Turns taps on the map screen's buttons into calls on the main activity, the map fragment,
 * dialogs and stored preferences. Most handlers first read the shared NavigationMode singleton and
 * pick an action from its state, so the same button can start something, stop it or ask for
 * confirmation depending on what is running. The play, record, turn-around and timeline taps are
 * debounced by static timestamps and drop repeats within 2 s, while the travel-mode button uses
 * 500 ms. Background mode, travel mode and the last checkpoint live in SharedPreferencesEditor,
 * and the map fragment is looked up in its container on each use rather than held.
 */
package app.ui.action;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.StringIds;
import app.route.AppState;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.Route;
import app.services.AnalyticsTracker;

import de.zenlavel.routenavigation.communication.BlinkingText;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.BackgroundNavigationService;
import de.zenlavel.routenavigation.service.Routes;
import de.zenlavel.routenavigation.ui.HelpActivity;
import de.zenlavel.routenavigation.ui.MainActivity;
import de.zenlavel.routenavigation.ui.NavigationFragment;
import de.zenlavel.routenavigation.ui.TimelineExplorerActivity;

import java.util.Calendar;

/**
 * Handles map button actions.
 */
public class MapButtonHandler {

    private final MainActivity activity;
    private final SharedPreferencesEditor preferences;
    /**
     * Static, so each debounce window is shared by every MapButtonHandler and survives creating a
     * new handler for a new activity. Each field holds the millisecond time of the last accepted
     * tap and starts at 0, so the first tap passes. A rejected tap leaves the field unchanged.
     */
    private static long lastTimelineClick, lastPlayClick, lastRecordClick, lastTurnAroundClick, lastModeClick = 0;


    /**
     * Each handler is bound to one activity and reads and writes settings through its own
     * preferences editor.
     */
    public MapButtonHandler(MainActivity activity) {
        this.activity = activity;
        this.preferences = new SharedPreferencesEditor();
    }

    /**
     * Static, so it needs no handler, and it does nothing unless navigation is active. The
     * template's first slot gets an empty string, followed by location, accuracy, provider and
     * distance-to-route text.
     */
    public static void showLocationInfo(Context context, SharedPreferencesEditor preferences) {
        if (!NavigationMode.getInstance().isNavigating()) {
            return;
        }
        final String title = context.getString(StringIds.locationInfoTitle);
        final String htmlTemplate = context.getString(StringIds.htmlLocationInformation);

        NavigationCheckpoint checkpoint = preferences.getLastCheckpoint();
        String location = checkpoint.getLocationString();
        // Appending "" turns each value into text. A null object becomes "null" in the dialog.
        String accuracy = checkpoint.getAccuracy() + "";
        String provider = checkpoint.getProvider() + "";
        String distance = checkpoint.getDistanceToRouteText() + "";
        String moreInfo = String.format(htmlTemplate, "", location, accuracy, provider, distance);
        // The checkpoint itself is passed along so the dialog can offer to copy that position.
        Dialogs.showCopyPositionDialog(context, title, Html.fromHtml(moreInfo, Html.FROM_HTML_MODE_LEGACY), checkpoint);
    }


    /**
     * The compass button: turns the map back to north through the map fragment's north-up code.
     */
    public void onClickFabCompass() {
        // Delegates to the center-and-north handler. That handler ignores its view argument, so
        // null is fine, and the map is also centered on the position.
        onClickFabMapCenterPositionAndNorth(null);
    }

    public void onClickFabFeedback() {
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        // Beta builds get the feedback form and other builds get the rate-app dialog. Both use the
        // main activity from Routes, not the bound activity.
        if (analyticsTracker.isBetaBuild()) {
            Dialogs.showFeedbackFormDialog(Routes.getMainActivity());
        } else {
            Dialogs.showRateAppDialog(Routes.getMainActivity());
        }
    }

    public void openHelp() {
        // The help screen is started from the main activity held by Routes.
        Intent intent = new Intent(Routes.getMainActivity(), HelpActivity.class);
        Routes.getMainActivity().startActivity(intent);
    }

    /**
     * Handles the click event for the play FAB.
     */
    public void onClickFabPlay() {
        long now = System.currentTimeMillis();
        long delay = now - lastPlayClick;
        // Example: after a tap accepted at 10000 ms, a tap at 11500 (delay 1500) is ignored and
        // does not move the stamp. A tap at 12100 (delay 2100) is then accepted.
        if (delay > 2 * 1000) {
            lastPlayClick = now;
            int mode = NavigationMode.getInstance().getMode();
            // Codes 1 and 4 start navigation and code 3 starts it with the second flag true. Code
            // 2 asks for confirmation through the slide dialog and code 8 stops the simulation.
            // Any other code does nothing, yet the tap has still used up the 2 s window.
            switch (mode) {
                case 2: Dialogs.showSlideActionDialog(); break;
                case 1: activity.startNavigation(false, false); break;
                case 8: activity.stopSimulation(); break;
                case 4: activity.startNavigation(false, false); break;
                case 3: activity.startNavigation(false, true); break;
            }
        }
    }


    /**
     * Handles the click event for the record FAB.
     */
    public void onClickFabRecord() {
        long now = System.currentTimeMillis();
        long delay = now - lastRecordClick;
        if (delay > 2 * 1000) {
            lastRecordClick = now;
            NavigationMode mode = NavigationMode.getInstance();
            // A running recording needs slide confirmation to act on. A stopped, ended or idle
            // state starts a new recording, and any other state does nothing.
            if (mode.isRecording()) {
                Dialogs.showSlideActionDialog();
            } else if (mode.isRecordingStopped()) {
                activity.startRecording(false);
            } else if (mode.isRecordingEnded()) {
                activity.startRecording(false);
            } else if (mode.isIdle()) {
                activity.startRecording(false);
            }
        }
    }

    /**
     * Turns the route around and shows it.
     *
     * @param route The route to turn around.
     */
    public void onClickFabTurnAround(Route route) {
        long now = System.currentTimeMillis();
        long delay = now - lastTurnAroundClick;
        if (delay > 2 * 1000) {
            lastTurnAroundClick = now;
            // The threshold is read before the null checks. A null route or a null point list does
            // nothing, though it still starts the debounce window.
            float segmentThreshold = AppConfig.getSegmentThreshold();
            if (route != null && route.getPoints() != null) {
                // The reversed copy replaces the shown route, then the notice dialog appears.
                Route reversedRoute = Route.reverseRoute(route, segmentThreshold);
                activity.showRoute(reversedRoute);
                Dialogs.showDismissableNoticeDialog(activity);
            }
        }
    }

    /**
     * Cycles the background mode through 100, 101 and 102 and updates the button.
     */
    public void cycleBackgroundMode() {
        // Cycle order is 100 → 101 → 102 → 100, and each step sets the button tint, the icon and
        // the stored value together. An unknown stored value leaves both the button and the
        // preference unchanged.
        int mode = this.preferences.getBackgroundMode();
        ColorStateList tint;
        FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);

        if (mode == 102) {
            tint = ColorStateList.valueOf(ContextCompat.getColor(this.activity, ColorIds.backgroundModeIdle));
            backgroundModeButton.setBackgroundTintList(tint);
            backgroundModeButton.setImageResource(DrawableIds.icBackgroundModeIdle);
            this.preferences.setBackgroundMode(100);
        } else if (mode == 100) {
            tint = ColorStateList.valueOf(ContextCompat.getColor(this.activity, ColorIds.backgroundModeActive));
            backgroundModeButton.setBackgroundTintList(tint);
            backgroundModeButton.setImageResource(DrawableIds.icBackgroundModeActive);
            // Only entering 101 stamps the last map time. VoiceCommandHandler resets the stale
            // button on position changes while the mode is 101.
            AppState.setLastMapTime(System.currentTimeMillis());
            this.preferences.setBackgroundMode(101);
        } else if (mode == 101) {
            tint = ColorStateList.valueOf(ContextCompat.getColor(this.activity, ColorIds.backgroundModePaused));
            backgroundModeButton.setBackgroundTintList(tint);
            backgroundModeButton.setImageResource(DrawableIds.icBackgroundModePaused);
            this.preferences.setBackgroundMode(102);
        }
    }

    /**
     * Follows the position again on the map and hides the details bubble.
     */
    public void reCenterMap() {
        // Following is switched back on before the last stored checkpoint is drawn, and then the
        // details bubble is hidden.
        NavigationFragment fragment = ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.mapFragmentContainer));
        fragment.setMapFollowing(true);
        fragment.displayLocation(preferences.getLastCheckpoint());
        activity.findViewById(IdIds.detailsBubble).setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the hint bubble.
     *
     * @param view The view to show the hint bubble on.
     */
    public void showHintBubble(View view) {
        // Any running blink is reset before a new one is built for the hint bubble and its text
        // view.
        BlinkingText.reset();
        TextView hintText = activity.findViewById(IdIds.hintText);

        BlinkingText
                .create(activity.findViewById(IdIds.hintBubble),
                        hintText, StringIds.hintBubbleText, 8000)
                .start(0);
    }

    /**
     * Starts the simulation if the navigation mode is mode 1 or 4.
     *
     * @param view  The view to start the simulation on.
     * @param route The route to simulate.
     */
    public boolean startSimulationIfAllowed(View view, Route route) {
        // Simulation can start only when a route is loaded or navigation has ended, and then the
        // route must not be null. The method returns true only when the simulation was started. A
        // single-point route shows the not-available dialog and returns false.
        NavigationMode mode = NavigationMode.getInstance();

        if (mode.isRouteLoaded() || mode.isNavigationEnded()) {
            if (!route.isSinglePoint()) {
                activity.findViewById(IdIds.simulationBubble).setVisibility(View.INVISIBLE);
                // Overlays are allowed before the simulation starts, and the simulation bubble is
                // hidden.
                AppState.setOverlayAllowed(true);
                activity.startSimulation(view);
                return true;
            } else Dialogs.showNotAvailableDialog(activity);
        }
        return false;
    }

    /**
     * Centers the map on the current location and sets north up.
     *
     * @param view The view to center the map on.
     */
    public void onClickFabMapCenterPositionAndNorth(View view) {
        ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.mapFragmentContainer)).centerOnPositionAndNorth();
    }

    /**
     * Toggles the navigation mode.
     *
     * @param view The view to toggle the navigation mode on.
     */
    public void onClickFabNavigationMode(View view) {
        long now = System.currentTimeMillis();
        long delay = now - lastModeClick;
        // The mode button uses a 500 ms window instead of the 2 s used by the other buttons.
        if (delay > 500) {
            lastModeClick = now;
            // findViewById searches the given view and its children, so the tapped view must be
            // the button or contain it.
            FloatingActionButton travelModeButton = view.findViewById(IdIds.fabNavigationMode);


            // Cycle order is WALK → BIKE → USER → WALK. Any other stored value changes neither the
            // setting nor the icon.
            switch (preferences.getTravelModeSetting()) {
                case "BIKE":
                    preferences.setTravelModeSetting("USER");
                    travelModeButton.setImageResource(DrawableIds.icTravelModeUser);
                    break;
                case "WALK":
                    preferences.setTravelModeSetting("BIKE");
                    travelModeButton.setImageResource(DrawableIds.icTravelModeBike);
                    break;
                case "USER":
                    preferences.setTravelModeSetting("WALK");
                    travelModeButton.setImageResource(DrawableIds.icTravelModeWalk);
                    break;
            }
        }
    }

    /**
     * Shows the timeline explorer activity.
     *
     * @param view The view to show the timeline explorer activity on.
     */
    public void onClickFabTimeline(View view) {
        long now = System.currentTimeMillis();
        long delay = now - lastTimelineClick;
        // Same 2 s debounce as play. The explorer is started from the main activity held by
        // Routes.
        if (delay > 2 * 1000) {
            lastTimelineClick = now;
            Intent intent = new Intent(Routes.getMainActivity(), TimelineExplorerActivity.class);
            Routes.getMainActivity().startActivity(intent);
        }
    }

    /**
     * Shows a dialog for the content description of the clicked view.
     *
     * @param view The clicked view.
     */
    public void onClickFabTurningInstruction(View view) {
        // The view's content description becomes the reason text in the donation dialog. A view
        // without one shows nothing.
        if (view.getContentDescription() != null) {
            String reason = view.getContentDescription().toString();
            Dialogs.showDonationDialog(activity, reason);
        }
    }

    public void onClickGpsMissing(View view) {
        // All four conditions are read up front and then checked in priority order: location
        // services, then battery optimization, then the background service, then checkpoint
        // quality. Only the first failing one of the first three is handled, with a dialog or
        // toast and a logged reason.
        boolean locationEnabled = AppConfig.isLocationEnabled();
        boolean ignoringBatteryOptimizations = AppConfig.isIgnoringBatteryOptimizations();
        boolean powerSaveMode = AppConfig.isPowerSaveModeOn();
        boolean serviceRunning = BackgroundNavigationService.isServiceRunning(Routes.getAppContext());
        AnalyticsTracker analyticsTracker = new AnalyticsTracker();
        if (!locationEnabled) {
            Dialogs.showLocationSettingsDialog(activity);
            analyticsTracker.logGpsMissing("locationServices");
        } else if (!ignoringBatteryOptimizations) {
            // ignoringBatteryOptimizations is always false when this branch is reached.
            Dialogs.showBatteryOptimizationDialog(ignoringBatteryOptimizations, powerSaveMode);
            analyticsTracker.logGpsMissing("batteryOptimisation");
        } else if (!serviceRunning) {
            // Navigation restarts the service with false and recording restarts it with true. The
            // toast is shown even when neither mode is active.
            if (NavigationMode.getInstance().isNavigating()) {
                Routes.getMainActivity().startBackgroundService(false);
            }
            if (NavigationMode.getInstance().isRecording()) {
                Routes.getMainActivity().startBackgroundService(true);
            }
            Toast.makeText(Routes.getMainActivity(), "Background navigation service was restarted.", Toast.LENGTH_LONG).show();
            analyticsTracker.logGpsMissing("serviceNotRunning");
        } else {
            // In this last branch the three checks are independent ifs, so one tap can show up to
            // three toasts.
            SharedPreferencesEditor preferences = new SharedPreferencesEditor();
            NavigationCheckpoint checkpoint = preferences.getLastCheckpoint();
            // A checkpoint whose provider equals this marker is reported as no location received
            // yet.
            if (checkpoint.getProvider().equals("MOUNT_EVEREST")) {
                Toast.makeText(Routes.getMainActivity(), "No location information received until now.", Toast.LENGTH_LONG).show();
                analyticsTracker.logGpsMissing("noLocationUpdate");
            }
            long now = Calendar.getInstance().getTimeInMillis();
            // Example: with a checkpoint stamped 100000 ms and now at 125000 ms, the 25000 ms gap
            // exceeds 20000, so the too-old toast is shown.
            if (now - checkpoint.getTimestamp() > 20000) {
                Toast.makeText(Routes.getMainActivity(), "Last location information is too old.", Toast.LENGTH_LONG).show();
                analyticsTracker.logGpsMissing("oldLocationInfo");
            }
            if (!checkpoint.isAccurate()) {
                Toast.makeText(Routes.getMainActivity(), "Last location information is too inaccurate.", Toast.LENGTH_LONG).show();
                analyticsTracker.logGpsMissing("badLocation");
            }
        }
    }
}
