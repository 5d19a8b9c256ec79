/*
 * Reacts to one changed preference key at a time by updating the map screen, voice output, dialogs
 * or stored state. The key is compared with each preference string resource in turn. The blocks
 * are separate ifs, so a key runs every block it matches, but two blocks return early and skip all
 * later checks. Position updates redraw and announce the location, and map-type changes may swap
 * the fragment in the map container.
 */
package app.ui.action;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.speech.tts.TextToSpeech;

import androidx.fragment.app.FragmentTransaction;

import app.route.AppState;
import app.route.MapStyles;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.Route;
import app.services.CompassController;
import app.services.AnalyticsTracker;

import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.communication.VoiceAssistant;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.ui.ChartFragment;
import de.zenlavel.routenavigation.ui.MainActivity;
import de.zenlavel.routenavigation.ui.NavigationFragment;
import de.zenlavel.routenavigation.ui.SetupFragment;
import de.zenlavel.routenavigation.ui.StartFragment;

import app.res.IdIds;
import app.res.StringIds;

/**
 * Applies a changed setting, given by its preference key, to the map screen.
 */
public class VoiceCommandHandler {

    private final MainActivity activity;
    private final SharedPreferencesEditor preferences;
    /**
     * Supplies the line color and the keep-screen-on setting.
     */
    private final AppConfig appConfig;

    public VoiceCommandHandler(MainActivity activity) {
        this.activity = activity;
        this.preferences = new SharedPreferencesEditor();
        this.appConfig = new AppConfig();
    }

    /**
     * Handles a changed setting.
     *
     * @param action   The preference key of the changed setting.
     * @param mode     The navigation mode.
     * @param assistant The voice assistant.
     */
    public void onPreferenceChanged(String action, NavigationMode mode, VoiceAssistant assistant) {
        // On API 30 (Android 11) and later, a null key is treated as "restart" and runs only the
        // restart block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (action == null) {
                action = "restart";
            }
        }

        // && binds tighter than ||, so the isSimulating check applies only to the position-source
        // action, not to the last-position action.
        if (action.equals(activity.getString(StringIds.prefLastPosition)) ||
                action.equals(activity.getString(StringIds.prefPositionSource)) && !mode.isSimulating()) {
            // If the provider starts with "sls-" and sound is muted, it is unmuted and handling
            // continues. If sound is not muted, the whole method returns and every later block is
            // skipped.
            NavigationCheckpoint checkpoint = preferences.getLastCheckpoint();
            if (checkpoint.getProvider().startsWith("sls-")) {
                if (AppState.isMuted()) {
                    AppState.setMuted(Boolean.FALSE);
                } else {
                    return;
                }
            }

            ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.mapFragmentContainer)).displayLocation(checkpoint);
            // The location is drawn on the map fragment first, then announced by the voice
            // assistant.
            assistant.announceNavigation(checkpoint);

            // 101 is the middle state of the 100 → 101 → 102 cycle in
            // MapButtonHandler.cycleBackgroundMode.
            if (preferences.getBackgroundMode() == 101) {
                MapUiUtils.resetStaleButton(activity, preferences);
            }
        }

        if (action.equals(activity.getString(StringIds.prefTrackFileRequest))) {
            activity.loadTrackFile();
        }

        if (action.equals(activity.getString(StringIds.prefVoiceEnabled))) {
            // The pending flag is cleared first, so a later change of this key does nothing until
            // the flag is set again. While navigating, simulating or recording, only a status
            // dialog appears. Otherwise the import is scheduled and the preferences are marked
            // started.
            if (preferences.isFilePending()) {
                preferences.setFilePending(Boolean.FALSE);

                if (mode.isNavigating() || mode.isSimulating() || mode.isRecording()) {
                    Dialogs.showStatusMessageDialog(activity, mode);
                } else {
                    AppState.schedulePendingImport(Boolean.TRUE);
                    preferences.markStarted();
                }
            }
        }

        if (action.equals(activity.getString(StringIds.prefAnnounceStart))) {
            if (mode.isNavigating()) {
                assistant.announceStart();
            }
        }

        if (action.equals(activity.getString(StringIds.prefTtsCheck))) {
            Intent intent = new Intent();
            intent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            try {
                // Request code 10 identifies this check when the result comes back. If no activity
                // handles the TTS data check, a pending flag is set instead.
                activity.startActivityForResult(intent, 10);
            } catch (ActivityNotFoundException e) {
                AppState.setTtsCheckPending(Boolean.TRUE);
            }
        }

        if (action.equals(activity.getString(StringIds.prefStoredFile))) {
            // Nothing happens when the info is null or not meant for the map. Name and content are
            // stored before parsing, so they stay saved even when parsing returns null and no
            // dialog is shown.
            LocalFileStorageService.PendingMapLoad storedFileInfo = preferences.getStoredFileInfo();
            if (storedFileInfo != null && storedFileInfo.isLoadToMap()) {
                preferences.setRouteName(storedFileInfo.getFileName());
                preferences.setRouteContent(storedFileInfo.getContent());
                preferences.markStarted();

                Route route = GeoDataService.parseGpxQuietly(storedFileInfo.getContent());
                if (route != null) {
                    Dialogs.showRouteDetailsDialog(route);
                }
            }
        }

        if (action.equals("restart") || action.equals(activity.getString(StringIds.prefRestart))) {
            // The main activity is relaunched and an info dialog is shown, then the tracker is
            // asked to restart the app after 4000L.
            MainActivity.launchActivity(activity);
            Dialogs.showInfoDialog(activity);
            AnalyticsTracker.restartAppAfter(4000L);
        }

        if (action.equals(activity.getString(StringIds.prefHideDialog))) {
            ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.mapFragmentContainer)).applyLineWidth();
        }

        if (action.equals(activity.getString(StringIds.prefAlarmCount))) {
            // One color is applied to both the map line and the chart legend, so the two stay
            // matched.
            int lineColor = appConfig.getLineColor();
            ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.mapFragmentContainer)).setLineColor(lineColor);
            ((ChartFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.chartFragmentContainer)).setLegendColor(lineColor);
        }

        if (action.equals(activity.getString(StringIds.prefCompass))) {
            CompassController.updateCompass();
        }

        if (action.equals(activity.getString(StringIds.prefCancel))) {
            preferences.markCancelled();
        }

        if (action.equals(activity.getString(StringIds.prefFilePicker))) {
            activity.openFilePicker(0);
        }

        if (action.equals(activity.getString(StringIds.prefMapType))) {
            // There are three outcomes. A non-Google layer swaps in SetupFragment. A Google layer
            // while setup is shown swaps in StartFragment. The start screen keeps its fragment and
            // only restyles, and any other case changes nothing.
            String mapType = preferences.getMapType();
            NavigationFragment fragment = (NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.mapFragmentContainer);
            boolean isStartScreen = fragment instanceof StartFragment;
            boolean isSetupScreen = fragment instanceof SetupFragment;
            boolean isGoogleMap = MapStyles.isGoogleLayer(mapType);
            boolean isSetupOnGoogleMap = isSetupScreen && isGoogleMap;
            boolean isOffline = MapStyles.isNonGoogleLayer(mapType);

            if (isOffline) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                SetupFragment replacement = new SetupFragment();
                // The replacement is kept off the back stack, so Back does not return to the old
                // map fragment. commitAllowingStateLoss lets the commit run after the activity has
                // saved its state, at the cost that the change may be lost on restore.
                transaction.replace(IdIds.mapFragmentContainer, replacement).disallowAddToBackStack();
                transaction.setPrimaryNavigationFragment(replacement);
                transaction.commitAllowingStateLoss();
                MapUiUtils.hideDetailsBubble(activity);
            } else if (isSetupOnGoogleMap) {
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                StartFragment replacement = new StartFragment();
                transaction.replace(IdIds.mapFragmentContainer, replacement).disallowAddToBackStack();
                transaction.setPrimaryNavigationFragment(replacement);
                transaction.commitAllowingStateLoss();
                MapUiUtils.hideDetailsBubble(activity);
            } else if (isStartScreen) {
                // For the contrast type, the contrast style is applied after the map type. For
                // every other type it is switched off before the map type is applied.
                if (mapType.equals("gm-my-style-contrast")) {
                    fragment.applyMapType(mapType);
                    fragment.setContrastStyle(true);
                } else {
                    fragment.setContrastStyle(false);
                    fragment.applyMapType(mapType);
                }
            }
        }

        if (action.equals(activity.getString(StringIds.prefKeepScreenOn))) {
            // This return ends the whole method, so keep-screen-on is applied only during
            // navigation. It skips only the final block, which a different key would need.
            if (!mode.isNavigating()) {
                return;
            }
            activity.setKeepScreenOn(appConfig.isKeepScreenOn());
        }

        // A location-refresh change makes the map fragment re-apply its unit system.
        if (action.equals(activity.getString(StringIds.prefLocationRefresh))) {
            ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.mapFragmentContainer)).applyUnitSystem();
        }
    }
}
