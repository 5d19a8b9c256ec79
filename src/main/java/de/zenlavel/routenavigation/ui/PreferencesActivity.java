/*
 * Hosts the settings screen: a PreferenceFragmentCompat whose preference summaries begin with a
 * bracketed line showing the current value, plus an import of offline map files. onCreate attaches
 * or recovers the fragment into the static settingsFragment field, which the fragment's change
 * listeners and the refresh methods all go through. It also registers the activity on the default
 * SharedPreferences until onDestroy. Map import runs in an AsyncTask started from onActivityResult
 * with request code 2 or 3; onCreate and onNewIntent also reach it for ATTACH_DATA intents, and it
 * ends by refreshing the offline-maps summary. A write to the pick-ringtone key opens a ringtone
 * picker, and its result (request code 5) is stored and shown in the ringtone summary.
 */
package de.zenlavel.routenavigation.ui;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.text.SpannableString;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import app.services.AnalyticsTracker;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.preference.MapTypePreference;
import de.zenlavel.routenavigation.preference.OfflineMapsPreference;
import de.zenlavel.routenavigation.preference.RingtonePreference;
import de.zenlavel.routenavigation.preference.SamplingRatePreference;
import de.zenlavel.routenavigation.preference.TurningInstructionsPreference;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.IdIds;
import app.res.StyleIds;
import app.route.AppState;
import app.route.MapStyles;
import app.route.NavigationMode;
import app.ui.action.AppConfig;
import app.ui.action.LocaleContextWrapper;

import java.io.File;
import java.util.Locale;
import java.util.Set;

/**
 * Activity that shows all preferences
 */
public class PreferencesActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Name of the intent extra that start fills and onCreate reads; the next two fields are the
     * values onCreate recognises for it.
     */
    public static String customIntentExtra = "custom-intent-extra";
    public static String openPreferenceMapType = "open-preference-map-type";
    public static String openPreferenceOfflineMaps = "open-preference-offline-maps";
    /**
     * Shared between the activity and the fragment's change listeners, and reassigned in every
     * onCreate, so summary updates always reach the fragment of the latest activity instance.
     */
    protected static SettingsFragment settingsFragment;

    /**
     * preferenceToOpen may be null to open the plain list. With REORDER_TO_FRONT an existing
     * instance is brought forward, and onNewIntent reads only categories, so the extra is acted on
     * only when onCreate runs.
     */
    public static void start(Context context, String preferenceToOpen) {
        Intent intent = new Intent(context, PreferencesActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (preferenceToOpen != null) {
            intent.putExtra(customIntentExtra, preferenceToOpen);
        }
        context.startActivity(intent);
    }

    /**
     * initSummary calls getString on the fragment, which throws IllegalStateException while the
     * fragment is not attached; that case is recorded and otherwise ignored.
     */
    private void refreshRingtoneSummary() {
        try {
            settingsFragment.initSummary(StyleIds.prefRingtone, StyleIds.prefRingtoneSummary);
        } catch (IllegalStateException e) {
            AnalyticsTracker.recordException(e);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration configuration) {
        // The locale stored in preferences wins; the current locale of this activity is only the
        // fallback when nothing is stored.
        Locale locale = new SharedPreferencesEditor().getLocale();
        if (locale == null) {
            locale = LocaleContextWrapper.currentLocale(this);
        }
        // Only the language code is passed on, so the override is built from the language alone.
        configuration.setLocale(LocaleContextWrapper.localeForLanguage(locale.getLanguage()));
        super.applyOverrideConfiguration(configuration);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // When no wrapper is returned, the unwrapped context is attached instead.
        ContextWrapper wrapper = LocaleContextWrapper.wrapWithPreferredLocale(context);
        if (wrapper != null) {
            super.attachBaseContext(wrapper);
        } else {
            super.attachBaseContext(context);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes 2 and 3 both import a map file from the returned URI; 3 also deletes the
        // source file after a successful import. onCreate and onNewIntent reuse code 3 with result
        // RESULT_OK for ATTACH_DATA intents.
        if (requestCode == 2 || requestCode == 3) {
            if (resultCode != -1) {
                return;
            }
            // Read on the main thread and captured as final so the background task can use the
            // URI.
            final Uri data = intent.getData();
            new AsyncTask<String, String, Boolean>() {
                // exception carries a failure from doInBackground to onPostExecute. fileName keeps
                // its default when reading the display name fails.
                private Exception exception;
                private File mapDir;
                private String fileName = "DefaultFileName.map";
                private String extension = "";

                @Override
                protected void onPreExecute() {
                    // Reset before each run. A finishing activity skips the dialog and window
                    // flags but still lets the task run.
                    this.exception = null;
                    if (PreferencesActivity.this.isFinishing()) {
                        return;
                    }
                    AppState.setLoadingInProgress(true);
                    Dialogs.showTextDialog(PreferencesActivity.this, PreferencesActivity.this.getString(StyleIds.importingMap));
                    // The window ignores touches and keeps the screen on while the import runs;
                    // onPostExecute clears these flags again.
                    PreferencesActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    PreferencesActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                    PreferencesActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    boolean result = false;
                    boolean imported = true;
                    try {
                        String name = LocalFileStorageService.getDisplayName(data);
                        this.fileName = name;
                        // The last four characters of the display name, so "alps.zip" gives
                        // ".zip". A name shorter than four characters throws here; the catch below
                        // records it, and the user sees the support dialog.
                        this.extension = name.substring(name.length() - 4, this.fileName.length());
                        File[] importedFiles = null;
                        // Imported maps go into the "osmdroid" storage directory, which is created
                        // on first use.
                        this.mapDir = LocalFileStorageService.getStorageFile("osmdroid", null);
                        if (!this.mapDir.exists()) {
                            this.mapDir.mkdirs();
                        }
                        // A zip is unpacked and a .map file is copied; either counts as failed
                        // when no files come back or the first entry is null. Any other extension
                        // sets the FileOrTypeIncompatible exception that onPostExecute turns into
                        // the download-error dialog.
                        if (this.extension.trim().toLowerCase().endsWith(".zip")) {
                            importedFiles = LocalFileStorageService.unzipMapFiles(data, this.mapDir);
                            if (importedFiles == null || importedFiles.length <= 0 || importedFiles[0] == null) {
                                imported = false;
                            }
                        } else if (this.extension.trim().toLowerCase().endsWith(".map")) {
                            importedFiles = LocalFileStorageService.importUriToFiles(data, this.mapDir);
                            if (importedFiles == null || importedFiles.length <= 0 || importedFiles[0] == null) {
                                imported = false;
                            }
                        } else {
                            this.exception = new UnsupportedOperationException("FileOrTypeIncompatible");
                            imported = false;
                        }
                        if (imported && importedFiles != null && importedFiles.length > 0) {
                            // Files that cannot build a tile provider are all deleted, and the
                            // thrown exception lands in the catch below, which selects the
                            // incompatible-file dialog.
                            if (SetupFragment.createMapTileProvider(importedFiles, PreferencesActivity.this, "default.xml", "mf-default") == null) {
                                for (int i = 0; i < importedFiles.length; i++) {
                                    importedFiles[i].delete();
                                }
                                throw new UnsupportedOperationException("FileOrTypeIncompatible");
                            }
                            new AnalyticsTracker().logImportMap(this.fileName);
                            // Code 3 is the path used for ATTACH_DATA intents, where the source
                            // file is removed once the import has succeeded.
                            if (requestCode == 3) {
                                File file = LocalFileStorageService.uriToFile(data);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        } else {
                            // On failure, any file in the map directory that carries the display
                            // name is removed, so a partial copy does not stay behind.
                            File file = new File(this.mapDir, this.fileName);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                        result = imported;
                    } catch (Exception e) {
                        this.exception = e;
                        String message = e.getMessage();
                        // Messages containing "FileAlreadyExists" in any letter case are expected
                        // and not recorded; a null message is recorded.
                        if (message == null || !message.toLowerCase().contains("FileAlreadyExists".toLowerCase())) {
                            AnalyticsTracker.recordException(e);
                        }
                    }
                    // True only when a file was imported and nothing threw.
                    return Boolean.valueOf(result);
                }

                @Override
                protected void onPostExecute(Boolean imported) {
                    // The tile cache is cleared and the offline-maps summary refreshed whatever the
                    // outcome.
                    LocalFileStorageService.clearTileCache();
                    PreferencesActivity.this.refreshOfflineMapsSummary();
                    // A failure with a known message prefix shows a matching dialog; any other
                    // exception, or a false result without an exception, shows the support dialog.
                    // Dialogs are skipped while the activity is finishing.
                    if (this.exception != null && !PreferencesActivity.this.isFinishing()) {
                        Exception exc = this.exception;
                        if (exc instanceof UnsupportedOperationException) {
                            String message = exc.getMessage();
                            if (message.startsWith("FileAlreadyExists")) {
                                Dialogs.showAlertNoticeDialog(PreferencesActivity.this);
                            } else if (message.startsWith("FileOrTypeIncompatible")) {
                                Dialogs.showDownloadErrorDialog(PreferencesActivity.this, "*.map | *.zip");
                            }
                        } else {
                            Dialogs.showSupportDialog(PreferencesActivity.this);
                        }
                    } else if (!imported.booleanValue() && !PreferencesActivity.this.isFinishing()) {
                        Dialogs.showSupportDialog(PreferencesActivity.this);
                    }
                    // After a successful import, a current map type that is neither a Mapsforge
                    // nor an elevation layer leads to markCancelled, and the maps dialog opens so
                    // the user can pick the new map.
                    if (imported.booleanValue()) {
                        SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
                        if (!MapStyles.isMapsforgeOrElevationLayer(sharedPreferencesEditor.getMapType())) {
                            sharedPreferencesEditor.markCancelled();
                        }
                        if (!PreferencesActivity.this.isFinishing()) {
                            new OfflineMapsPreference(PreferencesActivity.this, null).showMapsDialog();
                        }
                    }
                    // Cleanup runs inside a try so that a failure here, such as a missing progress
                    // dialog, is recorded instead of crashing the activity.
                    try {
                        if (AppState.getNoOfflineMapsDialog() != null) {
                            AppState.getNoOfflineMapsDialog().dismiss();
                        }
                        AppState.getProgressDialog().dismiss();
                        AppState.setLoadingInProgress(false);
                        PreferencesActivity.this.getWindow().clearFlags(16);
                        // Undoes the screen-on flags that onPreExecute added.
                        PreferencesActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
                        PreferencesActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } catch (Exception e) {
                        AnalyticsTracker.recordException(e);
                    }
                }
            }.execute(new String[]{null});
        } else if (requestCode == 5) {
            if (resultCode == RESULT_OK && intent != null) {
                // A null picked URI means the silent entry was chosen, so the silent ringtone
                // string is stored instead of a URI.
                Uri pickedUri = intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
                SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
                if (pickedUri != null) {
                    sharedPreferencesEditor.setRingtone(String.valueOf(pickedUri));
                } else {
                    sharedPreferencesEditor.setRingtone(getString(StyleIds.silentRingtone));
                }
                refreshRingtoneSummary();
            } else {
                super.onActivityResult(requestCode, resultCode, intent);
            }
        }
    }

    /**
     * Finishes this screen and opens the parent activity declared for it.
     */
    public void onClickFabBack(View view) {
        NavUtils.navigateUpFromSameTask(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new fragment is built on every create. On restore it is replaced by the one the
        // fragment manager recreated, so the static field points at the fragment actually shown.
        settingsFragment = new SettingsFragment();
        setContentView(ColorIds.activityPreferences);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(IdIds.settingsContainer, settingsFragment).commit();
        } else {
            settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentById(IdIds.settingsContainer);
        }
        // Registered on the application context's default preferences and unregistered in
        // onDestroy, so changes from any screen reach this listener only while the activity
        // exists.
        PreferenceManager.getDefaultSharedPreferences(Routes.getAppContext()).registerOnSharedPreferenceChangeListener(this);
        Set<String> categories = getIntent().getCategories();
        String preferenceToOpen = getIntent().getStringExtra(customIntentExtra);
        // An ATTACH_DATA intent starts an import with code 3, which also deletes the source file;
        // otherwise the extra may open the offline-maps or map-type dialog at once.
        if (categories != null && categories.contains(Intent.ACTION_ATTACH_DATA)) {
            onActivityResult(3, RESULT_OK, getIntent());
        } else if (preferenceToOpen != null && preferenceToOpen.equals(openPreferenceOfflineMaps)) {
            new OfflineMapsPreference(this, null).showMapsDialog();
        } else if (preferenceToOpen != null && preferenceToOpen.equals(openPreferenceMapType)) {
            new MapTypePreference(this, null).showMapTypeDialog();
        }
    }

    /**
     * getIntent is not replaced here, and intents without ATTACH_DATA are ignored, including a new
     * preference-to-open extra.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Set<String> categories = intent.getCategories();
        if (categories != null && categories.contains(Intent.ACTION_ATTACH_DATA)) {
            onActivityResult(3, RESULT_OK, intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(Routes.getAppContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A null key carries no preference to act on and is ignored.
        if (key == null) {
            return;
        }
        // The Google map style is one of the map types, so it is handed on as the map type.
        if (key.equals(getString(StyleIds.prefMapStyle))) {
            // "gm-standard" is used when the key has no stored value.
            new SharedPreferencesEditor().setMapType(sharedPreferences.getString(key, "gm-standard"));
        }
        if (key.equals(getString(StyleIds.prefPickRingtone))) {
            // The picker lists notification sounds, including the default and silent entries, and
            // it is opened through a chooser with request code 5 so that onActivityResult stores
            // the choice.
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            Uri uri = Settings.System.DEFAULT_NOTIFICATION_URI;
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, uri);
            SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
            String ringtoneUri = sharedPreferencesEditor.getRingtone();
            // The preselection comes from getRingtone. Null preselects the default notification
            // sound, an empty string preselects nothing, and anything else is parsed as a URI.
            if (ringtoneUri != null) {
                if (ringtoneUri.length() == 0) {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Parcelable) null);
                } else {
                    intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(ringtoneUri));
                }
            } else {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, uri);
            }
            startActivityForResult(Intent.createChooser(intent, getString(StyleIds.pickRingtoneTitle)), 5);
        }
    }

    /**
     * Each refresh method rebuilds one summary through the static fragment and records an
     * IllegalStateException from a detached fragment.
     */
    public void refreshMapTypeSummary() {
        try {
            settingsFragment.initSummary(StyleIds.prefMapType, StyleIds.prefMapTypeSummary);
        } catch (IllegalStateException e) {
            AnalyticsTracker.recordException(e);
        }
    }

    /**
     * Called from the import's onPostExecute; here a detached fragment is ignored without being
     * recorded.
     */
    public void refreshOfflineMapsSummary() {
        try {
            settingsFragment.initSummary(StyleIds.prefOfflineMaps, StyleIds.prefOfflineMapsSummary);
        } catch (IllegalStateException ignored) {
        }
    }

    public void refreshSamplingRateSummary() {
        try {
            settingsFragment.initSummary(StyleIds.prefSamplingRate, StyleIds.prefSamplingRateSummary);
        } catch (IllegalStateException e) {
            AnalyticsTracker.recordException(e);
        }
    }

    public void refreshTurningInstructionsSummary() {
        try {
            settingsFragment.initSummary(StyleIds.prefTurningInstructions, StyleIds.prefTurningInstructionsSummary);
        } catch (IllegalStateException e) {
            AnalyticsTracker.recordException(e);
        }
    }

    public void refreshRouteColorSummary() {
        try {
            settingsFragment.initSummary(StyleIds.prefRouteColor, StyleIds.prefRouteColorSummary);
        } catch (IllegalStateException e) {
            AnalyticsTracker.recordException(e);
        }
    }

    public void refreshVoiceSummary() {
        try {
            settingsFragment.initSummary(StyleIds.prefVoice, StyleIds.prefVoiceSummary);
        } catch (IllegalStateException e) {
            AnalyticsTracker.recordException(e);
        }
    }

    /**
     * Declared static so the fragment manager can recreate it without an activity instance.
     * Preferences are inflated from the preferences resource.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(DimenIds.preferences, rootKey);
        }

        /**
         * Replaces everything up to the first newline of oldSummary with the new bracketed value.
         * For example, label "Imperial" and oldSummary "[ Metric ]\nUnits shown" give
         * "[ Imperial ]\nUnits shown". Without a newline, indexOf returns -1, so the whole old text
         * is kept behind the new line.
         */
        public void updateSummary(Preference preference, String label, String oldSummary) {
            String fixedSummary = oldSummary.substring(oldSummary.indexOf("\n") + 1);
            preference.setSummary(new SpannableString("[ " + label + " ]\n" + fixedSummary));
        }

        /**
         * keyRes is the string id of the preference key and summaryRes that of its fixed summary. The key must
         * exist in the resource, since findPreference otherwise returns null and this throws.
         * Installs a change listener, then builds the initial summary.
         */
        public void initSummary(int keyRes, int summaryRes) {
            Preference preference = findPreference(getString(keyRes));
            preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // For a ListPreference the new value is matched against the entry values and
                    // the entry at the same index becomes the label, the last match winning, and
                    // no match leaving it empty. Ringtone, turning-instructions and sampling-rate
                    // preferences compute the label themselves; the sampling rate value must parse
                    // as an integer or this throws. The value line of the current summary is then
                    // replaced, and returning true lets the new value be saved.
                    String label;
                    String value = newValue.toString();
                    if (preference instanceof ListPreference) {
                        ListPreference listPreference = (ListPreference) preference;
                        CharSequence[] entryValues = listPreference.getEntryValues();
                        CharSequence[] entries = listPreference.getEntries();
                        label = "";
                        for (int index = 0; index < entryValues.length; index++) {
                            if (String.valueOf(entryValues[index]).equals(value)) {
                                label = String.valueOf(entries[index]);
                            }
                        }
                    } else {
                        label = "";
                    }
                    if (preference instanceof RingtonePreference) {
                        label = ((RingtonePreference) preference).getRingtoneTitle();
                    }
                    if (preference instanceof TurningInstructionsPreference) {
                        label = ((TurningInstructionsPreference) preference).getInstructionsSummary(value.equals(Boolean.TRUE.toString()));
                    }
                    if (preference instanceof SamplingRatePreference) {
                        label = ((SamplingRatePreference) preference).getRateLabel(Integer.valueOf(value));
                    }
                    String charSequence = preference.getSummary().toString();
                    PreferencesActivity.settingsFragment.updateSummary(preference, label, charSequence);
                    return true;
                }
            });
            // getEntry is null when no value is stored, and String.valueOf turns it into the text
            // "null", which the check below treats like an empty label.
            String label = preference instanceof ListPreference ? String.valueOf(((ListPreference) preference).getEntry()) : "";
            if (preference instanceof RingtonePreference) {
                label = ((RingtonePreference) preference).getRingtoneTitle();
            }
            if (preference instanceof OfflineMapsPreference) {
                label = ((OfflineMapsPreference) preference).getFileCountSummary();
            }
            if (preference instanceof MapTypePreference) {
                label = ((MapTypePreference) preference).getMapTypeLabel(new SharedPreferencesEditor().getMapType());
            }
            if (preference instanceof TurningInstructionsPreference) {
                label = ((TurningInstructionsPreference) preference).getInstructionsSummary(new SharedPreferencesEditor().isTurningInstructionsEnabled());
            }
            if (preference instanceof SamplingRatePreference) {
                label = ((SamplingRatePreference) preference).getRateLabel(new SharedPreferencesEditor().getSamplingRate());
            }
            // With label "Metric" and fixed summary "Units shown", the result is "[ Metric
            // ]\nUnits shown"; with no label it is just "Units shown".
            String summary = getString(summaryRes);
            String valueLine = "";
            if (!label.equals("null") && !label.equals("")) {
                valueLine = "[ " + label + " ]\n";
            }
            preference.setSummary(new SpannableString(valueLine + summary));
        }

        /**
         * super.onCreate inflates the preferences first, so the findPreference calls below find
         * them. Every key named here must exist in the resource, or the lookup returns null and
         * the call on it throws.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initSummary(StyleIds.prefMapType, StyleIds.prefMapTypeSummary);
            initSummary(StyleIds.prefOfflineMaps, StyleIds.prefOfflineMapsSummary);
            initSummary(StyleIds.prefDisplay, StyleIds.prefDisplaySummary);
            initSummary(StyleIds.prefUnits, StyleIds.prefUnitsSummary);
            initSummary(StyleIds.prefLanguage, StyleIds.prefLanguageSummary);
            initSummary(StyleIds.prefMapStyle, StyleIds.prefMapStyleSummary);
            initSummary(StyleIds.prefTurningInstructions, StyleIds.prefTurningInstructionsSummary);
            initSummary(StyleIds.prefRingtone, StyleIds.prefRingtoneSummary);
            initSummary(StyleIds.prefSamplingRate, StyleIds.prefSamplingRateSummary);
            initSummary(StyleIds.prefVoice, StyleIds.prefVoiceSummary);
            initSummary(StyleIds.prefRouteColor, StyleIds.prefRouteColorSummary);
            SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
            NavigationMode navigationMode = NavigationMode.getInstance();
            // Beta depends on configuration, map style on whether the current map type has styles,
            // the next six on an active navigation, simulation or recording, and battery
            // optimization on whether it is already ignored.
            if (!AppConfig.isBetaEnabled()) {
                findPreference(getString(StyleIds.prefBeta)).setVisible(false);
            }
            if (!MapStyles.isGoogleLayer(sharedPreferencesEditor.getMapType())) {
                findPreference(getString(StyleIds.prefMapStyle)).setVisible(false);
            }
            if (navigationMode.isNavigating() || navigationMode.isSimulating() || navigationMode.isRecording()) {
                findPreference(getString(StyleIds.prefOfflineMaps)).setVisible(false);
                findPreference(getString(StyleIds.prefSamplingRate)).setVisible(false);
                findPreference(getString(StyleIds.prefTracking)).setVisible(false);
                findPreference(getString(StyleIds.prefAutoRecord)).setVisible(false);
                findPreference(getString(StyleIds.prefRouteColor)).setVisible(false);
                findPreference(getString(StyleIds.prefSync)).setVisible(false);
            }
            if (AppConfig.isIgnoringBatteryOptimizations()) {
                findPreference(getString(StyleIds.prefBatteryOptimization)).setVisible(false);
            }
        }
    }
}
