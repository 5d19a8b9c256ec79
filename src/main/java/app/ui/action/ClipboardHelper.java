package app.ui.action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import app.services.AnalyticsTracker;

import de.zenlavel.routenavigation.service.Routes;

/**
 * Helper class for clipboard operations.
 */
public class ClipboardHelper {

    /**
     * Copies the given position to the clipboard.
     *
     * @param latitude  The latitude of the position
     * @param longitude The longitude of the position
     * @return True if the operation was successful, false otherwise
     */
    public static boolean copyPosition(double latitude, double longitude) {
        // Any failure, including a missing clipboard service, is recorded and reported as false
        // rather than thrown.
        try {
            ClipboardManager clipboard = (ClipboardManager) Routes.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // For example, 52.5 and 13.4 give "52.5,\n13.4": a comma, then a line break before the
            // longitude.
            ClipData clip = ClipData.newPlainText("Position", latitude + "," + "\n" + longitude);
            clipboard.setPrimaryClip(clip);
            return true;
        } catch (Exception e) {
            AnalyticsTracker.recordException(e);
            return false;
        }
    }
}
