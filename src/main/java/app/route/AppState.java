/*
 * Keeps process-wide navigation state in one lazily created instance: flags, event timestamps, the
 * route position, the last point, settings, open dialogs and a single pending alarm. Every public
 * static accessor goes through getInstance, which creates the instance on first use under a lock,
 * and then reads or writes a field without further synchronization. Dialogs are stored in a map
 * under fixed keys, so each dialog setter replaces the dialog held for its key, and
 * dismissAllDialogs walks that map. schedulePendingImport and hasPendingImport communicate only
 * through the pending alarm's name.
 */
package app.route;

import android.app.Dialog;

import java.util.HashMap;
import java.util.Map;

import app.route.Route.Coordinate;
import app.sensor.RotationSensor;

public class AppState {
    /**
     * The current app state
     */
    public static boolean isNavigationActive() {
        return getInstance().navigationActive;
    }
    public static void setNavigationActive(boolean navigationActive) {
        getInstance().navigationActive = navigationActive;
    }
    public static boolean isTestBuild() {
        return getInstance().testBuild;
    }
    public static void setTestBuild(boolean testBuild) {
        getInstance().testBuild = testBuild;
    }
    public static boolean isStopRequested() {
        return getInstance().stopRequested;
    }
    /**
     * A null argument throws NullPointerException when unboxed into the boolean field. The same
     * holds for setTtsCheckPending and setMuted.
     */
    public static void setStopRequested(Boolean stopRequested) {
        getInstance().stopRequested = stopRequested;
    }
    public static boolean isLoadingInProgress() {
        return getInstance().loadingInProgress;
    }
    public static void setLoadingInProgress(boolean loadingInProgress) {
        getInstance().loadingInProgress = loadingInProgress;
    }
    public static boolean isTtsCheckPending() {
        return getInstance().ttsCheckPending;
    }
    public static void setTtsCheckPending(Boolean pending) {
        getInstance().ttsCheckPending = pending;
    }

    /**
     * Encodes the flag into the alarm name, so true stores "importstrue", the only name
     * hasPendingImport accepts, while false stores "importsfalse" and null stores "importsnull"
     * without throwing. The time 0 makes the alarm's isDue return false, and any earlier pending
     * alarm is replaced.
     */
    public static void schedulePendingImport(Boolean mergeTracks) {
        setPendingAlarm("imports" + mergeTracks, 0);
    }

    /**
     * Timing of actual events
     */
    public static long getLastRouteLeftAlertTime() {
        return getInstance().lastRouteLeftAlertTime;
    }
    public static void setLastRouteLeftAlertTime(long time) {
        getInstance().lastRouteLeftAlertTime = time;
    }
    public static long getLastNoPositionAnnouncementTime() {
        return getInstance().lastNoPositionAnnouncementTime;
    }
    public static void setLastNoPositionAnnouncementTime(long time) {
        getInstance().lastNoPositionAnnouncementTime = time;
    }
    public static long getLastNearRouteAlertTime() {
        return getInstance().lastNearRouteAlertTime;
    }
    public static long getSoundTime() {
        return getInstance().soundTime;
    }
    public static void setSoundTime(long soundTime) {
        getInstance().soundTime = soundTime;
    }
    public static void setLastNearRouteAlertTime(long time) {
        getInstance().lastNearRouteAlertTime = time;
    }
    public static long getLastSpeechTime() {
        return getInstance().lastSpeechTime;
    }
    public static void setLastSpeechTime(long lastSpeechTime) {
        getInstance().lastSpeechTime = lastSpeechTime;
    }
    public static long getSessionStartTime() {
        return getInstance().sessionStartTime;
    }
    public static void setSessionStartTime(long startTime) {
        getInstance().sessionStartTime = startTime;
    }
    public static long getScaleBarShownTime() {
        return getInstance().scaleBarShownTime;
    }
    public static void setScaleBarShownTime(long time) {
        getInstance().scaleBarShownTime = time;
    }
    public static long getLastAlertTime() {
        return getInstance().lastAlertTime;
    }
    public static void setLastAlertTime(long alertTime) {
        getInstance().lastAlertTime = alertTime;
    }
    public static long getLastRouteTime() {
        return getInstance().lastRouteTime;
    }
    public static void setLastRouteTime(long routeTime) {
        getInstance().lastRouteTime = routeTime;
    }
    public static long getLastMapTime() {
        return getInstance().lastMapTime;
    }
    public static void setLastMapTime(long mapTime) {
        getInstance().lastMapTime = mapTime;
    }
    public static long getLastPromptTime() {
        return getInstance().lastPromptTime;
    }
    public static void setLastPromptTime(long promptTime) {
        getInstance().lastPromptTime = promptTime;
    }

    /**
     * The current route position
     */
    public static TimedValue<Integer, Integer, Long> getRoutePosition() {
        // Until setRoutePosition is called this returns the initial TimedValue(-1, 0, 0L) rather
        // than null.
        return getInstance().routePosition;
    }
    public static void setRoutePosition(TimedValue<Integer, Integer, Long> position) {
        getInstance().routePosition = position;
    }

    /**
     * The last point
     */
    public static Coordinate getLastPoint() {
        return getInstance().lastPoint;
    }
    public static void setLastPoint(Coordinate point) {
        getInstance().lastPoint = point;
    }

    public static void setLastStopTime(long time) {
        getInstance().lastStopTime = time;
    }
    /** true if the given time is less than two seconds after the last stop time */
    public static boolean isWithinDebounce(long time) {
        // Example: with lastStopTime 10000, time 11500 gives 1500 and returns true, while 12000
        // gives exactly 2000 and returns false. Before any setLastStopTime call the reference is
        // 0, so every time below 2000 counts as within; a time earlier than the last stop gives a
        // negative difference and also returns true.
        return (time - getInstance().lastStopTime < 2000); // two seconds debounce
    }

    /**
     * The current settings
     */
    public static boolean isMuted() {
        return getInstance().muted;
    }
    public static void setMuted(Boolean mute) {
        getInstance().muted = mute;
    }
    public static boolean isOverlayAllowed() {
        return getInstance().overlayAllowed;
    }
    public static void setOverlayAllowed(boolean overlayAllowed) {
        getInstance().overlayAllowed = overlayAllowed;
    }
    public static RotationSensor getCompassSensor() {
        return getInstance().compassSensor;
    }
    public static void setCompassSensor(RotationSensor compassSensor) {
        getInstance().compassSensor = compassSensor;
    }
    public static boolean isDownloadCancelled() {
        return getInstance().downloadCancelled;
    }
    public static void setDownloadCancelled(boolean cancelled) {
        getInstance().downloadCancelled = cancelled;
    }

    /**
     * The current map
     */
    public static RecordedRoute getCurrentRecording() {
        return getInstance().currentRecording;
    }
    public static void setCurrentRecording(RecordedRoute recording) {
        getInstance().currentRecording = recording;
    }

    /* Dialogs in app state */
    public static void setNoOfflineMapsDialog(Dialog alertDialog) {
        // Each dialog setter puts under its own fixed key, replacing the earlier dialog for that
        // key without dismissing it; passing null stores a null entry, which dismissAllDialogs
        // skips. Getters return null for a key never set.
        getInstance().dialogs.put("noOfflineMapsFoundAlertDialog", alertDialog);
    }
    public static Dialog getNoOfflineMapsDialog() {
        return getInstance().dialogs.get("noOfflineMapsFoundAlertDialog");
    }
    public static void setProgressDialog(Dialog alertDialog) {
        getInstance().dialogs.put("progressbarAlertDialog", alertDialog);
    }
    public static Dialog getProgressDialog() {
        return getInstance().dialogs.get("progressbarAlertDialog");
    }
    public static void setStopOrContinueDialog(Dialog alertDialog) {
        getInstance().dialogs.put("stopOrContinueAlertDialog", alertDialog);
    }
    public static Dialog getStopOrContinueDialog() {
        return getInstance().dialogs.get("stopOrContinueAlertDialog");
    }
    public static void setSlideToStopDialog(Dialog alertDialog) {
        getInstance().dialogs.put("slideToStopActionAlertDialog", alertDialog);
    }
    public static Dialog getSlideToStopDialog() {
        return getInstance().dialogs.get("slideToStopActionAlertDialog");
    }
    public static void setVoiceDisabledDialog(Dialog alertDialog) {
        getInstance().dialogs.put("voiceAssistantDisabledAlertDialog", alertDialog);
    }
    public static Dialog getVoiceDisabledDialog() {
        return getInstance().dialogs.get("voiceAssistantDisabledAlertDialog");
    }
    public static void setRouteStatisticsDialog(Dialog alertDialog) {
        getInstance().dialogs.put("routeStatisticsAlertDialog", alertDialog);
    }
    public static Dialog getRouteStatisticsDialog() {
        return getInstance().dialogs.get("routeStatisticsAlertDialog");
    }

    /** close all dialogs in a safe way */
    public static void dismissAllDialogs() {

        // Dismisses only non-null dialogs that are showing; an IllegalArgumentException from
        // dismiss is swallowed so the remaining dialogs are still tried. Entries stay in the map
        // afterward, so the getters keep returning the dismissed dialogs.
        for(Map.Entry<String, Dialog> entry: getInstance().dialogs.entrySet()) {
            Dialog currentDialog = entry.getValue();
            if (currentDialog != null && currentDialog.isShowing()) {
                try {
                    currentDialog.dismiss();
                } catch (IllegalArgumentException iae) {
                    // ignored
                }
            }
        }
    }

    /** true if an import with merged tracks is pending */
    public static boolean hasPendingImport() {
        // Both null checks return false, and only the name produced by schedulePendingImport(true)
        // counts; an import scheduled with false, or an alarm set through setPendingAlarm under
        // any other name, yields false.
        if (getInstance().pendingAlarm == null)
            return false;
        String name = getInstance().pendingAlarm.getName();
        if (name == null)
            return false;
        return (name.equals("imports" + true));
    }

    public static PendingAlarm getPendingAlarm() {
        return getInstance().pendingAlarm;
    }

    public static void setPendingAlarm(String name, long time) {
        // A fresh PendingAlarm replaces the current one, so flags set on the earlier alarm through
        // markFired or markDismissed are dropped with it.
        getInstance().pendingAlarm = new PendingAlarm(name, time);
    }


    private static AppState instance;

    /**
     * The lock only guards creation, so concurrent first calls still get one instance; the field
     * reads and writes done by the static accessors afterward run without it.
     */
    public static synchronized AppState getInstance() {
    if (instance == null) {
        instance = new AppState();
    }
    return instance;
    }

    /**
     * Private so getInstance is the only way to create the instance.
     */
    private AppState() {}

    /**
     * Timestamps start at 0 until a setter stores one; the class never reads a clock itself, and
     * only isWithinDebounce interprets a stored time, treating it as milliseconds.
     */
    private long lastPromptTime = 0;
    private long lastRouteLeftAlertTime = 0;
    private long lastNearRouteAlertTime = 0;
    private long lastNoPositionAnnouncementTime = 0;
    private long soundTime = 0;
    private long sessionStartTime = 0;
    private long lastMapTime = 0;
    private long lastRouteTime = 0;
    private long lastSpeechTime = 0;
    private long lastAlertTime = 0;
    private long scaleBarShownTime = 0;

    private long lastStopTime = 0;

    private boolean navigationActive = false;
    private boolean loadingInProgress = false;
    /**
     * ttsCheckPending and overlayAllowed start true; every other flag starts false,
     * downloadCancelled through the default for boolean fields.
     */
    private boolean ttsCheckPending = true;

    private boolean testBuild = false;
    private boolean downloadCancelled;
    private boolean stopRequested = false;

    /**
     * Null until setPendingAlarm or schedulePendingImport runs; hasPendingImport handles the null
     * case, while getPendingAlarm hands it to the caller as is.
     */
    private PendingAlarm pendingAlarm = null;

    private TimedValue<Integer, Integer, Long> routePosition = new TimedValue<>(-1, 0, 0L);

    private boolean muted = false;
    private boolean overlayAllowed = true;

    private RotationSensor compassSensor = null;
    /**
     * HashMap permits null values, which the dialog setters may store.
     */
    private HashMap<String, Dialog> dialogs = new HashMap<>();

    private RecordedRoute currentRecording = null;
    private Coordinate lastPoint = null;
}
