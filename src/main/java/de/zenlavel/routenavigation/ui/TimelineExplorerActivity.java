/*
 * Shows the route files kept on the device as cards in one list, switched between recordings (tab
 * 0) and imports (tab 1). refreshList clears the list and then calls loadRecordings or
 * loadImports, which read the storage directories, sort them newest first and add one card per
 * directory. Tapping a file card runs openSelectedFile, which stores the route name and content in
 * shared preferences and closes the screen. Special cards are told apart by their string tag
 * instead of a file path. The same activity also receives file-picker results for backup export
 * and zip import in onActivityResult.
 */
package de.zenlavel.routenavigation.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NavUtils;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.card.CardProvider;
import com.dexafree.materialList.view.MaterialListView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.squareup.picasso.RequestCreator;

import app.ui.action.AppConfig;
import app.ui.action.LocaleContextWrapper;
import app.ui.action.MapUiUtils;
import com.dexafree.materialList.card.action.TextViewAction;
import com.dexafree.materialList.listeners.OnDismissCallback;
import com.dexafree.materialList.listeners.RecyclerItemClickListener;
import com.dexafree.materialList.card.OnActionClickListener;
import res.R;
import app.route.AppState;
import app.route.DistanceFormatter;
import app.route.RecordedRoute;
import app.services.AnalyticsTracker;

import de.zenlavel.routenavigation.communication.AlertFeedback;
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
import java.util.Set;

/**
 * Rebuilds its whole card list on every onResume and tab change, and serves as the
 * Dialogs.FilePickerScreen so that dialogs can start a picker whose result returns here.
 */
@SuppressWarnings({"SpellCheckingInspection", "unused"})
public class TimelineExplorerActivity extends AppCompatActivity implements Dialogs.FilePickerScreen {
    // Reassigned in setupListView on each refresh; the card builders, showCardMenu and the delete
    // dialog all work on this reference.
    private MaterialListView materialListView;
    /** card colors depending on theme */
    private int titleColor = 0, cardBackgroundColor = 0, textColor = 0, loadMoreBackgroundColor = 0, loadMoreTextColor = 0;

    /** to avoid double-clicks */
    private static long lastClickTime = 0;
    /** to avoid clicks after swipe */
    private static long lastSwipeTime = 0;


    /** when clicking a card call this to open it */
    private void openSelectedFile(Card card) {
        // The tag set with setTag(...) on file cards is the full path from getStorageFile(...).getPath(), so
        // it can be rebuilt into a File here.
        String filenameToOpen = (String) card.getTag();

        // Load JSON track from file
        File file = new File(filenameToOpen);
        // readUriContent takes a Uri, so the plain file path is wrapped with Uri.fromFile.
        Uri sharedUri = Uri.fromFile(file);
        String content = LocalFileStorageService.readUriContent(sharedUri);
        String filename = file.getName();
        // The file must sit in a directory whose name is a number, e.g.
        // .../recordings/<number>/x.gpx, because that name is parsed with Long.valueOf a few lines
        // below.
        String dateDirectoryName = file.getParentFile().getName();
        LocalFileStorageService.selectDirectory(dateDirectoryName);
        // The parent directory name must be all digits, or selectDirectory throws
        // NumberFormatException.
        Long timestamp = Long.valueOf(dateDirectoryName);

        // The test covers the whole path, so the text "imports" in any directory or in the file
        // name selects the imports category.
        if (filenameToOpen.contains("imports")) {
            AppState.setPendingAlarm("imports", timestamp);
        } else {
            AppState.setPendingAlarm("recordings", timestamp);
        }

        // The route reaches the next screen through preferences, not through an activity result:
        // name first, then content, then markStarted.
        SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
        sharedPreferencesEditor.setRouteName(filename);
        sharedPreferencesEditor.setRouteContent(content);
        sharedPreferencesEditor.markStarted();

        // No setResult is set, so the screen just closes once preferences hold the route.
        finish();
    }

    /**
     * Add a route card without thumbnail.
     */
    private void addImportCard(MaterialListView materialListView, String cardTitle, String details, String fileName, String filePath) {
        String title = getString(R.string.VIEWER);
        // Plain layout without action buttons, so a tap or long-press on the card body is the only
        // way to open it or show its menu. setDismissible lets a swipe reach the OnDismissCallback
        // set in setupListView.
        Card card = new Card.Builder(this)
                .withProvider(new CardProvider<>())
                .setLayout(R.layout.card_basic)
                .setTitle(cardTitle) // title
                .setTitleGravity(Gravity.START).setTitleColor(titleColor)
                .setSubtitle(details) // detail
                .setSubtitleGravity(Gravity.START).setSubtitleColor(textColor)
                .setDescription(fileName) // id
                .setDescriptionGravity(Gravity.START).setDescriptionColor(textColor)
                .setBackgroundColor(cardBackgroundColor)
                .setDividerVisible(true)
                .endConfig()
                .setDismissible()
                .setTag(filePath)
                .build();

        // Cards are appended in call order, so the on-screen order is the order of the load loop.
        materialListView.getAdapter().add(card);
    }

    /**
     * Add card including thumbnail image that was automatically generated for this route.
     */
    private void addCardWithThumbnail(MaterialListView listView, String cardTitle, String details, String fileName, String filePath, Drawable thumbnail) {
        // The same text labels the first action, which opens the route.
        String title = getString(R.string.VIEWER);
        Card card = new Card.Builder(this)
                .withProvider(new CardProvider<>())
                .setLayout(R.layout.card_thumbnail)
                .setTitle(cardTitle) // title
                .setTitleGravity(Gravity.START).setTitleColor(titleColor)
                .setSubtitle(details) // detail
                .setSubtitleGravity(Gravity.START).setSubtitleColor(textColor)
                .setDescription(fileName) // id
                .setDescriptionGravity(Gravity.START).setDescriptionColor(textColor)
                .setDrawable(thumbnail) // thumbnail
                .setDrawableConfiguration(new CardProvider.OnImageConfigListener() {
                    @Override
                    public void onImageConfigure(RequestCreator values) {
                        // Picasso scales the image to 40 by 60 and crops the centre; onlyScaleDown
                        // keeps images smaller than that at their own size.
                        values.onlyScaleDown().resize(40, 60).centerCrop(); // configure thumbnail request
                    }
                })
                .setBackgroundColor(cardBackgroundColor)
                .setDividerVisible(true)

                .addAction(cards.R.id.first_action, new TextViewAction(this).setText(title).setTextColor(titleColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v, Card card) {
                        openSelectedFile(card);
                    }
                }))
                .addAction(cards.R.id.second_action, new TextViewAction(this).setText("     • • •").setTextColor(titleColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v, Card card) {
                        showCardMenu(card);
                    }
                }))

                .endConfig().setDismissible()
                .setTag(filePath)
                .build();

        listView.getAdapter().add(card);
    }

    // Position 0 means recordings and 1 means imports, as refreshList maps them.
    private int getSelectedTabPosition() {
        TabLayout tabs = findViewById(R.id.tabs);
        return tabs.getSelectedTabPosition();
    }

    // showAll is true only when the load-more card was tapped; every other caller passes false,
    // which caps the list at 20 entries again.
    private void refreshList(boolean showAll) {
        setupListView();

        // show appropriate FAB depending on current position
        FloatingActionButton fab = findViewById(R.id.fab);
        // A position other than 0 or 1 loads nothing, but the list has already been cleared by
        // setupListView.
        if (getSelectedTabPosition() == 0) {
            fab.setVisibility(View.INVISIBLE);
            loadRecordings(showAll);
        }

        else if (getSelectedTabPosition() == 1) {
            fab.setVisibility(View.VISIBLE);
            loadImports(showAll);
        }
    }

    private void setupListView() {
        // get previously drawn view
        materialListView = findViewById(R.id.material_listview);

        // clearAll alone leaves the RecyclerView showing stale rows until notifyDataSetChanged
        // tells it the data changed.
        if (!materialListView.getAdapter().isEmpty()) {
            // it contains cards, so clear it before redrawing
            materialListView.getAdapter().clearAll();
            materialListView.getAdapter().notifyDataSetChanged();
        }

        // handle on-click events on card
        materialListView.addOnItemTouchListener(new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(Card card, int position) {
                // to avoid double-clicks
                long curClickTime = System.currentTimeMillis();
                // lastClickTime is static, so the window is shared by all instances. Example: taps
                // at 5000 ms and 5800 ms differ by 800, which is not over 1000, so the second tap
                // is ignored.
                if(curClickTime - lastClickTime > 1000) {
                    lastClickTime = curClickTime;

                    // open the selected file
                    String id = String.valueOf(card.getTag());

                    // The three sentinel tags come from addLoadMoreCard, addUnsavedDataCard and
                    // addEmptyCard; every other tag is a file path. A null tag becomes the string
                    // "null" and falls through to openSelectedFile.
                    if (id.equals("more-data")) {
                        // show toast feedback and count again cards
                        String text = Routes.getAppContext().getString(R.string.TOAST_LOAD_MORE);
                        Toast.makeText(Routes.getAppContext(), text, Toast.LENGTH_SHORT).show();
                        // With true, the loaders read every directory instead of the first 20 and
                        // add no load-more card.
                        refreshList(true); // redraw list, but with more items
                    }

                    else if (id.equals("unsaved-data")) {
                        // Runs the same steps as the download action of the unsaved-data card: set
                        // the pending state with the current time, mark it fired, then save.
                        AppState.setPendingAlarm("recordings", System.currentTimeMillis());
                        AppState.getPendingAlarm().markFired();

                        LocalFileStorageService.triggerRecordingSave(false);
                        refreshList(false); // redraw list
                    }

                    else if (id.equals("no-data")) {
                        // do nothing, there's no data
                    }

                    else {
                        // route can actually be loaded
                        openSelectedFile(card);
                    }
                }
            }

            @Override
            public void onItemLongClick(Card card, int position) {
                // to avoid click events after swipe
                long curSwipeTime = System.currentTimeMillis();
                // Long-presses use their own timestamp, separate from taps.
                if(curSwipeTime - lastSwipeTime > 1000) {
                    lastSwipeTime = curSwipeTime;

                    String id = String.valueOf(card.getTag());

                    // Sentinel cards have no file behind them, so they get no menu.
                    if (id.equals("no-data")) {
                        // do nothing
                    } else if (id.equals("more-data")) {
                        // do nothing
                    } else if (id.equals("unsaved-data")) {
                        // do nothing
                    } else {
                        // show menu
                        showCardMenu(card);
                    }
                }
            }
        });

        // handle dismiss events from parent cardListView
        materialListView.setOnDismissCallback(new OnDismissCallback() {
            @Override
            public void onDismiss(Card dismissedCard, int position) {
                // to avoid click and double-click events after dismiss
                long curDismissTime = System.currentTimeMillis();
                // A swipe counts only if both the last tap and the last long-press or swipe are
                // more than 1000 ms old. Setting both stamps then blocks a tap or long-press that
                // arrives right after the swipe.
                if(curDismissTime - lastClickTime > 1000 && curDismissTime - lastSwipeTime > 1000) {
                    lastClickTime = curDismissTime;
                    lastSwipeTime = curDismissTime;

                    // make phone vibrate
                    new AlertFeedback().scheduleVibration(AlertFeedback.tickPattern);

                    // ask whether to delete the file
                    Dialogs.showDeleteFileDialog(TimelineExplorerActivity.this, materialListView, dismissedCard, position);
                }
            }
        });
    }

    // Import directories are loaded newest first, capped at 20 unless showAll is set.
    private void loadImports(boolean showAll) {
        // get list with all stored ones
        List<String> allImports = LocalFileStorageService.listImports();

        if (allImports != null && allImports.size() > 0) {
            // The sort compares strings, so newest-first order holds only when the names have the
            // same number of digits; "999" sorts above "1000", and after reversing it lands before
            // it.
            Collections.sort(allImports);
            Collections.reverse(allImports); // newest ones at top of list

            // only read first X to avoid overloading the phone
            int numItemsToLoad = allImports.size();
            // Without showAll at most 20 entries are read. With it, all of them are.
            if (numItemsToLoad > 20 && !showAll) numItemsToLoad = 20;

            for (int i = 0; i < numItemsToLoad; i++) {
                String filename = allImports.get(i);

                // Only the first listed file of each directory is used. Empty directories are
                // skipped, so fewer cards than numItemsToLoad can appear.
                String fileNames[] = LocalFileStorageService.listGpxFiles("imports", filename);
                if (fileNames == null || fileNames.length <= 0) {
                    continue;
                }
                String cardIdLongForm = fileNames[0];

                // remove file extension
                String cardId = cardIdLongForm.substring(0, cardIdLongForm.length() - 4);
                // The full path becomes the card tag that openSelectedFile later turns back into a
                // File.
                String cardIdHint = LocalFileStorageService.getStorageFile("imports" + File.separator + filename, cardIdLongForm).getPath();

                Drawable thumbnail = LocalFileStorageService.loadPreviewImage("imports", filename);
                if (thumbnail != null) {
                    // thumbnail exists, include it in card
                    addCardWithThumbnail(materialListView, cardId, null, cardIdLongForm, cardIdHint, thumbnail);
                } else {
                    // no thumbnail
                    addImportCard(materialListView, cardId, null, cardIdLongForm, cardIdHint);
                }
            }
        } else {
            // Only shown when listImports returns null or an empty list.
            addEmptyCard(materialListView, getString(R.string.NO_IMPORT_FILES));
        }

        // add card that allows to proceed with entire list
        if (showAll || allImports == null || allImports.size() <= 20) {
            // no option to show more list entries required
        } else {
            // add "show more" button as new card
            addLoadMoreCard(materialListView);
        }

        if (showAll) {
            // Position 20 is the 21st card, the first one beyond the earlier capped batch.
            materialListView.scrollToPosition(20); // scroll to the first newly loaded card
        } else {
            materialListView.scrollToPosition(0); // scroll to top
        }
    }

    // Builds the recordings tab: first an optional card for unsaved GPS data, then one card per
    // recording directory with date, distance, duration and speed read from its JSON.
    private void loadRecordings(boolean showAll) {
        // get list with all stored ones
        List<String> allRecordings = LocalFileStorageService.listRecordings();

        // add card for unsaved recording data
        RecordedRoute currentRoute = new SharedPreferencesEditor().getRecordedRoute();
        // Added before the stored recordings, so the unsaved-data card is always the first card in
        // this tab.
        if (currentRoute != null && currentRoute.hasEnoughCheckpoints()) {
            addUnsavedDataCard(materialListView);
        }

        if (allRecordings != null && allRecordings.size() > 0) {
            Collections.sort(allRecordings);
            Collections.reverse(allRecordings); // newest ones at top of list

            // only read first X to avoid overloading the phone
            int numItemsToLoad = allRecordings.size();
            if (numItemsToLoad > 20 && !showAll) numItemsToLoad = 20;

            // One Gson instance is built per load and reused for every recording; it routes
            // RecordingInfo through CardInfoDeserializer.
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(RecordingInfo.class, new CardInfoDeserializer())
                    .create();
            Calendar cal = Calendar.getInstance();
            // Neither format sets a locale or time zone, so both use the device defaults, the same
            // ones Calendar.getInstance uses.
            java.text.DateFormat dateNoTimeformat = new SimpleDateFormat("yyyy-MM-dd");
            java.text.DateFormat timeformat = new SimpleDateFormat("HH:mm");  // 24-hour mode

            for (int i = 0; i < numItemsToLoad; i++) {
                String filename = allRecordings.get(i);

                String fileNames[] = LocalFileStorageService.listGpxFiles("recordings", filename);
                if (fileNames == null || fileNames.length <= 0) {
                    continue;
                }

                // load distance etc. from local file
                String jsonData = LocalFileStorageService.loadRecordingJson(filename);

                String cardIdLongForm = fileNames[0];
                // The directory name is the fallback title when the file name lacks the prefix and
                // the JSON gives no data.
                String cardId = filename;

                // strip the 16-character prefix and the file extension
                if (cardIdLongForm.toLowerCase().contains("Routes-Recorded".toLowerCase())) {
                    // "Routes-Recorded" has 15 characters, so 16 also drops one separator.
                    // Example: "Routes-Recorded_walk.gpx" becomes "walk".
                    cardId = cardIdLongForm.substring(16, cardIdLongForm.length() - 4);
                }

                String cardIdHint = LocalFileStorageService.getStorageFile("recordings" + File.separator + filename, cardIdLongForm).getPath();
                String moreInformation = "";

                // extract more information
                if (jsonData != null) {
                    RecordingInfo cardInfo = null;
                    // On a parse failure cardInfo stays null, so the card keeps the file-based
                    // title and an empty detail line.
                    try {
                        cardInfo = gson.fromJson(jsonData, RecordingInfo.class); // json String to obj
                    } catch (Exception e) {
                        // ignore parse errors
                    }

                    // hasData needs start time, duration and distance all above zero, so a
                    // recording with zero distance keeps the fallback title.
                    if (cardInfo != null && cardInfo.hasData()) {
                        cal.setTimeInMillis(cardInfo.initialStartTime);
                        // The title becomes the start time in the form "yyyy-MM-dd (HH:mmh)", e.g.
                        // a start at 14:05 ends in "(14:05h)".
                        cardId = dateNoTimeformat.format(cal.getTime()) + " (" + timeformat.format(cal.getTime()) + "h)";
                        String distance = cardInfo.formatDistance();
                        String duration = cardInfo.formatDuration();
                        String averageSpeed = cardInfo.formatAverageSpeed();
                        // The three values are joined with "  |  " as the card's detail line.
                        moreInformation = distance + "  |  " + duration + "  |  " + averageSpeed;
                    } else {
                        // JSON data missing or not correctly read with Gson
                    }
                }

                Drawable thumbnail = LocalFileStorageService.loadPreviewImage("recordings", filename);
                if (thumbnail != null) {
                    // thumbnail exists, include it in card
                    addCardWithThumbnail(materialListView, cardId, moreInformation, cardIdLongForm, cardIdHint, thumbnail);
                } else {
                    // no thumbnail
                    addImportCard(materialListView, cardId, moreInformation, cardIdLongForm, cardIdHint);
                }
            }
        } else {
            addEmptyCard(materialListView, getString(R.string.NO_RECORDINGS));
        }

        // add card that allows to proceed with entire list
        if (showAll || allRecordings == null || allRecordings.size() <= 20) {
            // no option to show more list entries required
        } else {
            // add "show more" button as new card
            addLoadMoreCard(materialListView);
        }

        if (showAll) {
            materialListView.scrollToPosition(20); // scroll to the first newly loaded card
        } else {
            materialListView.scrollToPosition(0); // scroll to top
        }
    }

    // The card carries only a description and is not marked dismissible, unlike file cards; its
    // "more-data" tag makes a tap reload with showAll.
    private void addLoadMoreCard(MaterialListView cardListView) {
        String title = getString(R.string.ACTION_LOAD_MORE);
        Card card = new Card.Builder(this)
                .withProvider(new CardProvider<>())
                .setLayout(R.layout.card_text)
                .setDescription(title) // id
                .setDescriptionColor(loadMoreTextColor)
                .setBackgroundColor(loadMoreBackgroundColor)
                .setDividerVisible(true)
                .endConfig()
                .setTag("more-data")
                .build();

        cardListView.getAdapter().add(card);
    }

    // Offers to save or discard a recording that has not been written to storage yet. A tap on the
    // card body does the same as the download action.
    private void addUnsavedDataCard(MaterialListView listView) {
        String actionDownload = getString(R.string.CARD_DOWNLOAD_MERGED_DATA);
        String actionDismiss = getString(R.string.CARD_DISCARD_DATA);

        String title = getString(R.string.UNSAVED_GPS_DATA_TITLE).toUpperCase();
        String detail = getString(R.string.UNSAVED_GPS_DATA_DETAIL);

        Card card = new Card.Builder(this)
                .withProvider(new CardProvider<>())
                .setLayout(cards.R.layout.action_card)
                .setTitle(title) // title
                .setTitleGravity(Gravity.CENTER_HORIZONTAL).setTitleColor(titleColor)
                .setDescription(detail) // id
                .setDescriptionColor(textColor)
                .setBackgroundColor(cardBackgroundColor)
                .setDividerVisible(true)
                .addAction(cards.R.id.first_action, new TextViewAction(this).setText(actionDownload).setTextColor(titleColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v, Card card) {
                        // Sets the pending state with the current time and marks it fired before
                        // asking for the save.
                        AppState.setPendingAlarm("recordings", System.currentTimeMillis());
                        AppState.getPendingAlarm().markFired();

                        LocalFileStorageService.triggerRecordingSave(false);
                        // The card is dismissed first, then refreshList rebuilds the tab, where
                        // the saved recording can appear as a file card.
                        card.dismiss();
                        refreshList(false); // redraw recordings
                    }
                }))
                .addAction(cards.R.id.second_action, new TextViewAction(this).setText(actionDismiss).setTextColor(titleColor).setListener(new OnActionClickListener() {
                    @Override
                    public void onActionClicked(View v, Card card) {
                        // Discarding clears the recorded route, so the refresh that follows no
                        // longer finds enough checkpoints and drops this card.
                        RecordedRoute.clear();
                        card.dismiss();
                        refreshList(false); // redraw recordings
                    }
                }))
                .endConfig()
                .setTag("unsaved-data")
                .build();

        listView.getAdapter().add(card);
    }

    /** shows an empty Card instead of a list */
    private void addEmptyCard(MaterialListView listView, String reason) {
        // Not dismissible and without a divider; the "no-data" tag makes taps and long-presses on
        // it do nothing.
        Card card = new Card.Builder(this)
                .withProvider(new CardProvider<>())
                .setLayout(R.layout.card_text)

                .setDescription(reason) // id
                .setDescriptionGravity(Gravity.CENTER_HORIZONTAL).setDescriptionColor(textColor)
                .setBackgroundColor(cardBackgroundColor)

                .setDividerVisible(false)

                .endConfig()
                .setTag("no-data")
                .build();

        listView.getAdapter().add(card);
    }

    /** show menu with possible card options */
    private void showCardMenu(Card card) {
        // make phone vibrate
        new AlertFeedback().scheduleVibration(AlertFeedback.tickPattern);
        // Reached both from a long-press and from the "• • •" action of thumbnail cards.
        Dialogs.showCardActionsDialog(this, materialListView, card);
    }

    /** called when user clicks on file picker */
    public void openFilePicker(int requestCode) {
        // show file picker
        Intent fileIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to files that can be opened as a stream; any MIME
        // type is allowed, and the zip import checks the name itself later.
        fileIntent.addCategory(Intent.CATEGORY_OPENABLE);
        fileIntent.setType("*/*");
        try {
            // The requestCode comes back to onActivityResult, which handles only 1 (backup) and 4
            // (zip import).
            startActivityForResult(Intent.createChooser(fileIntent, getString(R.string.VIEWER)), requestCode);
        } catch (ActivityNotFoundException e) {
            // no file explorer installed on device
            String text = getString(R.string.NO_FILE_EXPLORER_INSTALLED);
            Toast.makeText(Routes.getAppContext(), text, Toast.LENGTH_SHORT).show();

            // Besides the toast, the missing file app is reported to analytics.
            AnalyticsTracker.recordException(e);
        }
    }

    @Override
    public void applyOverrideConfiguration(Configuration baseConfiguration) {
        // A saved locale wins over the device locale, but only its language is kept: the Locale
        // passed on is rebuilt by localeForLanguage, so any country part of the saved locale is
        // dropped.
        SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
        Locale localeToSwitchTo = sharedPreferencesEditor.getLocale();
        if (localeToSwitchTo == null) {
            // user has not yet explicitly set a language -> use the current locale
            localeToSwitchTo = LocaleContextWrapper.currentLocale(this);
        }

        String currentLanguage = localeToSwitchTo.getLanguage();

        Locale currentLocale = LocaleContextWrapper.localeForLanguage(currentLanguage);
        baseConfiguration.setLocale(currentLocale);

        // The modified configuration must be handed to the superclass, or the chosen language
        // would not apply to this screen's resources.
        super.applyOverrideConfiguration(baseConfiguration);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes fall through without any action beyond the superclass call.
        switch(requestCode) {

            // backup destination picked
            case 1:
                if(resultCode == RESULT_OK){
                    // write backup to the selected file
                    Uri fileUri = data.getData();
                    // The backup was first written to the path stored in preferences; its content
                    // is copied to the Uri the user picked.
                    String filePath = new SharedPreferencesEditor().getExportFilePath();
                    String content = LocalFileStorageService.readUriContent(Uri.fromFile(new File(filePath)));
                    try {
                        LocalFileStorageService.writeToUri(fileUri, content);
                    } catch (Exception e) {
                        AnalyticsTracker.recordException(e);
                        Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                        // Leaves the switch so the success toast below is not shown after a
                        // failure.
                        break;
                    }
                    Toast.makeText(this, Routes.getAppContext().getString(R.string.BACKUP_DONE), Toast.LENGTH_LONG).show();

                } else {
                    // e.g. could not find file explorer or user cancelled
                    Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                }
                break;

            // zip file picked for import
            case 4:
                if(resultCode == RESULT_OK){
                    // check file extension ends with ...
                    Uri fileUri = data.getData();
                    String fileExtension = "zip";
                    // The check is on the display name, trimmed and lowercased, so "Backup.ZIP "
                    // passes and "backup.gz" opens the error dialog.
                    if (!LocalFileStorageService.getDisplayName(fileUri).trim().toLowerCase().endsWith("." + fileExtension)) {
                        Dialogs.showDownloadErrorDialog(this, "*." + fileExtension);
                        break;
                    }

                    // try to import it
                    try {
                        // The toast is shown before restoreBackup runs, so it appears even if the
                        // import then fails.
                        Toast.makeText(this, Routes.getAppContext().getString(R.string.IMPORT_WILL_HAPPEN_SOON), Toast.LENGTH_LONG).show();
                        // Any exception thrown while restoring ends in the general error toast and
                        // an analytics report.
                        LocalFileStorageService.restoreBackup(fileUri);
                    } catch (Exception e) {
                        AnalyticsTracker.recordException(e);
                        Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // e.g. could not find file explorer or user cancelled
                    Toast.makeText(this, Routes.getAppContext().getString(R.string.ERROR_GENERAL), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    // Public with a single View parameter, the shape the XML android:onClick attribute needs;
    // navigation goes to the parent activity set for this screen.
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onClickFabBack(View view) {
        // called when user clicks on FAB
        NavUtils.navigateUpFromSameTask(this);
    }

    // Export starts in a dialog; the chosen destination comes back through openFilePicker as
    // request code 1.
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onClickFabBackup(View view) {
        // show export dialog
        Dialogs.showExportDialog(this);
    }

    // Permission is checked before storage: when both are missing, the settings dialog is shown
    // and the storage prompt is not.
    @SuppressWarnings({"unused", "UnusedParameters"})
    public void onClickFabImport(View view) {
        // called when user clicks on FAB

        // check whether external storage is available
        boolean isStorageAvailable = AppConfig.isStorageAvailable();
        boolean hasStoragePermission = AppConfig.hasStoragePermission();

        if (hasStoragePermission && isStorageAvailable) {
            // request import and go back
            new SharedPreferencesEditor().markResumed();
            finish();
        } else if (!hasStoragePermission) {
            Dialogs.showAppSettingsDialog(this);
        } else if (!isStorageAvailable) {
            Dialogs.showAppSettingsPromptDialog(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_md_importer);

        // set view colors
        if (MapUiUtils.isNightMode()) {
            titleColor = getResources().getColor(R.color.night_title, null);
            cardBackgroundColor = getResources().getColor(R.color.night_background, null);
            textColor = getResources().getColor(R.color.night_text, null);
            loadMoreBackgroundColor = getResources().getColor(R.color.accent, null);
            loadMoreTextColor = getResources().getColor(R.color.night_text, null);
        } else {
            titleColor = getResources().getColor(R.color.accent, null);
            cardBackgroundColor = getResources().getColor(R.color.day_background, null);
            textColor = getResources().getColor(R.color.day_text, null);
            loadMoreBackgroundColor = getResources().getColor(R.color.accent, null);
            loadMoreTextColor = getResources().getColor(R.color.day_background, null);
        }

        // setup tabs
        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tab bar gets its own background only in night mode; in day mode the layout's color
        // stays.
        if (MapUiUtils.isNightMode()) {
            tabLayout.setBackgroundColor(getBaseContext().getResources().getColor(R.color.night_tab_background, null));
        }
        // The list is not loaded here; onResume, which always follows onCreate, does the first
        // refreshList. Reselecting a tab does not reload it.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // handle click on one of the other tabs
            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                refreshList(false);
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}
        });
    }

    // Runs after returning from pickers and dialogs as well, so the list is rebuilt and capped at
    // 20 entries again.
    @Override
    protected void onResume() {
        super.onResume();

        // redraw list
        refreshList(false);
    }

    /**
     * Reads the recording info from JSON.
     */
    private class CardInfoDeserializer implements JsonDeserializer<RecordingInfo> {
        /**
         * Goes through every key of the JSON object and copies only the three that hasData needs.
         * On any failure, such as a non-object root or a non-numeric value, the error is reported
         * and the partly filled object is returned. Fields not yet read stay 0, so hasData then
         * returns false.
         */
        @Override
        public RecordingInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            RecordingInfo cardInfo = new RecordingInfo();
            try {
                JsonObject obj = json.getAsJsonObject();

                Set<Map.Entry<String, JsonElement>> entries = obj.entrySet();
                for (Map.Entry<String,JsonElement> entry : entries) {
                    if (entry.getKey().equals("initialStartTime")) {
                        cardInfo.initialStartTime = entry.getValue().getAsLong();
                    } else if (entry.getKey().equals("travelDuration")) {
                        cardInfo.travelDuration = entry.getValue().getAsLong();
                    } else if (entry.getKey().equals("recordedDistance")) {
                        cardInfo.recordedDistance = entry.getValue().getAsFloat();
                    }
                }
            } catch (Exception e) {
                AnalyticsTracker.recordException(e);
            }
            return cardInfo;
        }
    }

    /**
     * If you add here a further attribute, also adapt CardInfoDeserializer!
     */
    private class RecordingInfo {
        /**
         * Only initialStartTime, travelDuration and recordedDistance are set by
         * CardInfoDeserializer; the other fields keep their zero defaults.
         */
        private long initialStartTime = 0, endTime = 0, travelDuration = 0;
        private float maxSpeed = 0.0f, averageSpeed = 0.0f, recordedDistance = 0;
        private double latitude = 0, longitude = 0;

        /**
         * All three values must be positive. travelDuration above zero also keeps
         * formatAverageSpeed from dividing by zero.
         */
        public boolean hasData() {
            if (initialStartTime <= 0) return false;
            if (travelDuration <= 0) return false;
            if (recordedDistance <= 0) return false;
            return true;
        }

        public String formatDuration() {
            return DistanceFormatter.formatDuration(travelDuration);
        }

        public String formatDistance() {
            // Prefixes an arrow to the formatted distance, e.g. "→" followed by whatever
            // DistanceFormatter.format returns for 1810.
            return "→" + DistanceFormatter.format(this.recordedDistance);
        }

        /**
         * @return formatted average speed
         */
        private String formatAverageSpeed() {
            // The duration is turned into seconds with its fraction: 90500 ms becomes 90.5 s, and
            // a distance of 1810 gives 20 per second.
            return "ø " + DistanceFormatter.formatSpeed(recordedDistance / (travelDuration / 1000f), true);
        }
    }
}
