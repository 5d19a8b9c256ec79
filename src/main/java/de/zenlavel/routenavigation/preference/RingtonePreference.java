/*
 * Shows the title of the stored notification ringtone, or the "none" text when none is set.
 * Clicking it only marks a step as finished through SharedPreferencesEditor.
 */
package de.zenlavel.routenavigation.preference;

import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.AttributeSet;

import androidx.preference.Preference;

import app.res.StyleIds;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.Routes;

/**
 * Custom Preference containing the name of the notification ringtone.
 */
public class RingtonePreference extends Preference {

    public RingtonePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/**
	 * @return the name of the RingtoneManager ringtone
	 */
    public String getRingtoneTitle() {
    	String value = new SharedPreferencesEditor().getRingtone();
    	String none = getContext().getString(StyleIds.RINGTONE_NONE);
    	
    	// Any stored value other than the "none" string is parsed as a URI and looked up through
    	// RingtoneManager. The stored value must not be null, since equals is called on it.
    	return (!value.equals(none)) ? String.valueOf(
				RingtoneManager.getRingtone(Routes.getAppContext(), Uri.parse(value))
    			.getTitle(Routes.getAppContext())) : none;
    }

    @Override
    protected void onClick() {
		// A click opens no picker and writes no ringtone; it only calls markFinished.
		new SharedPreferencesEditor().markFinished();
    }

}
