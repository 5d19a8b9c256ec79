/*
 * Robolectric tests that drive MainActivity and PreferencesActivity through the offline map jobs.
 * A map link is fetched through a local HTTP server that poses as the proxy, then passed to the
 * settings screen, which moves the file into the map folder. A zip sent by another app is unpacked
 * into the same folder, and wrong files picked by the user are refused. The tests also cover
 * listing and deleting maps in the offline maps dialog, and how the map type dialog swaps the map
 * fragment. setUp clears two singletons and runs AsyncTasks inline, so each test starts with no
 * route and its background work ends before the asserts. Most helpers idle the main looper after
 * acting, so posted work has already run when the asserts check it.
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
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import androidx.preference.Preference;
import app.route.AppState;
import app.route.NavigationMode;
import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/** J7-J10: offline maps downloaded from a link, imported from a file, managed in the settings, and the map type. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    Application app;
    /**
     * Bytes of the bundled map asset, used wherever a test needs a file with valid map content.
     */
    byte[] mapBytes;
    /**
     * The folder where imported maps must end up; tests look up files here by name.
     */
    File mapDir;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Both singletons live in static fields that outlast a test in the same JVM, so a route or
        // mode left by an earlier test could change what MainActivity shows.
        for (Class<?> c : new Class<?>[] {AppState.class, NavigationMode.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // Runs every AsyncTask on the calling thread, so the work it starts is finished when the
        // call that started it returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A user who finished the onboarding has granted the location; the device can play its sounds.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Gives every media source a duration of 1000 ms and no preparation delay, so sound
        // playback does not fail on sources the shadow does not know.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // try-with-resources closes the asset stream once it has been read in full.
        try (InputStream in = app.getAssets().open("World Overview.map")) {
            mapBytes = in.readAllBytes();
        }
        mapDir = new File(app.getExternalFilesDir(null), "osmdroid");
    }

    @After
    public void tearDown() {
        // Proxy settings are system properties shared by the whole JVM, so without this a later
        // test would route through a server that has already stopped.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("http.nonProxyHosts");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /**
     * Creates missing parent folders first, then writes the file, replacing any earlier content
     * under the same name.
     */
    File file(File dir, String name, byte[] bytes) throws Exception {
        dir.mkdirs();
        File f = new File(dir, name);
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** Whether this process still holds the file open (Linux lists each descriptor under /proc/self/fd). */
    static boolean isOpen(File file) throws Exception {
        String path = file.getCanonicalPath();
        // Each entry under this folder is a symbolic link to whatever the descriptor refers to. A
        // prefix match also catches a deleted file, whose link target gets a suffix appended.
        try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path fd : fds) {
                try {
                    // a deleted file reads "path (deleted)"
                    if (Files.readSymbolicLink(fd).toString().startsWith(path)) return true;
                } catch (IOException closedMeanwhile) {
                }
            }
        }
        return false;
    }

    /**
     * The ZipOutputStream must be closed before toByteArray, because closing writes the archive's
     * central directory; without it the bytes would not form a complete zip.
     */
    byte[] zip(String entry, byte[] bytes) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(bytes);
        }
        return out.toByteArray();
    }

    /** The next activity the app asked Android for with this class. */
    static Intent started(Activity from, Class<?> cls) {
        // Drains the queue of started activities and drops the intents for other classes on the
        // way. A second call cannot see them again, and the method returns null once the queue is
        // empty.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        return null;
    }

    /**
     * setup() takes the activity through create, start and resume; the idle then runs whatever
     * those steps posted to the main looper.
     */
    MainActivity main(Intent intent) {
        MainActivity a = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    PreferencesActivity settings(Intent intent) {
        PreferencesActivity p = Robolectric.buildActivity(PreferencesActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return p;
    }

    static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void clickPreference(int key) {
        // settingsFragment is a static field on PreferencesActivity, so a settings activity must
        // have been built first.
        Preference p = PreferencesActivity.settingsFragment.findPreference(app.getString(key));
        p.performClick();
    }

    String summary(int key) {
        Preference p = PreferencesActivity.settingsFragment.findPreference(app.getString(key));
        return p.getSummary().toString();
    }

    /** The names listed in the offline maps dialog that is showing now. */
    static String[] listedMaps() {
        // Reads whatever dialog showed last, so callers must call this while the offline maps
        // dialog is on top.
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.offlineMapsList);
        String[] names = new String[list.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) names[i] = (String) list.getAdapter().getItem(i);
        return names;
    }

    @Test
    public void mapLinkIsDownloadedAndImported() throws Exception {
        // The host here only begins with the map server's name, and the link is not taken as a map
        // link: no dialog of any kind appears.
        main(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ftp.gwdg.de.example.org/pub/maps/alps.map")));
        assertNull(ShadowDialog.getLatestDialog());

        // Port 0 lets the system choose a free port, and the handler sends the asset with its
        // exact length as Content-Length.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pub/maps/alps.map", ex -> {
            ex.sendResponseHeaders(200, mapBytes.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(mapBytes);
            }
        });
        server.start();
        // The link names ftp.gwdg.de; the test's server answers for it as the HTTP proxy.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        // An empty list leaves no host that bypasses the proxy.
        System.setProperty("http.nonProxyHosts", "");
        try {
            // The custom scheme carries the server's host and path; the app starts a download and
            // shows its progress dialog.
            MainActivity a = main(new Intent(Intent.ACTION_VIEW, Uri.parse("mf-v4-map://ftp.gwdg.de/pub/maps/alps.map")));
            AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(app.getString(R.string.titleBuildWarning).toUpperCase(), shadowOf(progress).getTitle().toString());
            Intent attach = null;
            // Polls for up to 200 × 50 ms = 10 s. Each round idles the looper, so results posted
            // from the download thread get delivered before the check for the settings intent.
            for (int i = 0; i < 200 && attach == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                attach = started(a, PreferencesActivity.class);
            }
            assertFalse(progress.isShowing());
            assertTrue(((TextView) progress.findViewById(R.id.messageText)).getText().toString().startsWith("alps.map"));
            // The attach action travels as a category of the intent, not as its action.
            assertTrue(attach.hasCategory(Intent.ACTION_ATTACH_DATA));
            File downloaded = new File(attach.getData().getPath());
            assertArrayEquals(mapBytes, Files.readAllBytes(downloaded.toPath()));

            // Opening the settings with this intent moves the download into the map folder. The
            // temporary file must then be gone, and neither file may still be held open.
            settings(attach);
            assertArrayEquals(mapBytes, Files.readAllBytes(new File(mapDir, "alps.map").toPath()));
            assertFalse(downloaded.exists());
            assertFalse(isOpen(downloaded));
            assertFalse(isOpen(new File(mapDir, "alps.map")));
            assertEquals(Arrays.asList("alps.map"), Arrays.asList(listedMaps()));
        } finally {
            server.stop(0);
        }

        // A secure link is fetched over HTTPS: through a proxy, the app asks for a tunnel to port 443.
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            for (String scheme : new String[] {"http", "https"}) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.getLocalPort()));
            }
            main(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ftp.gwdg.de/pub/maps/alps.map")));
            // Makes accept give up after 10 s, so a missing request fails the test instead of
            // blocking it.
            proxy.setSoTimeout(10000);
            try (Socket request = proxy.accept()) {
                // Through an HTTP proxy, an HTTPS request starts with CONNECT naming the host and
                // the default port 443.
                assertEquals("CONNECT ftp.gwdg.de:443 HTTP/1.1",
                        new BufferedReader(new InputStreamReader(request.getInputStream())).readLine());
            }
        }
    }

    @Test
    public void zipSentByAnotherAppIsUnpackedIntoOfflineMaps() throws Exception {
        // Reading a file: URI from shared storage needs this permission.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File zip = file(app.getCacheDir(), "alps.zip", zip("alps.map", mapBytes));
        MainActivity a = main(new Intent(Intent.ACTION_VIEW, Uri.fromFile(zip)));
        Intent attach = started(a, PreferencesActivity.class);
        assertTrue(attach.hasCategory(Intent.ACTION_ATTACH_DATA));
        // The zip is sent to the map import and is not read as a route.
        assertNull(new SharedPreferencesEditor().getCurrentRoute());
        settings(attach);
        assertArrayEquals(mapBytes, Files.readAllBytes(new File(mapDir, "alps.map").toPath()));
        assertFalse(isOpen(zip));
        assertFalse(isOpen(new File(mapDir, "alps.map")));
    }

    /**
     * The offline maps dialog's positive button starts a chooser that wraps a GET_CONTENT intent.
     * Its result is then fed back twice, once per bad file.
     */
    @Test
    public void pickedFileOfWrongTypeOrContentIsRefused() throws Exception {
        PreferencesActivity p = settings(new Intent(app, PreferencesActivity.class));
        clickPreference(R.string.prefOfflineMaps);
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        Intent chooser = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A wrong extension and a .map file without map content both get the same message, which
        // names the accepted patterns. Neither file is copied.
        for (String name : new String[] {"notes.txt", "broken.map"}) {
            shadowOf(p).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file(app.getCacheDir(), name, "no map".getBytes()))));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("*.map | *.zip"));
        }
        assertFalse(new File(mapDir, "notes.txt").exists());
        assertFalse(new File(mapDir, "broken.map").exists());
    }

    @Test
    public void offlineMapsDialogListsAndDeletesMaps() throws Exception {
        // Both maps are placed before the settings open, so the summary already counts two.
        file(mapDir, "World Overview.map", mapBytes);
        file(mapDir, "alps.map", mapBytes);
        PreferencesActivity p = settings(new Intent(app, PreferencesActivity.class));
        assertTrue(summary(R.string.prefOfflineMaps).contains("2 maps installed"));
        clickPreference(R.string.prefOfflineMaps);
        AlertDialog maps = ShadowAlertDialog.getLatestAlertDialog();
        String[] names = listedMaps();
        Arrays.sort(names);
        assertEquals(Arrays.asList("World Overview.map", "alps.map"), Arrays.asList(names));

        ListView list = maps.findViewById(R.id.offlineMapsList);
        // The adapter's order is not fixed, so the index of the world map is looked up first.
        int world = list.getAdapter().getItem(0).equals("World Overview.map") ? 0 : 1;
        list.performItemClick(list.getAdapter().getView(world, null, list), world, world);
        // Tapping the world overview map opens no confirmation; the maps dialog is still the
        // latest one.
        assertSame(maps, ShadowAlertDialog.getLatestAlertDialog());
        list.performItemClick(list.getAdapter().getView(1 - world, null, list), 1 - world, 1 - world);
        // Confirming deletes the other map's file, shrinks the list and updates the summary in
        // place.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(mapDir, "alps.map").exists());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(summary(R.string.prefOfflineMaps).contains("1 maps installed"));

        // The negative button opens the help page and the neutral button opens the download
        // folder; each is read from the settings activity's queue.
        click(maps, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Uri.parse("http://www.example.org/offline-maps"), shadowOf(p).getNextStartedActivity().getData());
        click(maps, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Uri.parse("https://ftp.gwdg.de/pub/misc/openstreetmap/openandromaps/mapsV5/"), shadowOf(p).getNextStartedActivity().getData());
    }

    @Test
    public void mapTypeChoiceSwapsTheMapFragment() {
        // With no map type stored yet, the map container holds a StartFragment.
        MainActivity a = main(new Intent(app, MainActivity.class));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container) instanceof StartFragment);
        settings(new Intent(app, PreferencesActivity.class));

        // Group 1, child 0 stores osm-carto and puts a SetupFragment in the map container.
        chooseMapType(1, 0);
        assertEquals("osm-carto", new SharedPreferencesEditor().getMapType());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container) instanceof SetupFragment);

        // Group 0, child 2 stores gm-hybrid and puts back a StartFragment.
        chooseMapType(0, 2);
        assertEquals("gm-hybrid", new SharedPreferencesEditor().getMapType());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container) instanceof StartFragment);
        assertTrue(summary(R.string.prefMapType).contains("Hybrid"));

        // An offline style without any offline map falls back to the online OSM map and says why.
        chooseMapType(2, 0);
        assertEquals("osm-carto", new SharedPreferencesEditor().getMapType());
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.map_fragment_container) instanceof SetupFragment);
        assertEquals(app.getString(R.string.titleOfflineMaps), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    /** Opens the map type setting, expands a group and taps one of its entries. */
    void chooseMapType(int group, int child) {
        clickPreference(R.string.prefMapType);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ExpandableListView list = d.findViewById(R.id.mapTypeList);
        list.expandGroup(group);
        // The flat position counts group headers as well as children. For example, with only group
        // 1 expanded, group 0's header is 0, group 1's header is 1 and child 0 is 2.
        int pos = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, child);
        // Picking an entry closes the dialog by itself, before the looper is idled.
        assertFalse(d.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
