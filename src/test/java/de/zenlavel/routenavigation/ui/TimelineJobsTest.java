/*
 * Drives the timeline screens under Robolectric against one recording written to app storage
 * before each test, and checks the list, the card menu, backup and restore, and the hand-over of a
 * recording to the map screen. saveRecording() writes a recording folder named by its start time
 * with a GPX file and an info JSON; the screens read both to build their cards. Touch helpers send
 * raw motion events and idle the main looper, with real sleeps where the screens ignore presses
 * that come too close together. File pickers, choosers and document requests are answered by
 * delivering results to the captured intents, and tests then check the files, toasts and dialogs
 * that follow.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.assertArrayEquals;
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
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.route.NavigationMode;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.LocalFileStorageService;

/** The timeline screen: its list (J21), a card's menu (J22), backup and restore (J23); the older timeline screen. */
@RunWith(RobolectricTestRunner.class)
public class TimelineJobsTest {

    /**
     * Six track points in one segment of a track named Ride; share, export and restore must each
     * give back this text byte for byte.
     */
    private static final String GPX = "<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\" xmlns=\"http://www.topografix.com/GPX/1/1\">"
            + "<trk><name>Ride</name><trkseg>"
            + "<trkpt lat=\"47.3700\" lon=\"8.5400\"><ele>400</ele></trkpt>"
            + "<trkpt lat=\"47.3750\" lon=\"8.5450\"><ele>420</ele></trkpt>"
            + "<trkpt lat=\"47.3800\" lon=\"8.5500\"><ele>450</ele></trkpt>"
            + "<trkpt lat=\"47.3850\" lon=\"8.5550\"><ele>430</ele></trkpt>"
            + "<trkpt lat=\"47.3900\" lon=\"8.5600\"><ele>410</ele></trkpt>"
            + "<trkpt lat=\"47.3950\" lon=\"8.5650\"><ele>405</ele></trkpt>"
            + "</trkseg></trk></gpx>";
    /**
     * The GPX file name inside the recording folder; the map screen must report this name for the
     * route it loaded from the timeline.
     */
    private static final String NAME = "Routes-Recorded-2024-05-01 (12-00h).gpx";

    private Application app;
    /**
     * The recording folder, kept so tests can check what was written, renamed or deleted inside
     * it.
     */
    private File recording;

    @Before
    public void saveRecording() throws Exception {
        app = RuntimeEnvironment.getApplication();
        NavigationMode.getInstance().refresh();
        // The store as every start after the first leaves it, with a recording as the app saves it:
        // recordings/<start time>/ with the GPX and the info JSON.
        LocalFileStorageService.prepareStorageDirs();
        // The folder is named by the recording's start time in milliseconds under recordings/,
        // which is also the path the backup zip must keep.
        recording = new File(app.getExternalFilesDir(null), "recordings/1714564800000");
        recording.mkdirs();
        // The JSON gives 3600000 ms of travel and 12000 m of distance, so a card shows 12.00 km,
        // 1:00:00 and an average of 12 km / 1 h = 12.0 km/h.
        write(new File(recording, NAME), GPX);
        write(new File(recording, "navigation-history-2024-05-01 (12-00h).json"),
                "{\"initialStartTime\":1714557600000,\"travelDuration\":3600000,\"recordedDistance\":12000.0}");
    }

    private static void write(File file, String text) throws Exception {
        // Writes UTF-8 bytes and replaces any file already at the path.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void idle(long millis) {
        // Runs every main-looper message due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private TimelineExplorerActivity openTimeline() {
        TimelineExplorerActivity timeline = Robolectric.buildActivity(TimelineExplorerActivity.class,
                new Intent(app, TimelineExplorerActivity.class)).setup().get();
        idle(500);
        return timeline;
    }

    private static ListView list(Activity timeline) {
        // Both timeline screens use the same list id, so this helper serves the newer and the
        // older screen alike.
        return timeline.findViewById(R.id.material_listview);
    }

    /** A finger on the first card, held for the given time. */
    private static void touchCard(ListView list, long holdMillis) {
        // Only the first child of the list is touched, the one card on the newer screen.
        View card = list.getChildAt(0);
        // The touch point is the card's centre in the list's coordinates, since the events go to
        // the list and not to the card.
        float x = card.getLeft() + card.getWidth() / 2f, y = card.getTop() + card.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Idling between down and up lets the long-press check run: 50 ms acts as a tap and 1000
        // ms as a long press.
        idle(holdMillis);
        // The up event keeps the down time of the gesture but carries the current uptime as its
        // event time.
        list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle(500);
    }

    /** The card menu, opened by a long press; the list ignores presses within a second of the last one. */
    private static AlertDialog cardMenu(ListView list) throws InterruptedException {
        // A real sleep is used because the list's guard measures time that idling the looper does
        // not advance.
        Thread.sleep(1100);
        touchCard(list, 1000);
        // The menu is read as the latest shown dialog, so it must be the last dialog the long
        // press opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Collects visible TextView texts depth first, in child order, so index 0 is the topmost text
     * of a card.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void tap(AlertDialog dialog, int id) {
        // Clicks a view inside the dialog's own layout, such as a menu button.
        dialog.findViewById(id).performClick();
        idle(500);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        idle(500);
    }

    private MainActivity startMap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class)).setup().get();
        idle(1000);
        return main;
    }

    /** The map screen loads the recording the timeline stored and shows its sheet. */
    private static void assertRecordingOnMap(MainActivity main) throws InterruptedException {
        // Polls up to 100 times, sleeping 20 ms of real time so work off the main looper can
        // advance, then idling 100 ms to run what it posted, until NavigationMode reads 1.
        for (int i = 0; i < 100 && NavigationMode.getInstance().getMode() != 1; i++) {
            Thread.sleep(20);
            idle(100);
        }
        assertEquals(1, NavigationMode.getInstance().getMode());
        // The current route must be the stored recording, found by its GPX file name.
        assertEquals(NAME, new SharedPreferencesEditor().getCurrentRoute().getName());
        // The bottom sheet must be visible once the route is shown.
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_sheet).getVisibility());
    }

    @Test
    public void timelineListsRecordingAndOpensItOnTheMap() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = startMap();
        Thread.sleep(2100); // the button ignores presses within two seconds of the last one
        main.findViewById(R.id.fabTimeline).performClick();
        Intent started;
        // Drains started intents until the one for TimelineExplorerActivity, skipping any others
        // started by the map screen.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (!started.getComponent().getClassName().equals(TimelineExplorerActivity.class.getName()));
        TimelineExplorerActivity timeline = Robolectric.buildActivity(TimelineExplorerActivity.class, started).setup().get();
        idle(500);

        List<String> card = texts(list(timeline).getChildAt(0));
        // The first text of the card must start with the recording's date followed by an opening
        // bracket.
        assertTrue(card.toString(), card.get(0).startsWith("2024-05-01 ("));
        assertTrue(card.toString(), card.contains("→12.00 km  |  1:00:00  |  ø 12.0 km/h"));

        // A 50 ms touch acts as a tap, which closes the timeline and hands the recording to the
        // map screen still open behind it.
        touchCard(list(timeline), 50);
        assertTrue(timeline.isFinishing());
        assertRecordingOnMap(main);
    }

    @Test
    public void olderTimelineListsRecordingOffersItsDialogsAndOpensItOnTheMap() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startMap();
        Intent start = new Intent().setClassName(app, TimelineActivity.class.getName());
        // Resolving the explicit intent proves the older timeline activity is declared and can be
        // started by class name.
        assertEquals(TimelineActivity.class.getName(), app.getPackageManager().resolveActivity(start, 0).activityInfo.name);
        TimelineActivity timeline = Robolectric.buildActivity(TimelineActivity.class, start).setup().get();
        idle(500);
        ListView list = list(timeline);
        // Child 0 is a welcome card whose heading ends with the count of recordings, here one, so
        // the recording card is child 1.
        assertTrue(texts(list.getChildAt(0)).get(0).endsWith("( 1 )"));
        View recording = list.getChildAt(1);
        List<String> card = texts(recording);
        assertTrue(card.toString(), card.get(0).startsWith("2024-05-01 ("));
        assertTrue(card.toString(), card.contains("→12.00 km  |  1:00:00  |  ø 12.0 km/h"));
        assertTrue(card.toString(), card.contains(NAME));

        // The card's menu is the app's card menu.
        recording.findViewById(R.id.second_action).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(menu.findViewById(R.id.buttonPrimary).isShown());
        menu.dismiss();
        // The welcome card's backup opens the app's export dialog; a picked file that is no zip is refused.
        list.getChildAt(0).findViewById(R.id.second_action).performClick();
        // The neutral button of the export dialog starts the file picker for a backup to restore.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent picker = shadowOf(timeline).getNextStartedActivityForResult().intent;
        File notes = new File(app.getCacheDir(), "notes.txt");
        write(notes, "not a backup");
        // A text file is picked instead of an archive, and the refusal dialog names the *.zip
        // pattern it expects.
        shadowOf(timeline).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString().contains("*.zip"));
        refused.dismiss();

        // The first action on the recording card closes the older screen and opens the recording
        // on the map.
        list.getChildAt(1).findViewById(R.id.first_action).performClick();
        assertTrue(timeline.isFinishing());
        assertRecordingOnMap(main);
    }

    @Test
    public void cardMenuSharesExportsRenamesAndDeletes() throws Exception {
        TimelineExplorerActivity timeline = openTimeline();
        ListView list = list(timeline);

        // The menu's first button shares the recording through a chooser whose inner intent is an
        // ACTION_SEND of GPX.
        tap(cardMenu(list), R.id.buttonPrimary);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/gpx+xml", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The GPX is shared through the app's file provider, and reading the URI back must give
        // the original file text.
        assertEquals("de.example.routenavigation.fileprovider", shared.getAuthority());
        try (java.io.InputStream in = app.getContentResolver().openInputStream(shared)) {
            assertEquals(GPX, new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // Export: the app asks for a new document, the user picks one, the GPX is written there.
        tap(cardMenu(list), R.id.buttonSecondary);
        Intent create = shadowOf(timeline).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        // The document request suggests the GPX file name as the title for the new document.
        assertEquals(NAME, create.getStringExtra(Intent.EXTRA_TITLE));
        File picked = new File(app.getCacheDir(), "picked.gpx");
        // The picked file must exist before the result is delivered, as a created document would.
        picked.createNewFile();
        shadowOf(timeline).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        assertEquals(GPX, new String(Files.readAllBytes(picked.toPath()), StandardCharsets.UTF_8));
        // After writing, a toast reports the save, and the recording's GPX must not be left open.
        assertEquals("Backup saved.", ShadowToast.getTextOfLatestToast());
        assertFalse(MapJobsTest.isOpen(new File(recording, NAME)));
        // A document that can't be written is reported as a failure alone.
        tap(cardMenu(list), R.id.buttonSecondary);
        create = shadowOf(timeline).getNextStartedActivityForResult().intent;
        shadowOf(timeline).receiveResult(create, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone/picked.gpx"))));
        assertEquals("Something went wrong.", ShadowToast.getTextOfLatestToast());

        // Rename: a blank name is refused, a name gets the .gpx ending.
        tap(cardMenu(list), R.id.buttonTertiary);
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.fileNameInput)).setText("   ");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        assertTrue(rename.isShowing());
        ((EditText) rename.findViewById(R.id.fileNameInput)).setText("Morning ride");
        press(rename, DialogInterface.BUTTON_POSITIVE);
        // Renaming adds the .gpx ending and replaces the old name, so the folder then holds
        // exactly one GPX file, Morning ride.gpx.
        assertArrayEquals(new String[] {"Morning ride.gpx"}, recording.list((d, n) -> n.endsWith(".gpx")));

        // Delete: the card goes, and on confirming the recording's folder.
        AlertDialog menu = cardMenu(list);
        // A further real second passes between the long press that opened the menu and the press
        // of the delete button.
        Thread.sleep(1100);
        tap(menu, R.id.buttonQuaternary);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The neutral button of the confirmation deletes the whole recording folder, not just its
        // GPX file.
        press(confirm, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(recording.exists());
    }

    @Test
    public void backupZipsRecordingsAndRestoreTakesOnlyZips() throws Exception {
        TimelineExplorerActivity timeline = openTimeline();
        // A null view is passed because the handler does not need the button that was pressed.
        timeline.onClickFabBackup(null);
        // The positive button builds a backup zip and shares it through a chooser whose inner
        // intent has type application/zip.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals("application/zip", send.getType());
        File backupDir = new File(app.getExternalFilesDir(null), "backup");
        File[] zips = backupDir.listFiles();
        // Exactly one archive must be in the backup folder after one backup.
        assertEquals(1, zips.length);
        List<String> entries = new ArrayList<>();
        try (ZipFile zip = new ZipFile(zips[0])) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.add(entry.getName());
            }
        }
        // Entries keep their path under the app storage, so the recording sits at recordings/ with
        // its start-time folder.
        assertTrue(entries.toString(), entries.contains("recordings/1714564800000/" + NAME));

        // Restore into an emptied store; the picker needs the storage permission the user granted.
        File zip = new File(app.getCacheDir(), "Routes-Backup.zip");
        // A copy of the backup is put in the cache folder so the restore reads a file that is not
        // in the backup folder itself.
        Files.copy(zips[0].toPath(), zip.toPath());
        // Only the GPX is deleted, so the restored content can be told apart from what is still on
        // disk.
        new File(recording, NAME).delete();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        timeline.onClickFabBackup(null);
        // The neutral button starts the file picker, and the picked zip restores the GPX with its
        // original text.
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        Intent picker = shadowOf(timeline).getNextStartedActivityForResult().intent;
        shadowOf(timeline).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(zip)));
        assertEquals(GPX, new String(Files.readAllBytes(new File(recording, NAME).toPath()), StandardCharsets.UTF_8));
        // MapJobsTest.isOpen must be false for the picked zip once the restore has run.
        assertFalse(MapJobsTest.isOpen(zip));

        // An archive with anything besides recordings and imports is not restored at all.
        File mixed = new File(app.getCacheDir(), "mixed.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(mixed))) {
            out.putNextEntry(new ZipEntry("recordings/99/other.gpx"));
            out.write(GPX.getBytes(StandardCharsets.UTF_8));
            // A settings file beside the recording makes the whole archive be refused, so its
            // recording folder 99 is not created either.
            out.putNextEntry(new ZipEntry("shared_prefs/settings.xml"));
            out.write("<map/>".getBytes(StandardCharsets.UTF_8));
        }
        timeline.onClickFabBackup(null);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        picker = shadowOf(timeline).getNextStartedActivityForResult().intent;
        shadowOf(timeline).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mixed)));
        assertFalse(new File(app.getExternalFilesDir(null), "recordings/99").exists());

        File notes = new File(app.getCacheDir(), "notes.txt");
        write(notes, "not a backup");
        timeline.onClickFabBackup(null);
        press((AlertDialog) ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_NEUTRAL);
        picker = shadowOf(timeline).getNextStartedActivityForResult().intent;
        // A text file picked for restore is refused with a dialog whose message names the *.zip
        // pattern.
        shadowOf(timeline).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(refused).getMessage().toString(), shadowOf(refused).getMessage().toString().contains("*.zip"));
    }
}
