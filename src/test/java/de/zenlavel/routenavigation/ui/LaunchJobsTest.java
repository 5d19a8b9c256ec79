/*
 * Drives the launch screen and the map screen under Robolectric and checks what they start, show
 * and store. Each launch test builds SplashScreenActivity with an intent and advances the main
 * looper. It then reads the intents the application recorded, or the splash's own for-result
 * record. The map screen tests build MainActivity and answer its dialogs with click. Preferences,
 * permissions, files and the installed version code are set before an activity is built, so its
 * start sees them. The update availability is set through a static method, so tearDown puts it
 * back after every test.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.route.NavigationMode;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/** J1 launch and in-app update, J40 minimum version prompt, J39 exit. */
@RunWith(RobolectricTestRunner.class)
public class LaunchJobsTest {

    /**
     * The Robolectric application; its shadow holds the granted permissions and the record of
     * started activities that the tests read.
     */
    Application app;

    @Before
    public void setUp() {
        // Fetched again for each test, since Robolectric sets up a new application for every test
        // method.
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The availability is set statically on AppUpdateManager, so without this reset the value
        // 2 from the update test would carry into every later test in the same run.
        com.google.android.play.core.appupdate.AppUpdateManager.setUpdateAvailability(1);
    }

    ActivityController<SplashScreenActivity> launch(Intent intent) {
        // setup() takes the activity through create, start and resume, so the splash's start logic
        // has run before the looper is advanced.
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class, intent).setup();
        // Moves the paused main looper's clock on by 2 seconds and runs every message due in that
        // time, so work the splash posts with a delay has happened before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    Intent launcher() {
        // The entry intent the package manager resolves for this package; its component is reused
        // to aim a VIEW intent at the same activity.
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    @Test
    public void firstLaunchOpensMainScreenAndOnboarding() {
        // A fresh application has no stored preferences and no granted permissions, so this launch
        // is a first start.
        SplashScreenActivity splash = launch(launcher()).get();
        // Android's record of started activities gives the last one first.
        Intent onboarding = shadowOf(app).getNextStartedActivity();
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_MAIN, main.getAction());
        assertEquals(OnboardingActivity.class.getName(), onboarding.getComponent().getClassName());
        // The flags arrive as the text "false", so they are read with getStringExtra; a boolean
        // extra of the same name would read as null here.
        assertEquals("false", onboarding.getStringExtra("isFirstStartUpDone"));
        assertEquals("false", onboarding.getStringExtra("permissionsGrantedLocation"));
        assertEquals("false", onboarding.getStringExtra("permissionsGrantedStorage"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void returningStartWithPermissionsForwardsTheFileToMainOnly() throws Exception {
        // An existing file in internal storage; the launch below is expected to remove it.
        File zoomTables = new File(app.getFilesDir(), "ZoomTables.data");
        assertTrue(zoomTables.createNewFile());
        // A sync time of now and a non-zero navigation state make this a returning start with
        // stored state for the splash to reset.
        new SharedPreferencesEditor().setLastSync(System.currentTimeMillis());
        new SharedPreferencesEditor().setNavigationState(2);
        // With location and both storage permissions granted, no onboarding is started, as the
        // null check below confirms.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri file = Uri.parse("file:///sdcard/tour.gpx");
        // The file Uri goes in as ACTION_VIEW data aimed at the launcher component, the way a file
        // opened from another app arrives.
        launch(new Intent(Intent.ACTION_VIEW, file).setComponent(launcher().getComponent()));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, main.getAction());
        // The data Uri is passed on unchanged to the main screen.
        assertEquals(file, main.getData());
        assertNull(shadowOf(app).getNextStartedActivity());
        // No navigation service runs, so the stored state of a navigation is reset.
        assertEquals(0, new SharedPreferencesEditor().getNavigationState());
        assertFalse(zoomTables.exists());
    }

    @Test
    public void offeredUpdateStartsStoreFlowAndACanceledUpdateGoesOn() {
        // With availability 2, the splash starts the store page for a result instead of moving on
        // to the main screen.
        com.google.android.play.core.appupdate.AppUpdateManager.setUpdateAvailability(2);
        ActivityController<SplashScreenActivity> controller = launch(launcher());
        SplashScreenActivity splash = controller.get();
        // The for-result record belongs to the splash itself; the same intent also sits in the
        // application's record, which the next assert checks.
        Intent update = shadowOf(splash).getNextStartedActivityForResult().intent;
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), update.getData());
        assertEquals(update, shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The splash stays open while it waits for the result of the update flow.
        assertFalse(splash.isFinishing());

        // Feeds back a canceled result as if the user left the store page; the splash then carries
        // on with a normal start.
        shadowOf(splash).receiveResult(update, Activity.RESULT_CANCELED, null);
        // Discards the first intent recorded after the cancel, so the next one read is the main
        // screen's.
        shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void outdatedVersionIsAskedToUpdate() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // A first start at the real version shows no dialog, so the dialog below comes from the
        // lowered version alone.
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Lowers the installed long version code in the shadow package manager to 0 before a
        // second start, making this install outdated.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(0);
        MainActivity main = startMain();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // Not cancelable, so back or a tap outside cannot dismiss the prompt; only its buttons
        // close it.
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The store intent is read from the map screen's own record, not the application's.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        // The update is not mandatory by default, so the map screen stays open.
        assertFalse(main.isFinishing());
    }

    @Test
    public void backWhenIdleAsksAndExitClosesTheTask() {
        MainActivity main = startMain();
        // With no route loaded, back opens a confirm dialog instead of leaving at once.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // In this dialog the negative button is the one that exits.
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(0, NavigationMode.getInstance().getMode());
        assertTrue(main.isFinishing());
    }

    @Test
    public void backWithALoadedRouteAndCancelClearsTheRoute() throws Exception {
        File gpx = new File(app.getCacheDir(), "loop.gpx");
        // A GPX 1.1 track of three points, just enough to load as a route.
        Files.write(gpx.toPath(), ("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"t\"><trk><trkseg>"
                + "<trkpt lat=\"52.50\" lon=\"13.40\"/><trkpt lat=\"52.51\" lon=\"13.41\"/><trkpt lat=\"52.52\" lon=\"13.40\"/>"
                + "</trkseg></trk></gpx>").getBytes(StandardCharsets.UTF_8));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Runs AsyncTasks at once on the calling thread, so the route file is read during setup
        // and idle instead of on a pool thread the test would have to wait for.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(gpx))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After the file loads, the mode is 1 and the play button shows.
        assertEquals(1, NavigationMode.getInstance().getMode());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fabPlay).getVisibility());

        main.onBackPressed();
        // With a route loaded, the positive button of the back dialog clears the route instead of
        // leaving the screen.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, NavigationMode.getInstance().getMode());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.fabPlay).getVisibility());
        assertFalse(main.isFinishing());
    }

    /**
     * Presses a dialog button, then runs the main looper until idle, so the button's handler and
     * anything it posts have run before the caller asserts.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity startMain() {
        // Built with no intent, an ordinary start without a file to open.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what the start posted, such as the version check, so any dialog it shows already
        // exists on return.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
