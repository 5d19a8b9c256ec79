/*
 * Lists the stored route recordings as cards, newest first, and offers actions to open, back up,
 * import or start a recording. onCreate picks the card colors by Android version, and onResume
 * calls refreshCards. refreshCards clears the list and rebuilds it: a welcome card on top, an
 * alert card when the preferences hold an unsaved session with enough checkpoints, then one card
 * per recording folder, capped at 25 unless load more was chosen. Each recording card's tag holds
 * its file path, which openRecording turns into preferences entries before closing. Optional JSON
 * details per recording pass through RecordingDeserializer into RecordingInfo, which builds the
 * date title and the distance and duration texts. File picker results arrive in onActivityResult,
 * which handles backup export and zip import.
 */
package de.zenlavel.routenavigation.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.CardProvider;
import com.dexafree.materialList.view.MaterialListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.squareup.picasso.RequestCreator;

import app.route.AppState;
import app.route.DistanceFormatter;
import app.route.RecordedRoute;
import app.services.AnalyticsTracker;
import app.ui.action.AppConfig;
import app.ui.action.LocaleContextWrapper;
import com.dexafree.materialList.card.action.TextViewAction;
import com.dexafree.materialList.listeners.OnDismissCallback;
import com.dexafree.materialList.card.OnActionClickListener;

import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the stored recordings as cards and rebuilds them on every resume. Choosing a card stores
 * that recording in the preferences and closes the activity.
 */
public class TimelineActivity extends AppCompatActivity implements Dialogs.FilePickerScreen {

    /**
     * Looked up again on every refreshCards call and shared with openCardMenu and the swipe
     * callback, so it stays null until the first refresh has run.
     */
    MaterialListView cardListView;

    /**
     * Set in onCreate according to the Android version and read by every card builder.
     * refreshCards first runs from onResume, which comes after onCreate, so the colors are set
     * before any card is built.
     */
    int accentColor, cardBackgroundColor, hintColor, buttonColor, backupButtonColor, dangerColor, detailColor;

    // CARD OPTIONS MENU
    private void openCardMenu(Card card) {
        // Open Options-Menu to edit Card
        Dialogs.showCardActionsDialog(TimelineActivity.this, cardListView, card);
    }

    // Select the recording of the card and close the activity
    private void openRecording(Card card) {
        // The tag is the file path that addRecordingCard and addRecordingCardWithImage store with
        // setTag. Only those cards wire an action to this method.
        String recordFileName = (String) card.getTag();
        File file = new File(recordFileName);
        Uri uri = Uri.fromFile(file);
        // The whole recording is read into one string, which is stored in the preferences rather
        // than handed to the next screen directly.
        String content = LocalFileStorageService.readUriContent(uri); // file content
        // The parent folder of the recording file is the per-recording folder that refreshCards
        // listed under recordings.
        String folderName = file.getParentFile().getName();
        // Only non-default folders are parsed. Their name must be a plain number, or
        // selectDirectory throws NumberFormatException before any settings are written.
        if (!LocalFileStorageService.isDefaultDirectory(folderName)) {
            // The folder name is the timestamp of the recording
            LocalFileStorageService.selectDirectory(folderName);
        }
        // Store the recording file
        SharedPreferencesEditor appSettings = new SharedPreferencesEditor();
        appSettings.setRouteName(file.getName()); // Filename
        appSettings.setRouteContent(content);
        appSettings.markStarted();

        // Closing returns to the previous screen, which loads the recording stored in the
        // preferences.
        this.finish();
    }

    // Add RECORDING CARD
    private void addRecordingCard(MaterialListView listView, String name, final String filename, String fileDetails) {
        String cardButtonShow = getString(R.string.VIEWER);
        // get File path
        String filepath = LocalFileStorageService.getStorageFile("recordings" + File.separator + name, filename).getPath();
        // Recorded files carry their name after the prefix
        if (filename.toLowerCase().contains("Routes-Recorded".toLowerCase())) {
            // Drops the first 16 characters and the last 4. For example,
            // "Routes-Recorded-Walk.gpx" becomes "Walk". The new name only shows when the details
            // below are missing or invalid.
            name = filename.substring(16, filename.length() - 4);
        }

        // The name is the fallback title. It is replaced only when the details parse to a
        // RecordingInfo that passes isValid.
        String cardTitle = name;
        String cardDetails = null;
        // get filedetails
        if (fileDetails != null) {
            // The custom deserializer reads only the three fields the card needs and catches its
            // own errors, so a wrong value type leaves a partly filled object instead of an
            // exception.
            Gson gson = new GsonBuilder().registerTypeAdapter(RecordingInfo.class, new RecordingDeserializer()).create();

            // Convert JSON to Object
            RecordingInfo recInfo = null;
            try {
                // Malformed JSON can still throw while Gson parses the text, before the
                // deserializer runs. The catch then leaves recInfo null and the card keeps its
                // name title.
                recInfo = gson.fromJson(fileDetails, RecordingInfo.class);
            } catch (Exception e) {
                // Without parsable details the card shows the name only
            }

            // isValid needs start time, duration and distance all above zero. This also keeps the
            // division in getAverageSpeedText away from a zero duration.
            if (recInfo != null && recInfo.isValid()) {
                Calendar cal = Calendar.getInstance();
                // The start time is taken as epoch milliseconds and formatted in the device's
                // default time zone.
                cal.setTimeInMillis(recInfo.initialStartTime);

                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
                // The title is the yyyy-MM-dd date followed by the time in the form "(14:05h)".
                cardTitle = dateFormatter.format(cal.getTime()) + " (" + timeFormatter.format(cal.getTime()) + "h)";

                // This variant, used when no preview image exists, also shows the average speed.
                // The thumbnail card leaves it out.
                cardDetails = recInfo.getDistanceText() + "  |  " + recInfo.getDurationText() + "  |  " + recInfo.getAverageSpeedText();
            }
        }

        // Build Card
        Card card = new Card.Builder(this)
                .withProvider(new CardProvider())
                .setLayout(R.layout.action_card)
                .setTitle(cardTitle)
                .setTitleGravity(Gravity.START)
                .setTitleColor(accentColor)
                .setSubtitle(cardDetails)
                .setSubtitleGravity(Gravity.START)
                .setSubtitleColor(hintColor)
                .setDescription(filename)
                .setDescriptionGravity(Gravity.START)
                .setDescriptionColor(hintColor)
                .setBackgroundColor(cardBackgroundColor)
                .setDividerVisible(true)
                .addAction(R.id.first_action, new TextViewAction(this).setText(cardButtonShow).setTextColor(accentColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        // The card passed in is the clicked one, and its tag holds the file path.
                        openRecording(card);
                    }
                }))
                .addAction(R.id.second_action, new TextViewAction(this).setText("     \u2022 \u2022 \u2022").setTextColor(accentColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        openCardMenu(card);

                    }
                }))
                .endConfig()
                .setDismissible()
                .setTag(filepath)
                .build();
        // Appended, so recording cards follow the welcome card and any unsaved-data card, in the
        // order refreshCards walks the folders.
        listView.getAdapter().add(card);
    }

    // Add MORE DATA CARD
    private void addMoreDataCard(final MaterialListView listView) {
        String cardButtonMore = getString(R.string.ACTION_LOAD_MORE);
        // The button label is inserted upper-cased into the message, so the text names the button
        // to press.
        String cardMessage = getString(R.string.recording_card_more_data_message, cardButtonMore.toUpperCase());

        Card card = new Card.Builder(this)
                .withProvider(new CardProvider())
                .setLayout(R.layout.action_card)
                .setDescription(cardMessage)
                .setDescriptionColor(detailColor)
                .setBackgroundColor(dangerColor)
                .setDividerVisible(true)
                .addAction(R.id.first_action, new TextViewAction(this).setText(cardButtonMore).setTextColor(buttonColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        // Rebuilds the whole list without the 25-entry cap. The next onResume
                        // brings the cap back.
                        refreshCards(true);
                    }
                }))
                .endConfig()
                .build();
        listView.getAdapter().add(card);
    }

    // Add EMPTY CARD
    private void addEmptyCard(MaterialListView listView) {
        String cardTitle = getString(R.string.NO_RECORDINGS);

        // Uses the plain text layout with no actions and no setDismissible, so this card cannot be
        // swiped away.
        Card card = new Card.Builder(this)
                .withProvider(new CardProvider())
                .setLayout(R.layout.card_text)
                .setDescription(cardTitle)
                .setDescriptionGravity(Gravity.CENTER_HORIZONTAL)
                .setDescriptionColor(hintColor)
                .setBackgroundColor(cardBackgroundColor)
                .setDividerVisible(false)
                .endConfig()
                .build();
        listView.getAdapter().add(card);
    }

    // Add Card for UNSAVED RECORDING
    private void addUnsavedDataCard(final MaterialListView listView) {
        String cardButtonSave = getString(R.string.CARD_DOWNLOAD_MERGED_DATA);
        String cardButtonDiscard = getString(R.string.CARD_DISCARD_DATA);
        String cardTitle = getString(R.string.UNSAVED_GPS_DATA_TITLE).toUpperCase();
        String cardMessage = getString(R.string.UNSAVED_GPS_DATA_DETAIL);

        Card card = new Card.Builder(this)
                .withProvider(new CardProvider())
                .setLayout(R.layout.action_card)
                .setTitle(cardTitle)
                .setTitleGravity(Gravity.CENTER_HORIZONTAL)
                .setTitleColor(accentColor)
                .setDescription(cardMessage)
                .setDescriptionColor(hintColor)
                .setBackgroundColor(cardBackgroundColor)
                .setDividerVisible(true)
                .addAction(R.id.first_action, new TextViewAction(this).setText(cardButtonSave).setTextColor(accentColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        // Set new timestamp
                        AppState.setPendingAlarm("recordings", System.currentTimeMillis());
                        // The new timestamp is committed before the recording is saved. The list
                        // is then rebuilt with the default limit.
                        AppState.getPendingAlarm().markFired();
                        LocalFileStorageService.triggerRecordingSave(false);
                        card.dismiss();
                        // The rebuild reads the preferences again, so the unsaved card comes back
                        // only if a session with enough checkpoints is still stored.
                        refreshCards(false);
                    }
                }))
                .addAction(R.id.second_action, new TextViewAction(this).setText(cardButtonDiscard).setTextColor(accentColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        // Delete unsaved recordings
                        RecordedRoute.clear();
                        // remove card
                        card.dismiss();
                        // As with saving, whether the alert card shows again depends on what the
                        // rebuild finds in the preferences after clear.
                        refreshCards(false);
                    }
                }))
                .endConfig()
                .build();
        listView.getAdapter().add(card);

    }

    // Add WELCOME CARD
    private Card addWelcomeCard(final MaterialListView listView, int count) {
        // For example, 3 listed folders give "<label> ( 3 )". The count covers every listed
        // folder, including ones later skipped for having no files or cut by the 25 limit.
        String cardTitle = getString(R.string.label_recordings) + " ( " + count + " )";
        String cardMessage = getString(R.string.recording_card_welcome_description);
        String cardButtonOpen = getString(R.string.recording_card_open);

        Card card = new Card.Builder(this)
                .withProvider(new CardProvider())
                .setLayout(R.layout.action_card)
                .setTitle(cardTitle)
                .setTitleColor(buttonColor)
                .setDescription(cardMessage)
                .setDescriptionColor(detailColor)
                .setBackgroundColor(dangerColor)
                .setDividerVisible(true)
                .addAction(R.id.first_action, new TextViewAction(this).setText(cardButtonOpen).setTextColor(buttonColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        boolean hasPermInternet = AppConfig.hasInternetPermission();
                        boolean hasPermLocation = AppConfig.hasLocationPermission();
                        // Both permissions are needed to start a recording. Without either, the
                        // app settings are offered, where it can be granted.
                        if (hasPermLocation && hasPermInternet) {
                            // Starts the recording through the main activity held by Routes, then
                            // closes this screen.
                            Routes.getMainActivity().startRecording(false);
                            TimelineActivity.this.finish();
                        } else {
                            Dialogs.showAppSettingsDialog(TimelineActivity.this);
                        }
                    }
                }))
                .addAction(R.id.second_action, new TextViewAction(this).setText("|     Backup").setTextColor(backupButtonColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        // Passes this activity as host. The activity implements
                        // Dialogs.FilePickerScreen, whose picker results arrive in
                        // onActivityResult.
                        Dialogs.showExportDialog(TimelineActivity.this);
                    }
                }))
                .endConfig()
                .build();
        // Inserted at index 0 rather than appended, so it is first whatever was added before. The
        // returned card lets refreshCards find its position for scrolling.
        listView.getAdapter().add(0, card);
        return card;
    }

    // Add RECORDING CARD
    private void addRecordingCardWithImage(final MaterialListView listView, String name, final String filename, String fileDetails, Drawable imageDrawable) {
        String cardButtonShow = getString(R.string.VIEWER);
        // get File path
        String filepath = LocalFileStorageService.getStorageFile("recordings" + File.separator + name, filename).getPath();
        // Recorded files carry their name after the prefix
        if (filename.toLowerCase().contains("Routes-Recorded".toLowerCase())) {
            name = filename.substring(16, filename.length() - 4);
        }

        // Declared final without a value, so every branch below must assign it exactly once, which
        // the compiler checks.
        final String cardTitle;
        // Starts empty rather than null, so a card without details gets an empty subtitle.
        String cardDetails = "";
        // Parse Filedetails
        if (fileDetails != null) {
            Gson gson = new GsonBuilder().registerTypeAdapter(RecordingInfo.class, new RecordingDeserializer()).create();

            // Convert JSON to Object (RecordingInfo)
            RecordingInfo recInfo = null;
            try {
                recInfo = gson.fromJson(fileDetails, RecordingInfo.class);
            } catch (Exception e) {
                // Unlike addRecordingCard, a parse failure here is reported before the title falls
                // back to the name.
                AnalyticsTracker.recordException(e);
            }

            if (recInfo != null && recInfo.isValid()) {
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(recInfo.initialStartTime);

                SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm");
                cardTitle = dateFormatter.format(cal.getTime()) + " (" + timeFormatter.format(cal.getTime()) + "h)";

                // Average speed is left out in this variant.
                cardDetails = recInfo.getDistanceText() + "  |  " + recInfo.getDurationText();
            } else {
                // If details file exists, but cannot be parsed correctly, use name as Title
                cardTitle = name;
            }
        } else {
            // Otherwise display name as Title
            cardTitle = name;
        }

        // Build Card
        Card card = new Card.Builder(this)
                .withProvider(new CardProvider())
                .setLayout(R.layout.card_thumbnail)
                .setTitle(cardTitle)
                .setTitleGravity(Gravity.START)
                .setTitleColor(accentColor)
                .setSubtitle(cardDetails)
                .setSubtitleGravity(Gravity.START)
                .setSubtitleColor(hintColor)
                .setDescription(filename)
                .setDescriptionGravity(Gravity.START)
                .setDescriptionColor(hintColor)
                .setDrawable(imageDrawable)
                .setDrawableConfiguration(new CardProvider.OnImageConfigListener() {
                    @Override
                    public void onImageConfigure(RequestCreator picasso) {
                        // Picasso resizes the image to 40 by 60 pixels and crops it to fill that
                        // box. onlyScaleDown keeps smaller images from being enlarged.
                        picasso.onlyScaleDown().resize(40, 60).centerCrop();
                    }
                })
                .setBackgroundColor(cardBackgroundColor)
                .setDividerVisible(true)
                .addAction(R.id.first_action, new TextViewAction(TimelineActivity.this).setText(cardButtonShow).setTextColor(accentColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        openRecording(card);
                    }
                }))
                .addAction(R.id.second_action, new TextViewAction(TimelineActivity.this).setText("     \u2022 \u2022 \u2022").setTextColor(accentColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View view, Card card) {
                        openCardMenu(card);
                    }
                }))
                .endConfig()
                .setDismissible()
                .setTag(filepath)
                .build();
        listView.getAdapter().add(card);
    }

    private void refreshCards(boolean showMore) {
        // get View
        cardListView = findViewById(R.id.material_listview);
        // Clearing first means repeated resumes or card actions rebuild the list instead of adding
        // duplicate cards.
        if (!cardListView.getAdapter().isEmpty()) {
            cardListView.getAdapter().clearAll();
            cardListView.getAdapter().notifyDataSetChanged();
        }

        // Dismiss Action
        cardListView.setOnDismissCallback(new OnDismissCallback() {
            @Override
            public void onDismiss(Card card, int position) {
                Dialogs.showDeleteFileDialog(TimelineActivity.this, cardListView, card, position);
            }
        });

        // Get stored recordings
        List<String> storageFileList = LocalFileStorageService.listRecordings();
        // Show welcome card with the number of recordings
        Card welcomeCard = addWelcomeCard(cardListView, storageFileList.size());
        // After the clear the welcome card sits at index 0, so this is 0. The list scrolls back
        // here at the end.
        int welcomeCardIndex = cardListView.getAdapter().getPosition(welcomeCard);

        // If recording session present and has unsaved recordings, show alert-card for unsaved data
        SharedPreferencesEditor appSettings = new SharedPreferencesEditor();
        RecordedRoute recSession = appSettings.getRecordedRoute();
        // A null session, or one without enough checkpoints, shows no alert card.
        if (recSession != null && recSession.hasEnoughCheckpoints()) {
            addUnsavedDataCard(cardListView);
        }

        if (storageFileList.size() > 0) {
            // Reverse list, to show newest entries first
            Collections.sort(storageFileList);
            Collections.reverse(storageFileList);
            // Set Max limit
            int maxEntries = storageFileList.size();
            final int SHOW_MAX = 25;
            // For example, 40 folders give 25 cards on resume and all 40 after load more. Exactly
            // 25 folders show all cards and no more-data card.
            if (maxEntries > SHOW_MAX && !showMore) {
                maxEntries = SHOW_MAX;
            }
            // Iterate and add cards for recordings
            for (int i = 0; i < maxEntries; i++) {
                // [TIMESTAMP]
                String timestamp = storageFileList.get(i);
                // A folder that returns null or no files produces no card but still counts toward
                // maxEntries.
                String[] filenameParts = LocalFileStorageService.listGpxFiles("recordings", timestamp);
                if (filenameParts != null && filenameParts.length > 0) {
                    // Get details-file-content
                    String detailsFileContents = LocalFileStorageService.loadRecordingJson(timestamp);
                    // Only the first file of a folder becomes a card.
                    String firstFile = filenameParts[0]; // Get filename of first file (recording)
                    // A non-null preview selects the thumbnail layout. Otherwise the plain action
                    // card is used.
                    Drawable image = LocalFileStorageService.loadPreviewImage("recordings", timestamp);  // Get thumb of first file
                    // Create Card for each recording
                    if (image != null) {
                        addRecordingCardWithImage(cardListView, timestamp, firstFile, detailsFileContents, image);
                    } else {
                        addRecordingCard(cardListView, timestamp, firstFile, detailsFileContents);
                    }
                }
            }
        } else {
            // Otherwise show empty card
            addEmptyCard(cardListView);
        }

        // If there are more entries of possible files found, show in custom card
        if (!showMore && storageFileList.size() > 25) {
            addMoreDataCard(cardListView);
        }

        // Scrolls back to the welcome card, so a refresh started from lower in the list returns to
        // the top.
        cardListView.scrollToPosition(welcomeCardIndex);
    }

    /**
     * Walks the object's entries once, so key order does not matter and unknown keys are ignored.
     * A missing key keeps its field at 0, which isValid later rejects.
     */
    private class RecordingDeserializer implements JsonDeserializer<RecordingInfo> {
        @Override
        public RecordingInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            RecordingInfo recInfo = new RecordingInfo();

            try {
                // getAsJsonObject throws for a non-object, and the getAs calls throw for
                // unsuitable values. Both are caught below and reported, and fields set before the
                // failure are kept.
                for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                    if (entry.getKey().equals("initialStartTime")) {
                        recInfo.initialStartTime = entry.getValue().getAsLong();
                    } else if (entry.getKey().equals("travelDuration")) {
                        recInfo.travelDuration = entry.getValue().getAsLong();
                    } else if (entry.getKey().equals("recordedDistance")) {
                        recInfo.recordedDistance = entry.getValue().getAsFloat();
                    }
                }
            } catch (Exception e) {
                AnalyticsTracker.recordException(e);
            }

            // Returns an object even after an error, so callers judge it with isValid rather than
            // by null alone.
            return recInfo;
        }
    }

    /**
     * Holds one recording's summary. RecordingDeserializer fills only initialStartTime,
     * travelDuration and recordedDistance, and the text getters format those three.
     */
    private class RecordingInfo {
        private long initialStartTime = 0;
        private long endTime = 0;
        private long travelDuration = 0;
        private float averageSpeed = 0;
        private float maxSpeed = 0;
        private float recordedDistance = 0;
        private double lastLatitude = 0;
        private double lastLongitude = 0;

        private String getAverageSpeedText() {
            // travelDuration is in milliseconds and is turned into seconds with its fraction. For
            // example, 450 over 90000 ms gives 450 / 90 = 5.0 per second.
            float speed = recordedDistance / (travelDuration / 1000f);
            return "\u00F8 " + DistanceFormatter.formatSpeed(speed, true);
        }

        public String getDistanceText() {
            return "\u2192" + DistanceFormatter.format(recordedDistance);
        }

        public boolean isValid() {
            return (initialStartTime > 0 && travelDuration > 0 && recordedDistance > 0);
        }

        public String getDurationText() {
            return DistanceFormatter.formatDuration(travelDuration);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        SharedPreferencesEditor appSettings = new SharedPreferencesEditor();
        Locale locale = appSettings.getLocale();
        // A locale stored in the preferences wins. The system locale is used only when none is stored.
        if (locale == null) {
            locale = LocaleContextWrapper.currentLocale(this);
        }
        // Only the language code is passed on, so a region stored with the locale does not reach
        // the configuration.
        String languageCode = locale.getLanguage();

        overrideConfiguration.setLocale(LocaleContextWrapper.localeForLanguage(languageCode));
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // A null wrapper falls back to the original context, so the activity still attaches.
        ContextWrapper contextWrapper = LocaleContextWrapper.wrapWithPreferredLocale(newBase);
        if (contextWrapper != null) {
            super.attachBaseContext(contextWrapper);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    /**
     * requestCode is passed through and comes back as the request code in onActivityResult.
     */
    public void openFilePicker(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        try {
            startActivityForResult(
                    Intent.createChooser(intent, getString(R.string.VIEWER)),
                    requestCode);
        } catch (ActivityNotFoundException ex) {
            // Thrown when no app can handle the chooser intent. The toast uses the application
            // context, and the error is also reported.
            String errorMessage = getString(R.string.NO_FILE_EXPLORER_INSTALLED);
            Toast.makeText(Routes.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show();
            AnalyticsTracker.recordException(ex);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request codes 1 and 4 are handled. Other codes fall through after the superclass
        // call.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // Store the selected file
                    Uri uri = data.getData();

                    // The target name comes from the path stored in the preferences, not from the
                    // picked URI. The picked content is copied under that name.
                    String filepath = new SharedPreferencesEditor().getExportFilePath();
                    String content = LocalFileStorageService.readUriContent(Uri.fromFile(new File(filepath)));

                    try {
                        // A failed write is caught, reported and shown as a general error instead
                        // of the success toast.
                        LocalFileStorageService.writeToUri(uri, content);
                        Toast.makeText(this, Routes.getAppContext().getString(R.string.BACKUP_DONE), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        AnalyticsTracker.recordException(e);
                        Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                    }

                    // Leaves the switch on success. The else branch handles a cancel or any other
                    // non-OK result with an error toast.
                    break;
                } else {
                    Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                }
                break;
            case 4:
                // Import recordings from file
                if (resultCode == Activity.RESULT_OK) {
                    // Store get URI and process the import of the selected file
                    Uri uri = data.getData();

                    // Limit to .zip-files
                    String fileName = LocalFileStorageService.getDisplayName(uri);
                    // Trimmed and lower-cased, so a name like " Backup.ZIP " passes the check
                    // below.
                    String normalizedName = fileName.trim().toLowerCase();

                    if (!normalizedName.endsWith(".zip")) {
                        // Display Dialog to select other file
                        Dialogs.showDownloadErrorDialog(this, "*.zip");
                        // Leaves the switch, so nothing is imported after the error dialog.
                        break;
                    }

                    try {
                        // The toast is shown before restoreBackup is called, so it appears even
                        // when the restore throws.
                        Toast.makeText(this, Routes.getAppContext().getString(R.string.IMPORT_WILL_HAPPEN_SOON), Toast.LENGTH_LONG).show();
                        LocalFileStorageService.restoreBackup(uri);
                    } catch (Exception e) {
                        AnalyticsTracker.recordException(e);
                        Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * On Click methods
     */
    public void onClickFabBack(View view) {
        // Returns to the parent activity declared for this one and finishes this one.
        NavUtils.navigateUpFromSameTask(this);
    }
    /**
     * Activity Methods
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before refreshCards looks up the list view in onResume.
        setContentView(R.layout.activity_recordings);

        // Q is API level 29. From it on, the grey and red scheme is used, and below it the day
        // scheme with warning accents.
        boolean isAndroid10OrHigher = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        if (isAndroid10OrHigher) {
            accentColor = getResources().getColor(R.color.colorRedLight, null);
            cardBackgroundColor = getResources().getColor(R.color.colorGrey, null);
            hintColor = getResources().getColor(R.color.colorGreyLight, null);
            buttonColor = getResources().getColor(R.color.colorGrey, null);
            // dangerColor is the same in both branches and colors the welcome and more-data cards.
            dangerColor = getResources().getColor(R.color.colorWarning, null);
            detailColor = getResources().getColor(R.color.colorGreyLight, null);
            backupButtonColor = getResources().getColor(R.color.colorGreyDarkTransparent50, null);
        } else {
            accentColor = getResources().getColor(R.color.colorWarning, null);
            cardBackgroundColor = getResources().getColor(R.color.day_background, null);
            hintColor = getResources().getColor(R.color.colorGreyDarkTransparent50, null);
            buttonColor = getResources().getColor(R.color.day_background, null);
            dangerColor = getResources().getColor(R.color.colorWarning, null);
            detailColor = getResources().getColor(R.color.day_background, null);
            backupButtonColor = getResources().getColor(R.color.colorWhiteTransparent65, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume rebuilds with the default limit, so a list expanded with load more shrinks
        // back to 25 when the screen returns.
        refreshCards(false);
    }
}
