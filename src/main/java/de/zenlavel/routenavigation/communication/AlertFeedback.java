/*
 * Plays short alert sounds and vibration patterns, always handing the work to the main thread.
 * scheduleSound and scheduleVibration each check a preference first. They then store the sound URI
 * or pattern in a field and post a task that reads that field on the main looper and calls
 * playSound or vibrate. Two sound names map to bundled raw resources, and any sound still playing
 * is stopped after 2500 ms.
 */
package de.zenlavel.routenavigation.communication;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.VibrationEffect;
import android.os.Vibrator;

import res.Raw;
import res.Strings;
import app.services.AnalyticsTracker;

import de.zenlavel.routenavigation.service.Routes;

import java.util.Timer;
import java.util.TimerTask;

public class AlertFeedback {

    /**
     * Waveform timings in milliseconds, alternating off and on and starting with an off span, so a
     * leading 0 starts the buzz at once; reachedPattern, for example, lasts
     * 0+500+250+500+250+500+750+800 = 3550 ms.
     */
    public static final long[] alarmPattern = { 0, 100, 200, 100, 200, 100, 300, 400, 400, 400, 400, 400, 400, 80, 200, 80, 200, 80} ;
    public static final long[] reachedPattern = {0, 500, 250, 500, 250, 500, 750, 800} ;
    public static final long[] errorPattern = {0, 250, 400, 250} ;
    public static final long[] tickPattern = {0, 50} ;

    private Handler vibrateHandler ;
    private Handler soundHandler ;
    /**
     * Both tasks read their field when they run, not when they are posted, so they use the value
     * set by the latest schedule call before that moment.
     */
    private Runnable vibrateTask = new Runnable() {
        @Override
        public void run() {
            vibrate(vibratePattern) ;
        }
    } ;
    private Runnable soundTask = new Runnable() {
        @Override
        public void run() {
            playSound(soundUri) ;
        }
    } ;

    private String soundUri ;
    private long[] vibratePattern ;

    private void playSound(final String soundName) {
        Uri path ;
        // The name is compared with the localized default-sound string first. A match, or the
        // fixed reached name, maps to a bundled raw resource URI under this package; any other
        // value is parsed as a URI as it stands.
        if (soundName.equals(Routes.getAppContext().getString(Strings.soundDefault))) {
            path = Uri.parse("android.resource://" + Routes.getAppContext().getPackageName() + "/" + Raw.soundDefault);
        } else if (soundName.equals("sound-destination-reached")) {
            path = Uri.parse("android.resource://" + Routes.getAppContext().getPackageName() + "/" + Raw.soundDestinationReached);
        } else {
            path = Uri.parse(soundName) ;
        }
        // A failure while getting or playing the ringtone is recorded with the tracker and
        // swallowed, so only this one alert goes silent.
        try {
            final Ringtone ringtone = RingtoneManager.getRingtone(Routes.getAppContext(), path) ;
            // play only once
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ringtone.setLooping(false) ;
            }
            ringtone.play();
            // Stops playback after 2500 ms if the sound is still playing. Each call starts its own
            // Timer, which ends after that run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                public void run() {
                    if (ringtone.isPlaying()) {
                        ringtone.stop() ;
                    }
                    timer.cancel();
                }
            }, 2500);
        }
        catch (java.lang.Exception ex) {
            AnalyticsTracker.recordException(ex) ;
        }
    }

    private void vibrate(long[] pattern) {
        Vibrator vibrator = (Vibrator) Routes.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);

        // From API 26 the given waveform plays once, because repeat index -1 means no repeat.
        // Older devices ignore the pattern and vibrate for a fixed 1200 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(1200) ;
        }
    }

    public void scheduleSound(String soundUri){
        // Sound is skipped while the background mode is active.
        if (!new SharedPreferencesEditor().isBackgroundModeActive()) {
            // A posted Runnable runs directly on the main looper, so this callback is not
            // consulted for it.
            soundHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    return true;
                }
            });
            this.soundUri=soundUri;
            soundHandler.post(soundTask);
        }
    }

    public void scheduleVibration(long[] pattern){
        // Vibration depends on the vibration setting.
        if (new SharedPreferencesEditor().isVibrationEnabled()) {
            vibrateHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    return true;
                }
            });
            this.vibratePattern=pattern;
            vibrateHandler.post(vibrateTask);
        }
    }
}
