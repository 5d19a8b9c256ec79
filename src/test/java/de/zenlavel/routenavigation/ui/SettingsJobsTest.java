/*
 * Drives the settings screen under Robolectric and checks what each setting stores in the default
 * SharedPreferences and what it shows as its summary. Each test starts from the defaults written
 * in defaults(), opens PreferencesActivity (and sometimes MainActivity), and works the preference
 * ListView through row, tapSetting and choose, which find a setting by its visible title. Dialogs,
 * pickers and stored values change through messages posted to the main looper, so each helper that
 * acts on the screen ends by idling the looper before the test reads results. Some tests keep
 * MainActivity open beside the settings screen to check that it reacts to changed settings without
 * being reopened.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Switch;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.route.NavigationMode;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/** The settings screen (J33) and its settings: sampling rate (J34), alert sound (J35), turning instructions (J36), reset (J37), and settings the map screen acts on (J38). */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * The application under test, re-read for each test so that shadowOf(app) sees the intents and
     * permissions of the current test.
     */
    private Application app;
    /**
     * The same default SharedPreferences the settings screen writes, so tests can read raw stored
     * values by key, such as "units" or "ringtone".
     */
    private SharedPreferences prefs;

    @Before
    public void defaults() {
        // Robolectric gives each test a fresh application, so both fields must be set again here
        // rather than kept in static state.
        app = RuntimeEnvironment.getApplication();
        // Passing true makes the XML defaults be applied even if they were applied before, so
        // every test sees the same starting values, for example units "metric".
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // As every start leaves them: the defaults of the settings screen.
        PreferenceManager.setDefaultValues(app, R.xml.preferences, true);
        // The device can play every sound it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // NavigationMode is reached through getInstance() and outlives a single test, so it is
        // refreshed here to keep one test's mode from leaking into the next.
        NavigationMode.getInstance().refresh();
    }

    /**
     * Advances the paused main looper by the given time, running every message and delayed post
     * due within it; helpers use 500 or 1000 ms to let dialogs and started activities settle.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private PreferencesActivity openSettings() {
        // setup() runs the activity through create, start, resume and visible, so its preference
        // list exists when the call returns.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                new Intent(app, PreferencesActivity.class)).setup().get();
        idle(500);
        return settings;
    }

    private MainActivity openMap() {
        // Fine location is granted before the map screen starts, so it can finish setup without
        // stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class)).setup().get();
        idle(1000);
        return main;
    }

    private static ListView settingsList(Activity settings) {
        // The preference ListView is the first child of the settingsContainer view, so a change to
        // that layout breaks every test in this class.
        return (ListView) ((ViewGroup) settings.findViewById(R.id.settingsContainer)).getChildAt(0);
    }

    /** The row of the setting with this title, as the screen shows it. */
    private static int row(ListView list, String title) {
        // Scans every adapter item, so a title that appears twice yields its first row; a hidden
        // setting is not in the adapter and so is not found.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (title.contentEquals(((Preference) list.getAdapter().getItem(i)).getTitle())) {
                return i;
            }
        }
        // Failing with the missing title makes a test that only calls row, as the Map style check
        // does, act as an assertion that the setting is shown.
        throw new AssertionError("no setting " + title);
    }

    /**
     * Reads the summary from the Preference object rather than from a drawn view, so it works for
     * rows that are scrolled off screen.
     */
    private static CharSequence summary(ListView list, String title) {
        return ((Preference) list.getAdapter().getItem(row(list, title))).getSummary();
    }

    private static void tapSetting(ListView list, String title) {
        int position = row(list, title);
        // performItemClick needs a row view, so one is built from the adapter; the position
        // doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle(500);
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        // Clicks the real dialog button, so the dialog's own listener runs just as it would for
        // the user.
        dialog.getButton(button).performClick();
        idle(500);
    }

    /** Chooses an entry in a list setting's dialog. */
    private static void choose(ListView list, String title, int entry) {
        tapSetting(list, title);
        // clickOnItem selects the entry by index in the dialog's list, the same way a tap would;
        // index 1 of Units, for example, stores "imperial".
        shadowOf(dialog()).clickOnItem(entry);
        idle(500);
    }

    /** Drags a slider's thumb to its right end. */
    private static void slideToEnd(View slider) {
        // Both events share one down time, as one gesture must; the up event is stamped 100 ms
        // after it.
        long t = SystemClock.uptimeMillis();
        // Touching at half the height keeps the gesture inside the slider's vertical bounds.
        int y = slider.getHeight() / 2;
        // Down at x = 1 and up at x = width - 1 with no move event between, so the slider jumps to
        // its right end; on a 400 px wide slider the finger lifts at x = 399.
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, slider.getWidth() - 1, y, 0));
        idle(500);
    }

    @Test
    public void settingsScreenShowsSummariesAndHidesWhatDoesNotApply() {
        MainActivity main = openMap();
        // The settings button starts PreferencesActivity by intent, and Robolectric records the
        // intent without creating the activity.
        main.findViewById(R.id.fabSettings).performClick();
        Intent intent;
        // Other activities may have been started during the map screen's launch, so started
        // intents are drained until the one for PreferencesActivity appears.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (!intent.getComponent().getClassName().equals(PreferencesActivity.class.getName()));
        // Building the activity from the captured intent checks the screen exactly as the settings
        // button opens it.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        idle(500);
        ListView list = settingsList(settings);

        // Summaries take the form "[ current value ]" and a newline before the setting's own
        // description.
        assertEquals("[ Metric (km) ]\nUnits of distances", summary(list, "Units").toString());
        assertEquals("[ Google Maps - Standard ]\nMap shown on the main screen", summary(list, "Map type").toString());
        assertEquals("[ Red ]\nColour of the route line", summary(list, "Route colour").toString());
        // The sampling rate's default of 3 shows as the ø entry rather than a named level.
        assertEquals("[ \u00f8 ]\nHow often positions are recorded", summary(list, "Sampling rate").toString());
        row(list, "Map style");
        // Beta functions must be absent from every row of the list.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String title = String.valueOf(((Preference) list.getAdapter().getItem(i)).getTitle());
            assertFalse(title, title.equals("Beta functions"));
        }
    }

    @Test
    public void whileNavigatingRecordingSettingsAreHidden() {
        // With NavigationMode set to 2, the screen is built without the listed settings.
        NavigationMode.getInstance().setMode(2);
        ListView list = settingsList(openSettings());
        for (String hidden : new String[] {"Offline maps", "Sampling rate", "Route colour", "Usage statistics", "Record automatically", "Backup"}) {
            // Each hidden title is checked against every row, so the test fails on the first one
            // that is still listed.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                assertFalse(hidden, hidden.contentEquals(((Preference) list.getAdapter().getItem(i)).getTitle()));
            }
        }
    }

    @Test
    public void samplingRateSliderStoresRateAndUndoRestoresDefault() {
        // A screen turned before is made anew, and its summaries still follow the settings.
        PreferencesActivity settings = Robolectric.buildActivity(PreferencesActivity.class,
                new Intent(app, PreferencesActivity.class)).setup().recreate().get();
        idle(500);
        ListView list = settingsList(settings);
        tapSetting(list, "Sampling rate");
        AlertDialog dialog = dialog();
        // Dragging to the right end stores the highest rate, 5, whose summary reads High.
        slideToEnd(dialog.findViewById(R.id.SAMPLING_RATE_SLIDER));
        assertEquals(5, new SharedPreferencesEditor().getSamplingRate());
        assertEquals("[ High ]\nHow often positions are recorded", summary(list, "Sampling rate").toString());

        // The neutral button sets the rate back to 3 and restores the default summary while the
        // dialog is still open.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(3, new SharedPreferencesEditor().getSamplingRate());
        assertEquals("[ \u00f8 ]\nHow often positions are recorded", summary(list, "Sampling rate").toString());
    }

    @Test
    public void alertSoundPickedInRingtonePickerIsStored() {
        PreferencesActivity settings = openSettings();
        tapSetting(settingsList(settings), "Alert sound");
        // The alert sound setting starts a chooser for a result; the ringtone picker itself is
        // wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        Intent picker = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());

        Uri sound = Uri.parse("content://media/internal/audio/media/7");
        // The result is delivered to the chooser intent the activity started, which is how the
        // activity matches the reply to its request.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, sound));
        // The picked sound is stored as the URI string under the key "ringtone".
        assertEquals(sound.toString(), prefs.getString("ringtone", null));

        // "Silent" comes back without a URI.
        tapSetting(settingsList(settings), "Alert sound");
        chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A result carrying no picked URI stores the word Silent in place of a URI, and the
        // summary shows it as the current value.
        shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals("Silent", prefs.getString("ringtone", null));
        assertTrue(summary(settingsList(settings), "Alert sound").toString().startsWith("[ Silent ]"));
    }

    @Test
    public void turningInstructionsSwitchAndIntervalAreStoredAndReadBack() {
        PreferencesActivity settings = openSettings();
        ListView list = settingsList(settings);
        tapSetting(list, "Turning instructions");
        AlertDialog dialog = dialog();
        Switch toggle = dialog.findViewById(R.id.TURNING_INSTRUCTIONS_SWITCH);
        // The switch's starting state is read rather than assumed, so the test holds whichever
        // default the preferences XML sets.
        boolean wasOn = toggle.isChecked();
        // Each click on the switch writes the new state at once, without waiting for the dialog to
        // close.
        toggle.performClick();
        assertEquals(!wasOn, new SharedPreferencesEditor().isTurningInstructionsEnabled());
        // A second click is needed only when the switch started on, so that it is on before the
        // interval slider is used.
        if (wasOn) {
            toggle.performClick();
        }
        assertTrue(new SharedPreferencesEditor().isTurningInstructionsEnabled());
        // The interval slider at its right end stores 5, and the summary then describes how often
        // instructions are given.
        slideToEnd(dialog.findViewById(R.id.TURNING_INSTRUCTIONS_SLIDER));
        assertEquals(5, new SharedPreferencesEditor().getInstructionInterval());
        assertTrue(summary(list, "Turning instructions").toString(), summary(list, "Turning instructions").toString().contains("often"));

        // Turning the switch off hides the interval slider with GONE, not just disabling it.
        toggle.performClick();
        assertFalse(new SharedPreferencesEditor().isTurningInstructionsEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.TURNING_INSTRUCTIONS_SLIDER).getVisibility());
        // The neutral button turns instructions back on and sets the interval back to 3, whatever
        // state the dialog was in.
        press(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertTrue(new SharedPreferencesEditor().isTurningInstructionsEnabled());
        assertEquals(3, new SharedPreferencesEditor().getInstructionInterval());
    }

    @Test
    public void resetRestoresDefaultsButKeepsLastSync() {
        // The last sync time is written before the screen opens, so the reset must leave a value
        // it did not set itself.
        new SharedPreferencesEditor().setLastSync(1234L);
        PreferencesActivity settings = openSettings();
        ListView list = settingsList(settings);
        choose(list, "Units", 1);
        assertEquals("imperial", prefs.getString("units", null));

        tapSetting(list, "Reset app");
        AlertDialog confirm = dialog();
        // The negative button of the confirmation dismisses it and leaves the chosen units
        // unchanged.
        press(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("imperial", prefs.getString("units", null));

        tapSetting(list, "Reset app");
        // Confirming clears the settings back to their defaults, units to "metric", yet 1234 stays
        // as the last sync time, and the settings screen finishes.
        press(dialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("metric", prefs.getString("units", null));
        assertEquals(1234L, new SharedPreferencesEditor().getLastSyncTime());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void mapScreenFollowsScreenUnitsAndLanguageSettings() {
        // The keep-screen-on flag checked next is set on the map screen's window when
        // NavigationMode is 2.
        NavigationMode.getInstance().setMode(2);
        MainActivity main = openMap();
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // The flag is tested with a bit mask because the window's flags hold many other bits as
        // well.
        assertTrue((main.getWindow().getAttributes().flags & keepOn) != 0);
        ListView list = settingsList(openSettings());
        // Entry 1 of Screen clears the keep-screen-on flag on the map screen, which is still open
        // behind the settings screen.
        choose(list, "Screen", 1);
        assertEquals(0, main.getWindow().getAttributes().flags & keepOn);
        // The Google map style is handed on as the map type the map screen restyles to.
        choose(list, "Map style", 1);
        assertEquals("gm-my-style-contrast", new SharedPreferencesEditor().getMapType());

        // The scale bar shows the map as the user moved it, now in miles.
        View map = main.findViewById(R.id.map);
        long t = SystemClock.uptimeMillis();
        // A 50 px diagonal drag from (100, 100) to (150, 150) moves the map before the units
        // change, so the scale must be drawn for the moved map.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 150, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 150, 150, 0));
        choose(list, "Units", 1);
        View scale = main.findViewById(R.id.fragment_map_length_scale);
        // The scale bar is drawn into a 400 by 100 bitmap, and the shadow canvas records each text
        // it draws.
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888));
        scale.draw(canvas);
        String drawn = shadowOf(canvas).getDrawnTextEvent(0).text;
        // The first text drawn must carry an imperial unit, miles or feet, depending on the length
        // the scale shows.
        assertTrue(drawn, drawn.contains(" mi") || drawn.contains(" ft"));

        // A new language restarts the app: the map screen comes to the front with a notice.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // earlier screens
        }
        // Entry 2 of Language stores a locale whose language is "de".
        choose(list, "Language", 2);
        assertEquals("de", new SharedPreferencesEditor().getLocale().getLanguage());
        // The language change starts MainActivity and shows a dialog titled RESTART.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("RESTART", shadowOf(dialog()).getTitle().toString());
    }
}
