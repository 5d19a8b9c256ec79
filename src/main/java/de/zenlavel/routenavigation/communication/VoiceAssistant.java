/*
 * Turns navigation events into spoken prompts through a TextToSpeech engine that the caller
 * supplies. Each prompt takes its text from StyleIds strings on the main activity and passes
 * through speak, which drops it when announcements are off or background mode is active and
 * otherwise posts it to the main looper, flushing any speech still queued. announceNavigation
 * chooses the prompt for a parsed turn annotation and keeps the last spoken turn and earlier
 * prompt times in AppState, so repeated position updates do not repeat a prompt.
 */
package de.zenlavel.routenavigation.communication;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import app.res.StyleIds;
import app.route.Annotation;
import app.route.AppState;
import app.route.DistanceFormatter;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.TimedValue;
import app.ui.action.AppConfig;

import de.zenlavel.routenavigation.service.Routes;

/**
 * Sprachausgabe von Navigationshinweisen über TextToSpeech.
 */
public class VoiceAssistant {
  private TextToSpeech tts;
  /**
   * Taken from Routes.getMainActivity() when the instance is built and used for every string
   * lookup.
   */
  private Context context = Routes.getMainActivity();
  private SharedPreferencesEditor preferences = new SharedPreferencesEditor();


  /**
   * Konstruktor.
   *
   * @param tts TextToSpeech-Instanz
   */
  public VoiceAssistant(TextToSpeech tts) {
    this.tts = tts;
  }

  /**
   * Sprachausgabe.
   *
   * @param text  Text zum Sprechen
   * @param delay Delay vor der Sprachausgabe
   */
  private void speak(String text, long delay) {
    // Nothing is spoken while announcements are off or isBackgroundModeActive reports true.
    if (!preferences.isAnnouncementEnabled() || preferences.isBackgroundModeActive())
      return;

    // Without an engine, the stop time is recorded and nothing is spoken.
    if (tts == null) {
      preferences.markStopped();
      return;
    }

    // While the engine is still talking, a zero delay becomes 2000 ms and a delay given by the
    // caller is kept; announceStart's 2500 stays 2500.
    if (tts.isSpeaking()) {
      final long waitTime = 2000L;
      delay = delay == 0 ? waitTime : delay;
    }

    // The Callback handles only plain messages; the Handler runs a posted Runnable directly, so
    // returning true here does not block it.
    final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

      @Override
      public boolean handleMessage(Message msg) {
        return true;
      }
    });
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        Bundle params = new Bundle();
        params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, 1.0f);
        // QUEUE_FLUSH drops whatever is queued or playing, so the latest prompt wins, played at
        // full volume.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, params, null);
        handler.removeCallbacks(this);
      }
    }, delay);
  }


  public void announceStart() {
    speak(context.getString(StyleIds.voice_start), 2500);
  }

  public void announceNoPosition() {
    speak(context.getString(StyleIds.voice_arrival), 0);
  }

  /**
   * The states are checked in order and the first match wins; if none matches, nothing is said.
   */
  public void announceNavigationState() {
    NavigationMode mode = NavigationMode.getInstance();
    if(mode.isNavigating()) {
      speak(context.getString(StyleIds.voice_warning), 0);
    } else if (mode.isNavigationStopped()) {
      speak(context.getString(StyleIds.voice_notice), 0);
    } else if (mode.isNavigationEnded()) {
      speak(context.getString(StyleIds.voice_warning_alternative), 0);
    }
  }

  public void announceRecordingState() {
    NavigationMode mode = NavigationMode.getInstance();
    if(mode.isRecording()) {
      speak(context.getString(StyleIds.voice_traffic_warning), 0);
    } else if (mode.isRecordingStopped()) {
      speak(context.getString(StyleIds.voice_notice), 0);
    } else if (mode.isRecordingEnded() || mode.isIdle()) {
      // Reached for both the ended and the idle state.
      speak(context.getString(StyleIds.voice_traffic_warning_alternative), 0);
    }
  }

  public void announceGpsStatus(boolean gpsOn) {
    if (gpsOn) {
      speak(context.getString(StyleIds.voice_gps_on), 0);
    } else {
      speak(context.getString(StyleIds.voice_gps_off), 0);
    }
  }

  public void announceNavigation(NavigationCheckpoint location) {
    Annotation turn = Annotation.parse(location.getLabel());

    // Nothing is said when the label does not parse to an annotation.
    if (turn == null)
      return;

    long currentTime = System.currentTimeMillis();
    AppConfig appConfig = new AppConfig();
    // This interval is the minimum gap between repeated backward, back-on-track and go-off
    // prompts, and each of these keeps its own AppState timestamp.
    long speechDebounce = appConfig.getAnnouncementInterval();

    // Turn guidance is given only with the turning instructions setting on and the route not left.
    if (preferences.isTurningInstructionsEnabled() && !location.isRouteLeft()) {
      TimedValue<Integer, Integer, Long> lastSpeech = AppState.getRoutePosition();
      if (turn.isBackward()) {
        if (currentTime - AppState.getLastRouteTime() > speechDebounce) {
          speak(context.getString(StyleIds.voice_route_hint), 0);
          AppState.setLastRouteTime(currentTime);

        }
      } else if (turn.isTurnLeft()) {

        String directionText = (turn.getAngle() > 55) ? context.getString(StyleIds.voice_turn_primary_sharp) : context.getString(StyleIds.voice_turn_primary);
        // Two-stage prompt keyed by turn index, where angles above 55 choose the sharp wording.
        // The first stage, for an index not yet stored and a positive distance, says the distance
        // and direction and stores stage 1. Example: stored index 6, turn 7 at distance 300 speaks
        // and stores (7, 1, now).
        if(turn.getIndex() != lastSpeech.first && turn.getDistance() > 0) {
          String distanceText = context.getString(StyleIds.voice_in_distance, DistanceFormatter.format(turn.getDistance()));
          speak(distanceText + directionText, 0);
          AppState.setRoutePosition(new TimedValue<>(turn.getIndex(),1, System.currentTimeMillis()));

        } else if(turn.getDistance() < appConfig.getAnnouncementDistance() && lastSpeech.second == 1 && (System.currentTimeMillis() - lastSpeech.third) > 5000 ) {
          // Second stage: closer than the announcement distance, after stage 1 and more than 5000
          // ms later, only the direction is said and stage 2 is stored, so neither branch fires
          // again for that index.
          speak(directionText, 0);
          AppState.setRoutePosition(new TimedValue<>(turn.getIndex(),2, System.currentTimeMillis()));
        }
      } else if  (turn.isTurnRight()) {
        String directionText = (turn.getAngle() > 55) ? context.getString(StyleIds.voice_turn_secondary_sharp) : context.getString(StyleIds.voice_turn_secondary);

        // Same two-stage logic as the left turn, with the other direction strings.
        if(turn.getIndex() != lastSpeech.first && turn.getDistance() > 0) {
          String distanceText = context.getString(StyleIds.voice_in_distance, DistanceFormatter.format(turn.getDistance()));
          speak(distanceText + directionText, 0);
          AppState.setRoutePosition(new TimedValue<>(turn.getIndex(),1, System.currentTimeMillis()));
        } else if(turn.getDistance() < appConfig.getAnnouncementDistance() && lastSpeech.second == 1 && (System.currentTimeMillis() - lastSpeech.third) > 5000 ) {
          speak(directionText, 0);
          AppState.setRoutePosition(new TimedValue<>(turn.getIndex(),2, System.currentTimeMillis()));
        }

      } else if(turn.getKey().equals("BACK_ON_TRACK") && currentTime - AppState.getLastSpeechTime() > speechDebounce) {
        speak(context.getString(StyleIds.voice_back_on_track), 0);
        AppState.setLastSpeechTime(currentTime);
      }
    } else if(location.isRouteLeft()) {
      // Reached whenever the route is left, even with turning instructions off, because the first
      // branch excludes that case.
      if (turn.getKey().equals("ROUTE_LEFT_FIRST")) {
        // Only this first route-left prompt is delayed, by 1200 ms; the short and normal variants
        // speak at once, and none of the three is debounced.
        speak(context.getString(StyleIds.voice_route_left_first) + " " + context.getString(StyleIds.voice_distance_label) + " " + DistanceFormatter.format(turn.getDistance()), 1200);
      } else if (turn.getKey().equals("ROUTE_LEFT_SHORT")) {
        String distance = DistanceFormatter.format(turn.getDistance());
        speak(context.getString(StyleIds.voice_route_left_short, distance), 0);
      } else if (turn.getKey().equals("ROUTE_LEFT_NORMAL")) {
        speak(context.getString(StyleIds.voice_route_left) + " " + context.getString(StyleIds.voice_distance_label) + " " + DistanceFormatter.format(turn.getDistance()), 0);
      } else if (turn.getKey().startsWith("ROUTE_GO_OFF") && currentTime - AppState.getLastAlertTime() > speechDebounce) {
        // Go-off prompts share one debounce through AppState's alert time, and the direction
        // checks choose the wording in order.
        String distanceText = null;
        String distance = DistanceFormatter.format(turn.getDistance());
        if(turn.isGoOffForward()) {
          distanceText = context.getString(StyleIds.voice_go_off_primary, distance);
        } else if(turn.isGoOffBackward()) {
          distanceText = context.getString(StyleIds.voice_go_off_secondary, distance);
        } else if (turn.isGoOffRight()) {
          distanceText = context.getString(StyleIds.voice_go_off_tertiary, distance);
        } else if (turn.isGoOffLeft()) {
          distanceText = context.getString(StyleIds.voice_go_off_quaternary, distance);
        } else if (turn.isGoOffNearBy()) {
          distanceText = context.getString(StyleIds.voice_route_left) + " " + context.getString(StyleIds.voice_distance_label) + " " + DistanceFormatter.format(turn.getDistance());
        }
        speak(distanceText, 0);
        AppState.setLastAlertTime(currentTime);

      }
    }
  }

  /**
   * The single-argument constructor sets a new empty Throwable as the cause, so getCause() is
   * never null for instances built with it.
   */
  public static class VoiceAssistantInitException extends Exception {
    public VoiceAssistantInitException(String message) {
      super(message,new Throwable());
    }

    public VoiceAssistantInitException(String message, Throwable cause) {
      super(message, cause);
    }
  }
}
