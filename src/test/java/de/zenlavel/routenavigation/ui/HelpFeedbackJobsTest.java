/*
 * Exercises the help screen, the feedback and rating dialogs, the thumbs report and the support
 * prompt behind the turn arrow. Each test runs on a MainActivity built fresh with fine location
 * permission granted. Taps go through click, which runs the main looper right after, so dialogs,
 * toasts and started activities are in place before the asserts read them from Robolectric's
 * shadows. The help tests call HelpActivity's WebViewClient directly with hand-made requests and
 * errors. The thumbs test catches the app's HTTP report on a local socket by routing plain HTTP
 * through it as a proxy.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.res.IdIds;
import app.res.StyleIds;
import de.zenlavel.routenavigation.R;
import app.route.Annotation;
import app.route.AppState;
import app.ui.action.MapUiUtils;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/** J30 help screen, J31 feedback, rating and thumbs, J32 support prompt. */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackJobsTest {

    Application app;
    MainActivity main;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the activity through create, start and resume, so its views exist for the
        // tests.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling first lets start-up work post its activity starts, which the next line then
        // discards, so each test sees only the activities it causes.
        idle();
        // The map screen's own start (the voice data check) is not part of these jobs.
        shadowOf(app).clearNextStartedActivities();
    }

    static void idle() {
        // Runs the tasks already queued on the main looper, such as dialog shows and activity
        // starts posted by a click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(View v) {
        v.performClick();
        idle();
    }

    View fab(String description) {
        ArrayList<View> found = new ArrayList<>();
        // Matches on content description, not visible text. get(0) takes the first match and
        // throws when no view has that description.
        main.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    static WebResourceRequest request(String url) {
        // Defaults to a main-frame request.
        return request(url, true);
    }

    static WebResourceRequest request(String url, boolean mainFrame) {
        // A minimal request: always a GET with a gesture, never a redirect, with null headers,
        // which is enough for the client callbacks tested here.
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void helpShowsTheWebPageKeepsItsLinksAndSendsOthersOut() {
        // The help button starts an activity. Its intent is replayed into a HelpActivity built by
        // hand, because Robolectric records started activities without launching them.
        click(fab(app.getString(R.string.label_help)));
        Intent intent = shadowOf(app).getNextStartedActivity();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView web = help.findViewById(IdIds.web_view);
        assertEquals("http://www.example.org/help", shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An image of the page that fails to load leaves the page to show.
        client.onReceivedError(web, request("http://www.example.org/logo.png", false), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_FILE_NOT_FOUND; }
            public CharSequence getDescription() { return "net::ERR_FILE_NOT_FOUND"; }
        });
        // With only that sub-resource failing, finishing the page hides the refresh image and
        // keeps the web view visible.
        client.onPageFinished(web, "http://www.example.org/help");
        assertEquals(View.GONE, help.findViewById(IdIds.refresh_image).getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());

        // A link below the help path stays in the web view and starts nothing. A PDF on the same
        // host and a page on another host are each handed out as an activity carrying that URI.
        assertFalse(client.shouldOverrideUrlLoading(web, request("http://www.example.org/help/maps")));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, request("http://www.example.org/manual.pdf")));
        assertEquals(Uri.parse("http://www.example.org/manual.pdf"), shadowOf(app).getNextStartedActivity().getData());
        assertTrue(client.shouldOverrideUrlLoading(web, request("https://osm.org/")));
        assertEquals(Uri.parse("https://osm.org/"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void helpPageThatCannotLoadOffersARetry() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        WebView web = help.findViewById(IdIds.web_view);
        // This error is for the main frame, unlike the image in the test above, so the page itself
        // counts as failed.
        shadowOf(web).getWebViewClient().onReceivedError(web, request("http://www.example.org/help"), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.example.org/help");
        // A failed name lookup is told as a missing connection.
        assertEquals(app.getString(StyleIds.page_load_error, app.getString(StyleIds.host_lookup_error)).toUpperCase(),
                ((TextView) help.findViewById(IdIds.loading_text_hint)).getText().toString());
        // The failed page is hidden. Tapping refresh finishes this activity and starts a new
        // HelpActivity in its place.
        assertEquals(View.INVISIBLE, web.getVisibility());
        click(help.findViewById(IdIds.refresh_image));
        assertTrue(help.isFinishing());
        assertEquals(HelpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackButtonOffersRatingAndTheFeedbackFormWritesAnEmail() {
        click(fab(app.getString(R.string.label_feedback)));
        // The feedback button first asks for a rating, with its title shown uppercased.
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(StyleIds.titleRateApp).toUpperCase(), shadowOf(rate).getTitle().toString());
        // Agreeing opens the store page for this package and raises the stored counter to 1.
        click(rate.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), store.getData());
        assertEquals(1, new SharedPreferencesEditor().getCounter());

        click(fab(app.getString(R.string.label_feedback)));
        // Declining the rating opens the free-text feedback form instead.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        EditText text = form.findViewById(IdIds.feedbackInput);
        // Spaces do not count: the text is too short.
        text.setText("   great app   ");
        // The text is rejected with a toast; the form stays open and no activity starts.
        click(form.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(app.getString(StyleIds.toastTooShort), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());

        text.setText("The turn hints come too late.");
        click(form.getButton(DialogInterface.BUTTON_POSITIVE));
        // Valid text starts a chooser wrapping a SENDTO intent to mailto: that holds the contact
        // address and carries the typed text in its body; the form then closes.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(Uri.parse("mailto:"), mail.getData());
        assertArrayEquals(new String[]{"contact@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The turn hints come too late."));
        assertFalse(form.isShowing());
    }

    @Test
    public void thumbUpAfterASaveIsReportedAndLeadsToRatingOnceIn28Days() throws Exception {
        // Capacity 1 is enough, since the server thread handles a single connection.
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(1);
        // Port 0 asks for any free port, which is read back below. A backlog of 1 and the loopback
        // address limit it to one local connection.
        try (ServerSocket proxy = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            Thread server = new Thread(() -> {
                try (Socket s = proxy.accept()) {
                    // Only the first line is kept. With a proxy set, the request line carries the
                    // full URL, so it shows the host, path and query.
                    requests.add(new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine());
                    OutputStream out = s.getOutputStream();
                    // A minimal HTTP/1.0 reply with a two-byte body lets the app's request finish
                    // normally.
                    out.write("HTTP/1.0 200 OK\r\nContent-Length: 2\r\n\r\nok".getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            server.start();
            // The app's report goes to its web server; here a proxy on this machine takes it.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(proxy.getLocalPort()));
            try {
                Dialogs.showFeedbackDialog();
                AlertDialog thumbs = ShadowAlertDialog.getLatestAlertDialog();
                click(thumbs.findViewById(IdIds.fabThumbUp));
                // Waits up to 10 s for the report. Its query names the insert, the device id,
                // version 1.0 and THUMB_UP.
                String line = requests.poll(10, TimeUnit.SECONDS);
                assertTrue(line, line.startsWith("GET http://www.example.org?insert=true&android_id="));
                assertTrue(line, line.contains("&version=1.0&experience=THUMB_UP"));
            } finally {
                // Cleared in finally, so later tests in the same JVM do not route through the
                // closed socket.
                System.clearProperty("http.proxyHost");
                System.clearProperty("http.proxyPort");
            }
            server.join(10000);
        }
        // The rating dialog follows the thumb-up report.
        assertEquals(app.getString(StyleIds.titleRateApp).toUpperCase(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        // A second call shows no new dialog, so the latest one is still the rating dialog.
        Dialogs.showFeedbackDialog();
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void turnArrowOpensSupportPromptAndSupportThanks() {
        View arrow = main.findViewById(R.id.fabTurningInstruction);
        // Without a turn the arrow has nothing to tell, and a tap shows nothing.
        click(arrow);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Turning instructions must be on and a turn set before the arrow shows. The annotation
        // values are passed as they stand.
        new SharedPreferencesEditor().setTurningInstructionsEnabled(true);
        MapUiUtils.updateTurnArrow(main, new Annotation("SEGMENT", 4, "LEFT", -80f));
        assertEquals(View.VISIBLE, arrow.getVisibility());
        click(arrow);
        // The prompt hides its tertiary button and labels the primary one for support.
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(View.GONE, prompt.findViewById(IdIds.buttonTertiary).getVisibility());
        View support = prompt.findViewById(IdIds.buttonPrimary);
        assertEquals(app.getString(StyleIds.donationSupportLabel), ((TextView) support).getText().toString());
        // Supporting shows the thanks toast, closes the prompt and leaves navigation marked
        // active.
        click(support);
        assertEquals(app.getString(StyleIds.thanksToast), ShadowToast.getTextOfLatestToast());
        assertTrue(AppState.isNavigationActive());
        assertFalse(prompt.isShowing());
    }
}
