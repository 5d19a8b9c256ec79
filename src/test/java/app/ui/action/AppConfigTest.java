/*
 * Checks AppConfig's answers against Android state that Robolectric lets the test set: granted
 * permissions, battery optimisation, the location switch and installed activities, plus the
 * file-name input filter and checkpoint validity. Each step changes one piece of state and asks
 * again, so each assertion pair shows which change flips which answer.
 */
package app.ui.action;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.location.LocationManager;
import android.os.PowerManager;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.route.NavigationCheckpoint;

/** The checks of AppConfig that answer from Android's state. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    /**
     * Robolectric's application for the test. AppConfig's static checks take no context, yet they
     * see the grants and settings made on it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void permissionChecksFollowWhatTheUserGranted() {
        // Nothing is granted at the start, so all three checks are false.
        assertFalse(AppConfig.hasLocationPermission());
        assertFalse(AppConfig.hasStoragePermission());
        assertFalse(AppConfig.isFileAccessAllowed());

        // Approximate location alone is not enough for navigation.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        assertFalse(AppConfig.hasLocationPermission());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(AppConfig.hasLocationPermission());

        // Reading a given file needs only the read permission; storage as a whole needs both.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(AppConfig.isFileAccessAllowed());
        assertFalse(AppConfig.hasStoragePermission());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(AppConfig.hasStoragePermission());

        // Withdrawing read turns both checks off again, although write is still granted.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertFalse(AppConfig.isFileAccessAllowed());
        assertFalse(AppConfig.hasStoragePermission());
    }

    @Test
    public void deviceStateChecksFollowTheSystemSettings() {
        PowerManager power = app.getSystemService(PowerManager.class);
        assertFalse(AppConfig.isIgnoringBatteryOptimizations());
        // The flag is set per package, here for this app's own package name.
        shadowOf(power).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertTrue(AppConfig.isIgnoringBatteryOptimizations());

        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertFalse(AppConfig.isLocationEnabled());
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(true);
        assertTrue(AppConfig.isLocationEnabled());

        assertFalse(AppConfig.hasCustomPowerManagement());
        // The check turns true once the package manager can resolve this vendor's power-management
        // activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
        assertTrue(AppConfig.hasCustomPowerManagement());
    }

    @Test
    public void fileNameInputDropsOnlyForbiddenCharacters() {
        EditText name = new EditText(app);
        name.setFilters(new InputFilter[]{AppConfig.fileNameFilter});
        // The colon, slash and question mark go and the space stays, so "Tour: Berlin/Potsdam?"
        // becomes "Tour BerlinPotsdam".
        name.setText("Tour: Berlin/Potsdam?");
        assertEquals("Tour BerlinPotsdam", name.getText().toString());
        // Umlauts, parentheses, dashes, underscores, dots and digits all pass unchanged.
        name.setText("Ünterwegs 2 (alt) – Teil_1.gpx");
        assertEquals("Ünterwegs 2 (alt) – Teil_1.gpx", name.getText().toString());
        // Backslash, asterisk, double quote, angle brackets, pipe and the newline are dropped as
        // well.
        name.setText("a\\b*c\"d<e>f|g\n");
        assertEquals("abcdefg", name.getText().toString());
    }

    @Test
    public void onlyARecentRealFixStandsForThePosition() {
        NavigationCheckpoint fix = new NavigationCheckpoint(52.5, 13.4, 30, 5f, 0f, LocationManager.GPS_PROVIDER);
        assertTrue(AppConfig.isCheckpointValid(fix));
        // Stamped 31 seconds in the past, the same fix is already too old.
        fix.setTimestamp(System.currentTimeMillis() - 31000);
        assertFalse(AppConfig.isCheckpointValid(fix));
        NavigationCheckpoint placeholder = new NavigationCheckpoint(
                de.zenlavel.routenavigation.service.GeoDataService.createMountEverestLocation());
        // The placeholder location from GeoDataService is rejected as well.
        assertFalse(AppConfig.isCheckpointValid(placeholder));
    }
}
