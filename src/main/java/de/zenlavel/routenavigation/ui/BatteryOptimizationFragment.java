/*
 * Provides a setup step whose layout and settings button depend on a stored key string: the view
 * is inflated from one of two layouts, and its button opens either power-management or
 * battery-optimization settings through AppConfig. Framework state for the superclass is dropped
 * by handing it null or an empty Bundle, while the key alone round-trips through the
 * instance-state bundle. The background colour applied to the view and the one reported to the
 * step host use the same resource id.
 */
package de.zenlavel.routenavigation.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import res.ColorIds;
import app.res.IdIds;
import res.StringIds;
import app.ui.action.AppConfig;
import steps.BaseStepFragment;

/**
 * Shows one of two settings steps chosen by settingsKey; the no-arg constructor keeps the battery
 * key. The framework recreates fragments through the no-arg constructor, so the key is saved with
 * the instance state and read back from it in onCreate.
 */
public class BatteryOptimizationFragment extends BaseStepFragment {
    /**
     * Must equal one of the two keys compared in onCreateView; each of those keys selects a
     * layout.
     */
    private String settingsKey = "battery.optimization";
    private Button actionButton;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // The superclass gets null, so it never restores earlier state; only the key is read from
        // the bundle below.
        super.onCreate(null);
        if (savedInstanceState != null)
            settingsKey = savedInstanceState.getString("settingsKey", settingsKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View layout = null;
        // The chain covers just two keys; the background call after it needs one of them to have
        // matched so layout is set.
        if (settingsKey.equals("custom.power.management")) {
            layout = inflater.inflate(ColorIds.customPowerManagementStep, container, false);
            actionButton = layout.findViewById(IdIds.settingsButton);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener uses the clicked view's context, so it works even if the
                    // fragment is later detached.
                    AppConfig.openPowerManagementSettings(v.getContext());
                }
            });
        } else if (settingsKey.equals("battery.optimization")) {
            layout = inflater.inflate(ColorIds.batteryOptimizationStep, container, false);
            actionButton = layout.findViewById(IdIds.settingsButton);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConfig.openBatteryOptimizationSettings(v.getContext());
                }
            });
        }
        // Uses the same colour id that getBackgroundColorRes returns, so view and host agree on
        // the step colour.
        layout.setBackgroundColor(getResources().getColor(StringIds.batteryStepColor, null));
        return layout;
    }

    @Override
    public void onSaveInstanceState(@Nullable Bundle savedInstanceState) {
        // Skip saving the fragment state; only the key is kept.
        super.onSaveInstanceState(new Bundle());
        // Written under the same "settingsKey" name that onCreate reads back.
        savedInstanceState.putString("settingsKey", settingsKey);
    }

    @Override
    public int getBackgroundColorRes() {
        return StringIds.batteryStepColor;
    }

    @Override
    public int getButtonColorRes() {
        return StringIds.stepSecondaryColor;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        // Passing null keeps restored view state from being applied, matching onCreate.
        super.onViewStateRestored(null);
    }

    public BatteryOptimizationFragment() {

    }

    public BatteryOptimizationFragment(String settingsKey) {
        this.settingsKey = settingsKey;
    }
}
