/*
 * Checks the spoken announcements during navigation. It drives the app through a shared
 * NavigationJobsTest instance, which opens a route, supplies location fixes and clicks buttons,
 * and reads what Robolectric's text-to-speech shadow recorded. Each test first answers the
 * voice-data check that the activity starts for a result, which creates the TextToSpeech engine
 * and reports it ready. Distances in the expected phrases follow from the coordinates the tests
 * move to. Several tests idle the main looper so that timed announcements fire.
 */
package de.zenlavel.routenavigation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import de.zenlavel.routenavigation.R;

/** J13: what the voice assistant says while navigating. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {

    private final NavigationJobsTest nav = new NavigationJobsTest();

    @Before
    public void setUp() throws Exception {
        nav.setUp();
    }

    /** East for 15 points, then a sharp left turn to the north for 10 points. */
    static String lRoute() {
        // Point i sits at longitude 11.0 + min(i, 14)·STEP and latitude 48.0 + max(0, i −
        // 14)·0.0004. So points 0 to 14 run east along latitude 48.0, and points 15 to 24 keep the
        // longitude of point 14 while climbing north; point 20, for example, is at latitude
        // 48.0024.
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\"?><gpx version=\"1.1\" creator=\"test\"><trk><trkseg>");
        for (int i = 0; i < 25; i++) {
            double lon = 11.0 + Math.min(i, 14) * NavigationJobsTest.STEP;
            double lat = 48.0 + Math.max(0, i - 14) * 0.0004;
            b.append("<trkpt lat=\"").append(lat).append("\" lon=\"").append(lon).append("\"/>");
        }
        return b.append("</trkseg></trk></gpx>").toString();
    }

    /** Answers the voice-data check the app asks for on start, the way a device with English voices does. */
    TextToSpeech answerVoiceCheck(int result) {
        ShadowActivity shadow = shadowOf(nav.activity);
        // Fails here unless the activity started the check for a result with
        // ACTION_CHECK_TTS_DATA.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA, asked.intent.getAction());
        // Registered before the result is delivered, so it is already in place when the app
        // handles that result.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        shadow.receiveResult(asked.intent, result, new Intent());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // When the result creates no engine, nothing is initialised and null is returned.
        if (tts != null) {
            shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return tts;
    }

    List<String> spoken(TextToSpeech tts) {
        // Idling 1.5 s first lets announcements queued on the looper reach the engine before the
        // list is read.
        NavigationJobsTest.idle(1500);
        return shadowOf(tts).getSpokenTextList();
    }

    /** The app's own clock is Robolectric's here (see NavigationJobsTest), so seconds pass on idling. */
    @Test
    @Config(instrumentedPackages = {"app.services", "app.ui.action", "de.zenlavel.routenavigation.communication"})
    public void navigationStartAndTurnsAreAnnouncedInTwoStages() throws Exception {
        nav.openRoute(lRoute());
        TextToSpeech tts = answerVoiceCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        nav.haveFixAtStart();
        NavigationJobsTest.idle(3000);

        nav.click(R.id.fabPlay, BackgroundNavigationService.class);
        // The start phrase must be the only one so far.
        assertEquals("[Navigation started.]", spoken(tts).toString());

        nav.walk(1, 12);
        // Walking to point 12 gives the early warning with its distance to the corner at point 14.
        // Stepping on to point 13 must not repeat it, so the list holds just two phrases.
        assertEquals("In 89 m, turn sharp left.", shadowOf(tts).getLastSpokenText());
        nav.walk(13, 13);
        assertEquals(2, spoken(tts).size());

        // Four seconds pass before the corner point 14 is reached, where the short second stage is
        // spoken as the third phrase.
        NavigationJobsTest.idle(4000);
        nav.walk(14, 14);
        assertEquals("turn sharp left.", shadowOf(tts).getLastSpokenText());
        assertEquals(3, spoken(tts).size());
    }

    @Test
    public void leavingAndRejoiningTheRouteIsAnnouncedUnlessMuted() throws Exception {
        nav.openRoute(NavigationJobsTest.gpx(NavigationJobsTest.POINTS));
        TextToSpeech tts = answerVoiceCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        nav.haveFixAtStart();
        nav.click(R.id.fabPlay, BackgroundNavigationService.class);
        nav.walk(1, 6);

        // 0.002° north of the route line at latitude 48.0 is about 222 m, since one degree of
        // latitude is about 111 km; that is the distance the message names.
        nav.moveTo(48.002, 11.0 + 7 * NavigationJobsTest.STEP);
        spoken(tts);
        assertEquals("You have left the route. Distance 222 m", shadowOf(tts).getLastSpokenText());
        // Returning to latitude 48.0 at the next point gives the rejoin message.
        nav.moveTo(48.0, 11.0 + 8 * NavigationJobsTest.STEP);
        assertEquals("You are back on the route.", shadowOf(tts).getLastSpokenText());

        int said = spoken(tts).size();
        // After this tap the same leave and rejoin must add nothing to the spoken list.
        nav.activity.findViewById(R.id.fabBackgroundMode).performClick();
        nav.moveTo(48.002, 11.0 + 9 * NavigationJobsTest.STEP);
        nav.moveTo(48.0, 11.0 + 10 * NavigationJobsTest.STEP);
        assertEquals(said, spoken(tts).size());
    }

    @Test
    public void aNearbyRouteAndTheWrongWayAreExplained() throws Exception {
        nav.openRoute(NavigationJobsTest.gpx(NavigationJobsTest.POINTS));
        TextToSpeech tts = answerVoiceCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        nav.haveFixAtStart();
        nav.click(R.id.fabPlay, BackgroundNavigationService.class);
        nav.walk(1, 6);

        // 0.0004° north is about 44 m. While walking east, a route south of the position lies to
        // the right.
        nav.moveTo(48.0004, 11.0 + 7 * NavigationJobsTest.STEP);
        assertEquals("The route is 44 m to your right.", shadowOf(tts).getLastSpokenText());

        nav.walk(8, 12);
        // Stepping back west from point 11 to point 6 runs against the route's direction, which is
        // announced as the follow-the-route phrase.
        for (int i = 11; i >= 6; i--) {
            nav.moveTo(48.0, 11.0 + i * NavigationJobsTest.STEP);
        }
        assertEquals("Follow the route.", shadowOf(tts).getLastSpokenText());
    }

    /** The app's own clock is Robolectric's here (see NavigationJobsTest), so two minutes can pass. */
    @Test
    @Config(instrumentedPackages = {"app.services", "app.ui.action", "de.zenlavel.routenavigation.communication"})
    public void aPositionMissingForTwoMinutesIsAnnounced() throws Exception {
        nav.openRoute(NavigationJobsTest.gpx(NavigationJobsTest.POINTS));
        TextToSpeech tts = answerVoiceCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
        nav.haveFixAtStart();
        NavigationJobsTest.idle(3000);
        nav.click(R.id.fabPlay, BackgroundNavigationService.class);
        // The shadow activity manager is told the navigation service is running, so a query of
        // running services finds it.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(nav.app, BackgroundNavigationService.class);
        shadowOf((ActivityManager) nav.app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));

        // After 110 s only the start phrase exists. Another 20 s passes the two-minute mark, which
        // brings the missing-position phrase and shows the bubble layout.
        NavigationJobsTest.idle(110_000);
        assertEquals(1, spoken(tts).size());
        NavigationJobsTest.idle(20_000);
        assertEquals("No current position received.", shadowOf(tts).getLastSpokenText());
        assertEquals(View.VISIBLE, nav.activity.findViewById(R.id.BUBBLE_LAYOUT).getVisibility());
    }

    @Test
    public void withoutVoiceDataAnnouncementsAreSwitchedOffUntilTheUserTurnsThemOn() throws Exception {
        nav.openRoute(NavigationJobsTest.gpx(NavigationJobsTest.POINTS));

        // A failed voice-data check leaves announcements off; the negative button of the latest
        // dialog then turns them on.
        answerVoiceCheck(TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);

        assertFalse(nav.prefs.isAnnouncementEnabled());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        NavigationJobsTest.idle(10);
        assertTrue(nav.prefs.isAnnouncementEnabled());
    }
}
