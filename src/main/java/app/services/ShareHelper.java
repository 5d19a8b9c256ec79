package app.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Locale;

import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;

/**
 * Hands a file or a position to another app through Android's share chooser.
 */
public class ShareHelper {

    /**
     * Shares the file through the app's FileProvider, with read access granted to the receiver.
     */
    public static void shareFile(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, LocalFileStorageService.getFileUri(path));
        String name = path.toLowerCase(Locale.ROOT);
        if (name.endsWith(".zip")) {
            intent.setType("application/zip");
        } else if (name.endsWith(".gpx")) {
            intent.setType("application/gpx+xml");
        } else {
            intent.setType("*/*");
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startChooser(context, intent);
    }

    /**
     * Shares the position as text: degrees, minutes and seconds, then the decimal "lat,lon".
     */
    public static void shareLocation(Context context, double latitude, double longitude) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, GeoDataService.formatCoordinates(latitude, longitude, " ")
                + "\n" + String.format(Locale.ROOT, "%.6f,%.6f", latitude, longitude));
        startChooser(context, intent);
    }

    private static void startChooser(Context context, Intent intent) {
        Intent chooser = Intent.createChooser(intent, null);
        // Outside an activity the chooser needs a task of its own.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
