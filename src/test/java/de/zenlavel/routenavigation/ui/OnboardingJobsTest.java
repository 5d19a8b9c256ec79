/*
 * Robolectric tests for the onboarding pager in OnboardingActivity and for the battery and power
 * screens reached later from MainActivity and the settings. The state the onboarding starts from
 * is passed as string extras built by extras(). Helpers find the pager, the current page fragment
 * and the next button by their position in the view tree. A permission step moves on only after
 * grantAsked has granted the permissions and fed the result back to the activity.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.res.DimenIds;
import app.res.IdIds;
import app.res.StyleIds;
import app.ui.BaseActivity;
import app.ui.PermissionRequestBuilder;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/** J2 onboarding, J3 battery and power settings later on. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingJobsTest {

    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the arguments as key, value pairs; with an odd count the last key reads past the array
     * and throws.
     */
    static Intent extras(Intent intent, String... keysAndValues) {
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        return intent;
    }

    static ViewGroup pager(Activity a) {
        // The pager is taken as the first child of the content root, so these helpers depend on
        // the layout the activity builds.
        return (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Fragment page(BaseActivity a) {
        // The pager's first child is the container of the current page, and the fragment is found
        // by that container's id.
        return a.getSupportFragmentManager().findFragmentById(pager(a).getChildAt(0).getId());
    }

    static Button next(Activity a) {
        // The pager's second child is a bar, and its first child is the next button.
        return (Button) ((ViewGroup) pager(a).getChildAt(1)).getChildAt(0);
    }

    static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void grantAsked(Activity a) {
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Robolectric does not answer permission requests by itself: the grant goes into the
        // shadow first, so checks made while handling the result see it granted, and then the
        // result is delivered by hand.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstStartWalksLinkPermissionsBatteryAndWelcomeThenStoresTheStart() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        // Registers a browser for http VIEW intents, so the link button's intent resolves to an
        // activity.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);

        // First start with nothing granted, battery optimization still active and custom power
        // settings expected, so every step is shown.
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class, extras(
                new Intent(app, OnboardingActivity.class), "isFirstStartUpDone", "false",
                "permissionsGrantedLocation", "false", "permissionsGrantedStorage", "false",
                "ignoringBatteryOptimization", "false", "customPowerManagementSettings", "true")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(page(a) instanceof ExternalLinkFragment);
        click(a.findViewById(IdIds.linkButton));
        assertEquals(Uri.parse("http://www.example.org/about"), shadowOf(app).getNextStartedActivity().getData());
        click(next(a));

        // A permission step is passed only once Android has granted it.
        assertTrue(page(a) instanceof PermissionRequestBuilder.PermissionStep);
        // The step's title is the second child of the page view.
        assertEquals(app.getString(StyleIds.location_permission_title), ((TextView) ((ViewGroup) page(a).getView()).getChildAt(1)).getText().toString());
        // Next without a grant stays on a permission step.
        click(next(a));
        assertTrue(page(a) instanceof PermissionRequestBuilder.PermissionStep);
        // The page's fourth child is the button that asks Android for the permissions.
        click(((ViewGroup) page(a).getView()).getChildAt(3));
        // The location step asks for fine and coarse location in one request.
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions));
        grantAsked(a);
        assertEquals(app.getString(StyleIds.storage_permission_title), ((TextView) ((ViewGroup) page(a).getView()).getChildAt(1)).getText().toString());
        click(((ViewGroup) page(a).getView()).getChildAt(3));
        grantAsked(a);

        assertTrue(page(a) instanceof BatteryOptimizationFragment);
        // The settings button on the battery page opens Android's screen for ignoring battery
        // optimization.
        click(a.findViewById(IdIds.settingsButton));
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Next leads on to a page whose settings button opens the battery saver settings.
        click(next(a));
        // No vendor power manager is installed, so Android's battery saver settings open.
        click(a.findViewById(IdIds.settingsButton));
        assertEquals(Settings.ACTION_BATTERY_SAVER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        click(next(a));

        assertTrue(page(a) instanceof PowerManagementFragment);
        // On the last page the next button is labelled with the power management action.
        assertEquals(app.getString(StyleIds.powerManagementAction), next(a).getText().toString());
        // The last sync time is stored only when the onboarding ends.
        assertFalse(new SharedPreferencesEditor().hasLastSync());
        // The last click ends the onboarding; the app's restart after 50 ms is not waited for here.
        next(a).performClick();
        assertTrue(new SharedPreferencesEditor().hasLastSync());
    }

    @Test
    public void returningStartAsksOnlyForTheMissingPermission() {
        // A stored sync time marks the first start as done. With location already granted, only
        // the storage step is shown, and after it the onboarding goes straight to the power page.
        new SharedPreferencesEditor().setLastSync(System.currentTimeMillis());
        OnboardingActivity a = Robolectric.buildActivity(OnboardingActivity.class, extras(
                new Intent(app, OnboardingActivity.class), "isFirstStartUpDone", "true",
                "permissionsGrantedLocation", "true", "permissionsGrantedStorage", "false")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(StyleIds.storage_permission_title), ((TextView) ((ViewGroup) page(a).getView()).getChildAt(1)).getText().toString());
        click(((ViewGroup) page(a).getView()).getChildAt(3));
        grantAsked(a);
        assertTrue(page(a) instanceof PowerManagementFragment);
    }

    @Test
    public void gpsMissingDialogLeadsToBatterySettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the bubble on the map screen opens a dialog, and its positive button starts
        // ConfigurationSliderActivity.
        click(main.findViewById(IdIds.BUBBLE_LAYOUT));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent slider = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfigurationSliderActivity.class.getName(), slider.getComponent().getClassName());

        ConfigurationSliderActivity a = Robolectric.buildActivity(ConfigurationSliderActivity.class, slider).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(IdIds.settingsButton));
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // On the slider, next after the battery page finishes the activity.
        click(next(a));
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsItemsOpenPowerScreensAndHideWhatIsDone() {
        // A vendor power manager is registered and the app is already ignoring battery
        // optimizations, so the settings show the power item and hide the battery one.
        ComponentName vendor = new ComponentName("com.samsung.android.lool", "com.samsung.android.sm.ui.battery.BatteryActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(vendor);
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        // As every start leaves them: the defaults of the settings screen.
        PreferenceManager.setDefaultValues(app, DimenIds.preferences, true);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Robolectric.buildActivity(PreferencesActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        PreferencesActivity.settingsFragment.findPreference("power_management").performClick();
        assertEquals(vendor, shadowOf(app).getNextStartedActivity().getComponent());
        assertFalse(PreferencesActivity.settingsFragment.findPreference(app.getString(StyleIds.prefBatteryOptimization)).isVisible());
    }
}
