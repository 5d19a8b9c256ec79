/*
 * Builds the onboarding pages from five flags passed as string extras, then marks them ready.
 * Which pages appear depends on whether the first start is done and which permissions are missing.
 * Finishing stores the current time as the last sync and then calls
 * AnalyticsTracker.restartAppAfter with 50.
 */
package de.zenlavel.routenavigation.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import app.res.DrawableIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.services.AnalyticsTracker;
import app.ui.BaseActivity;
import app.ui.PermissionRequestBuilder;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;

/**
 * Onboarding activity showing {@link PowerManagementFragment},
 * {@link BatteryOptimizationFragment}, {@link ExternalLinkFragment} and
 * permission requests.
 */
public class OnboardingActivity extends BaseActivity {

    private boolean firstStartDone;
    private boolean locationGranted;
    private boolean storageGranted;
    private boolean batteryOptimizationIgnored;
    private boolean customPowerManagementSet;

    private void showPowerSettings() {
        if (!batteryOptimizationIgnored)
            addFragment(new BatteryOptimizationFragment
                    ("battery.optimization"));
        if (customPowerManagementSet)
            addFragment(new BatteryOptimizationFragment
                    ("custom.power.management"));
    }

    private void showPowerManagementHint() {
        addSlide(new PowerManagementFragment(), null);
    }

    /**
     * Fine and coarse location are asked for on a single slide.
     */
    private void requestLocationPermission() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        addSlide(new PermissionRequestBuilder().backgroundColor(StringIds.onboarding_background).accentColor(
                StringIds.accent).image(DrawableIds.location_permission_image
        ).permissions(permissions).title(String.valueOf(getText
                (StyleIds.location_permission_title))).description((String.valueOf(getText
                (StyleIds.location_permission_description)))).build(), null);
    }

    private void requestStoragePermission() {
        String[] permissions = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };

        addSlide(new PermissionRequestBuilder().backgroundColor(StringIds.onboarding_background)
                .accentColor(StringIds.accent).image(DrawableIds.storage_permission_image).permissions(permissions)
                .title(String.valueOf(getText(StyleIds.storage_permission_title)))
                .description(String.valueOf(getText(StyleIds.storage_permission_description))).build(), null);
    }

    private void showFirstStart() {
        addFragment(new ExternalLinkFragment());
    }

    /**
     * Prevent the user from going back in the onboarding process.
     */
    @Override
    public void onBackPressed() {}

    @Override
    public void finishOnboarding() {
        // store the current time as last sync date
        new SharedPreferencesEditor().setLastSync(System.currentTimeMillis());
        AnalyticsTracker.restartAppAfter(50);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means the base activity never sees restored
        // state. Together with the empty bundles in onSaveInstanceState and
        // onRestoreInstanceState, this means the page list comes only from the intent.
        super.onCreate(null);
        Intent intent = getIntent();
        // Each flag is true only when its extra is the text "true" in any case. A missing extra
        // counts as false, so the first start page and every permission page are then included.
        firstStartDone = Boolean.valueOf(intent
                .getStringExtra("isFirstStartUpDone"));
        locationGranted = Boolean.valueOf(intent
                .getStringExtra("permissionsGrantedLocation"));
        storageGranted = Boolean.valueOf(intent
                .getStringExtra("permissionsGrantedStorage"));
        batteryOptimizationIgnored = Boolean.valueOf(intent
                .getStringExtra("ignoringBatteryOptimization"));
        customPowerManagementSet = Boolean.valueOf(intent
                .getStringExtra("customPowerManagementSettings"));
        // When the first start is pending and a permission is missing, the pages are the intro,
        // the missing permission requests, the power settings and the power management hint.
        // Otherwise the power settings pages are skipped. For example, a pending first start with
        // both permissions granted gives only the intro and the hint, and a finished first start
        // with location missing gives the location request and the hint.
        if (!firstStartDone && (!locationGranted || !storageGranted)) {
            showFirstStart();
            if (!locationGranted) requestLocationPermission();
            if (!storageGranted) requestStoragePermission();
            showPowerSettings();
            showPowerManagementHint();
        } else {
            if (!firstStartDone) showFirstStart();
            if (!locationGranted) requestLocationPermission();
            if (!storageGranted) requestStoragePermission();
            showPowerManagementHint();
        }
        // Runs after every page for this launch has been added.
        setPagesReady(true);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(new Bundle());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(new Bundle());
    }

}
