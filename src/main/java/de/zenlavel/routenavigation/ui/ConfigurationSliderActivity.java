/*
 * Reads two power-related flags from the launching intent and adds a battery optimization page for
 * each that applies, then marks the pages ready. Saved state is dropped in both directions, so
 * each creation rebuilds its pages from the intent alone.
 */
package de.zenlavel.routenavigation.ui;

import android.content.Intent;
import android.os.Bundle;

import app.ui.BaseActivity;

/**
 * Configuration activity showing {@link BatteryOptimizationFragment}s.
 */

public class ConfigurationSliderActivity extends BaseActivity {

    private boolean ignoringBatteryOptimization;
    private boolean customPowerManagement;

    private void showPowerSettings() {
        if (!ignoringBatteryOptimization)
            addFragment(new BatteryOptimizationFragment
                    ("battery.optimization"));
        if (customPowerManagement)
            addFragment(new BatteryOptimizationFragment
                    ("custom.power.management"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        Intent intent = getIntent();
        // Boolean.valueOf gives true only for the text "true" in any case, so a missing extra
        // counts as false: that shows the battery optimization page and leaves out the custom
        // power management one.
        ignoringBatteryOptimization = Boolean.valueOf(intent
                .getStringExtra("ignoringBatteryOptimization"));
        customPowerManagement = Boolean.valueOf(intent
                .getStringExtra("customPowerManagementSettings"));
        showPowerSettings();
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
