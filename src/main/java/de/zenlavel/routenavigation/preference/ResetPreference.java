/*
 * Shows a confirmation dialog when this preference is clicked and, on confirmation, resets the app
 * to its defaults. The path is onClick to showResetDialog, then the positive button to resetAll.
 * resetAll wipes the default shared preferences and reapplies the XML defaults, keeping the last
 * sync time it read beforehand. It then clears the tile cache and finishes the hosting
 * PreferencesActivity.
 */
package de.zenlavel.routenavigation.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.StyleIds;
import app.services.AnalyticsTracker;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Custom Preference containing a confirmation dialog to reset application.
 */
public class ResetPreference extends Preference {

    public ResetPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resets the application to default.
     */
	public void resetAll() {
		//preserve last sync time
		SharedPreferencesEditor sp = new SharedPreferencesEditor();
		// The last sync time must be read before clear(), which erases it along with every other
		// key.
		long lastSync = sp.getLastSyncTime();
		
		//reset preferences
        PreferenceManager.getDefaultSharedPreferences(Routes.getAppContext()).edit()
				.clear()
				.commit();
		// Passing true makes the defaults be read again and written into the now-empty
		// preferences.
		PreferenceManager.setDefaultValues(Routes.getAppContext(), DimenIds.DEFAULTS, true);
		// This runs after setDefaultValues so that no default can overwrite the restored sync
		// time.
		sp.setLastSync(lastSync);
		
		//clear local file storage
		try {
			// Any failure is recorded and swallowed, so the activity is still finished.
			LocalFileStorageService.clearTileCache();
		} catch (Exception e) {
			AnalyticsTracker.recordException(e);
		}
		
		//close preferences
		((PreferencesActivity) getContext()).finish();
	}
	
	/**
	 * Displays a confirmation dialog to reset the application to default.
	 */
    public void showResetDialog() {

    	String yes = getContext().getString(StyleIds.YES),
				no = getContext().getString(StyleIds.NO),
				title = getContext().getString(StyleIds.RESET_TITLE),
				msg = getContext().getString(StyleIds.RESET_MESSAGE);

    	// The dialog cannot be cancelled, so the user must choose a button; the negative button
    	// has no listener and only dismisses.
    	new MaterialAlertDialogBuilder(getContext())
			.setCancelable(false)
			.setTitle(title)
			.setMessage(msg)
			.setNegativeButton(no, null)
			.setPositiveButton(yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					resetAll();
				}
			})
			.setIcon(DrawableIds.RESET_ICON)
			.show();
    } //showResetDialog


	@Override
    protected void onClick() {
    	showResetDialog();
    }
    
}
