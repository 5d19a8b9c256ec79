package de.zenlavel.routenavigation.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import app.ui.action.AppConfig;

/**
 * Its onClick override passes getContext() to AppConfig.openPowerManagementSettings and stores no
 * value of its own.
 */
public class PowerManagementPreference extends Preference {
    public PowerManagementPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onClick() {
        AppConfig.openPowerManagementSettings(getContext()) ;
    }
}
