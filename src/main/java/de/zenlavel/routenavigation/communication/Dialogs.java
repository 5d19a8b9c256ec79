/*
 * Builds and shows the app's alert dialogs as static helpers on top of the Material and AppCompat
 * dialog builders, each one created on demand from string, layout and drawable resource ids.
 * Dialogs that other code must later find or close are stored in AppState: the slide-to-stop
 * dialog, the text/progress dialog, the route statistics dialog, the stop-or-continue dialog, the
 * voice-disabled dialog and the no-offline-maps dialog. Many actions branch on the NavigationMode
 * singleton and call back into MainActivity, which is reached through Routes when no context is
 * passed in. Prompt timestamps kept by SharedPreferencesEditor throttle the rating and feedback
 * prompts. Some dialogs chain into others: feedback leads to rating or the feedback form, card
 * actions to rename, and point actions to waypoint naming.
 */
package de.zenlavel.routenavigation.communication;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dexafree.materialList.card.Card;
import com.dexafree.materialList.view.MaterialListView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ncorti.slidetoact.SlideToActView;

import app.res.BoolIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.route.AppState;
import app.route.DistanceFormatter;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.AnalyticsTracker;
import app.services.ShareHelper;
import app.ui.action.AppConfig;
import app.ui.action.ClipboardHelper;
import app.ui.action.MapUiUtils;

import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;
import de.zenlavel.routenavigation.ui.ChartFragment;
import de.zenlavel.routenavigation.ui.ConfigurationSliderActivity;
import de.zenlavel.routenavigation.ui.MainActivity;
import de.zenlavel.routenavigation.ui.NavigationFragment;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.io.File;
import java.util.List;

/**
 * Holds no state of its own; every dialog is built inside its method, and any reference that must
 * outlive the call is handed to AppState rather than kept in a field here.
 */
public class Dialogs {

    /**
     * Show plain message alert dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showPlainMessageDialog(final Context context) {

        // The shared "ok" label is uppercased at the builder call rather than in the resource, so
        // the same string can appear in normal case elsewhere.
        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleAlert).toUpperCase();
        // String.format with no arguments only runs the resource text through the formatter, so a
        // "%%" in the text becomes "%"; a real specifier such as "%s" would throw because no
        // argument is supplied.
        String alertMessage = String.format(context.getString(StyleIds.messageAlert));

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Show informative message dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showNeutralMessageDialog(final Context context) {

        String alertAction = context.getString(StyleIds.ok);

        // Unlike the plain message dialog, this title is not uppercased, so it appears exactly as
        // the resource spells it.
        String alertTitle = context.getString(StyleIds.titleNotice);
        String alertMessage = context.getString(StyleIds.messageNotice);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Keeps at most one slide-to-stop dialog: one that is still showing is dismissed here, and the
     * new dialog replaces it in AppState at the end, so repeated calls never stack sliders.
     */
    public static void showSlideActionDialog() {
        Dialog dialog = AppState.getSlideToStopDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // The dialog is attached to the main activity taken from Routes, because the slide
        // listener has to call that activity's stop methods.
        MainActivity activity = Routes.getMainActivity();
        // The singleton is captured, but the listener queries it again when the slide completes,
        // so the stop action follows the mode at that moment rather than the mode at creation.
        NavigationMode mode = NavigationMode.getInstance();

        // Cancelable, so a back press or outside tap closes the dialog without stopping anything;
        // only a completed slide triggers a stop.
        final AlertDialog slideDialog = new MaterialAlertDialogBuilder(activity, BoolIds.themeOverlay)
                .setCancelable(true)
                .setView(ColorIds.layoutSlideAction)
                .show();

        //Get slider from dialog
        final SlideToActView slider = slideDialog.findViewById(IdIds.slideToActView);
        // findViewById succeeds only because show() has already inflated the layout, so this
        // lookup has to stay after the builder's show call.
        slider.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView slideToActView) {
                // Navigating is tested first, then recording, then simulating, and at most one
                // stop method runs; if the mode is none of these, the completed slide only closes
                // the dialog.
                if (mode.isNavigating()) {
                    activity.stopNavigation();
                } else if (mode.isRecording()) {
                    activity.stopRecording();
                } else if (mode.isSimulating()) {
                    activity.stopSimulation();
                }
                slideDialog.dismiss();
            }
        });

        //Set dialog background
        slideDialog.getWindow().setBackgroundDrawableResource(StringIds.colorDialogBackground);

        // The slider gets the same colour as the window background set just above, so it blends
        // into the dialog instead of showing a separate box.
        slider.setBackgroundColor(activity.getColor(StringIds.colorDialogBackground));

        // Navigation gets the accent inner colour, accent text colour and stop text; recording
        // only gets the stop text; simulation keeps the layout's default colours and text.
        if (mode.isNavigating()) {
            slider.setInnerColor(activity.getColor(StringIds.colorAccent));
            slider.setTextColor(activity.getColor(StringIds.colorOnAccent));
            slider.setText(activity.getString(StyleIds.slideToStop) + "...");
        } else if (mode.isRecording()) {
            slider.setText(activity.getString(StyleIds.slideToStop) + "...");
        }

        // Night mode runs after the mode branch, so its outline text colour replaces the accent
        // text colour that navigation set a few lines above.
        if (MapUiUtils.isNightMode()) {
            slider.setOuterColor(activity.getColor(StringIds.colorOutline));
            slider.setTextColor(activity.getColor(StringIds.colorOnOutline));
        }

        //Dock bottom of the screen
        Window window = slideDialog.getWindow();
        // Gravity BOTTOM docks the dialog at the screen edge; FLAG_DIM_BEHIND is removed with "&=
        // ~", so the map stays undimmed and every other window flag is kept.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);

        //Save dialog
        AppState.setSlideToStopDialog(slideDialog);
    }

    /**
     * Show status message dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showStatusMessageDialog(final Context context, NavigationMode mode) {

        // Default status texts are set first and then overwritten for simulation or recording; any
        // other mode, navigation included, keeps the defaults.
        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.statusTitle).toUpperCase();
        String alertMessage = String.format(context.getString(StyleIds.statusMessage));

        // Simulating is tested before recording, so if both report true the simulation text is
        // shown.
        if (mode.isSimulating()) {
            alertTitle = context.getString(StyleIds.statusTitleAlt).toUpperCase();
            alertMessage = String.format(context.getString(StyleIds.statusMessageAlt));
        } else if (mode.isRecording()) {
            alertTitle = context.getString(StyleIds.statusTitleAlt2).toUpperCase();
            alertMessage = String.format(context.getString(StyleIds.statusMessageAlt2));
        }

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconWarning)
                .show();
    }

    /**
     * Show dialog with a button that opens a web page
     *
     * @param context The context in which the dialog should appear
     */
    public static void showOpenUrlDialog(final Context context) {
        // The open button is the negative button and OK is the positive one, so the two sit in the
        // builder's fixed negative/positive places.
        String alertAction = context.getString(StyleIds.ok);
        String buttonLabel = context.getString(StyleIds.openAction);

        // Same link and buttons as showOpenUrlWithTitleDialog, except that no title is set here.
        String alertMessage = context.getString(StyleIds.messageOpenUrl);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setMessage(alertMessage)
                .setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The URL is assembled from AppConfig when the button is clicked, not when
                        // the dialog is built, so base and path values read at that moment are
                        // used.
                        String url = AppConfig.getBaseUrl() + AppConfig.getHelpPagePath();
                        Intent openUrl = new Intent(Intent.ACTION_VIEW);
                        openUrl.setData(Uri.parse(url));
                        // resolveActivity returns null when no installed app handles the view
                        // intent; the click then does nothing instead of letting startActivity
                        // throw ActivityNotFoundException.
                        if (openUrl.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(openUrl);
                    }
                })
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Show dialog with a title and a button that opens a web page
     *
     * @param context The context in which the dialog should appear
     */
    public static void showOpenUrlWithTitleDialog(final Context context) {
        String alertAction = context.getString(StyleIds.ok);
        String buttonLabel = context.getString(StyleIds.openAction);

        // The title here is uppercased; the message comes from a separate resource from the
        // untitled variant.
        String alertTitle = context.getString(StyleIds.titleOpenUrl).toUpperCase();
        String alertMessage = context.getString(StyleIds.messageOpenUrlTitle);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setTitle(alertTitle)
                .setCancelable(false)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same help page link as the untitled dialog, guarded the same way against
                        // a missing browser.
                        String url = AppConfig.getBaseUrl() + AppConfig.getHelpPagePath();
                        Intent openUrl = new Intent(Intent.ACTION_VIEW);
                        openUrl.setData(Uri.parse(url));
                        if (openUrl.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(openUrl);
                    }
                })
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Show dialog with an optional text
     *
     * @param context The context in which the dialog should appear
     */
    public static void showTextDialog(final Context context, String text) {

        // Uses the theme overlay and a custom text layout with no buttons, so the caller gets no
        // direct handle back; the dialog is reached only through AppState afterwards.
        final AlertDialog progressDialog = new MaterialAlertDialogBuilder(context, BoolIds.themeOverlay)
                .setCancelable(false)
                .setView(ColorIds.layoutText)
                .show();

        // The view exists only after show() inflated the layout, which is why the lookup follows
        // the builder chain.
        TextView messageText = progressDialog.findViewById(IdIds.messageText);

        // With null text the layout's own default text stays visible.
        if (text != null) {
            messageText.setText(text);
        }

        //Set dialog background
        progressDialog.getWindow().setBackgroundDrawableResource(StringIds.colorOutline);

        // Together with setCancelable(false) above, this blocks both the back key and taps
        // outside, so the dialog cannot be closed by the user at all.
        progressDialog.setCanceledOnTouchOutside(false);

        // This dialog has no button and is not cancelable, so it closes only through the reference
        // stored here. showOfflineMapsDialog also reads it to hide the offline-maps notice.
        AppState.setProgressDialog(progressDialog);
    }

    /**
     * Show dialog with a shortcut to the app settings
     *
     * @param context The context from which the settings are opened
     */
    public static void showAppSettingsDialog(final Context context) {
        // Same "ok" label as elsewhere, but here clicking it also opens system settings, so the
        // only button both closes the dialog and leaves the app.
        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleAppSettings).toUpperCase();
        String alertMessage = String.format(context.getString(StyleIds.messageAppSettings));

        //Show message alert dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_APPLICATION_SETTINGS opens the system's application settings
                        // screen, not a page for one specific app.
                        Intent i = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        context.startActivity(i);
                    }
                })
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Ask user for app rating after a specified time
     *
     * @param context The context in which the dialog should appear
     */
    public static void showRatePromptDialog(final Context context) {

        // A new SharedPreferencesEditor is created per call; both button listeners capture it to
        // write the prompt time.
        SharedPreferencesEditor preferences = new SharedPreferencesEditor();
        final long lastPromptTime = preferences.getLastRatePromptTime();
        // now is read once when the dialog is built and both buttons store this value, so the
        // pause counts from the moment the prompt appeared, not from the click.
        final long now = System.currentTimeMillis();

        //Don't prompt user if less than 2 days ago
        if (now < lastPromptTime + 172800000L) {
            // Reached while fewer than 172,800,000 ms (2 × 24 × 60 × 60 × 1000) have passed; a
            // prompt stored at time t suppresses new ones until now reaches t + 172,800,000.
            return;
        }

        String alertAction = context.getString(StyleIds.ok);
        String buttonLabel = context.getString(StyleIds.rateNow);

        String alertTitle = context.getString(StyleIds.titleRate);
        String alertMessage = context.getString(StyleIds.messageRate);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle.toUpperCase())
                .setMessage(alertMessage)
                .setPositiveButton(alertAction, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining with OK still stores the time, so the prompt stays away for
                        // the next two days just as after rating.
                        preferences.setLastRatePromptTime(now);
                    }
                });

        // The rate action is the negative button, so it is placed in the negative slot beside OK.
        dialog.setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The market: scheme is tried first; if no app handles it, startActivity throws
                // ActivityNotFoundException and the catch opens the same package page over http
                // instead.
                Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of this task's back stack, and
                // NEW_DOCUMENT with MULTIPLE_TASK opens it as its own task entry.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
                } finally {
                    // finally stores the time after either launch path, even if the http fallback
                    // itself throws, so any press of this button starts the two-day pause.
                    preferences.setLastRatePromptTime(now);
                }
            }
        });

        dialog.setIcon(DrawableIds.iconWarning).show();
    }

    /**
     * Show info dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showInfoDialog(final Context context) {
        // No button is set, and setCancelable(false) also blocks back and outside taps; the title
        // is uppercased at the builder call.
        String alertTitle = context.getString(StyleIds.titleInfo);
        String alertMessage = context.getString(StyleIds.messageInfo);

        //Show message alert dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle.toUpperCase())
                .setMessage(alertMessage)
                .setIcon(DrawableIds.iconSecondary)
                .show();
    }

    /**
     * Show simple text alert dialog
     */
    public static void showNoticeDialog() {
        // Takes its context from Routes instead of a parameter, so it can be called from code
        // without a context but needs the main activity to be available.
        Context context = Routes.getMainActivity();

        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleDefault).toUpperCase();
        String alertMessage = context.getString(StyleIds.messageDefault);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconWarning)
                .show();
    }

    /**
     * Show alert dialog with a notice
     *
     * @param context The context in which the dialog should appear
     */
    public static void showDismissableNoticeDialog(final Context context) {

        // Same shape as the other OK-only notices; only the resources and the default icon differ.
        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleDismissable).toUpperCase();
        String alertMessage = context.getString(StyleIds.messageDismissable);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setTitle(alertTitle)
                .setCancelable(false)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Message in a dialog that indicates the details
     *
     * @param route The route for which the details should be shown
     */
    public static void showRouteDetailsDialog(final Route route) {

        //Do not create if null or unknown
        if (route == null || (!route.hasTimes() && !route.hasSpeed()) || route.isSinglePoint()) {
            // Returns for a null route, a single-point route, or one with neither times nor speed;
            // a route that has times but no speed still passes, since both flags must be false to
            // skip.
            return;
        }

        // The dialog is attached to the main activity, while labels and system services below come
        // from the application context.
        MainActivity activity = Routes.getMainActivity();
        String alertAction = Routes.getAppContext().getString(StyleIds.ok);

        MaterialAlertDialogBuilder alertDialog = new MaterialAlertDialogBuilder(activity);
        alertDialog.setView(ColorIds.layoutRouteDetails);

        alertDialog.setCancelable(true);
        // The only button is neutral with no listener, so it just closes; setCancelable(true) lets
        // back and outside taps close it too.
        alertDialog.setNeutralButton(alertAction.toUpperCase(), null);

        final Dialog dialog = alertDialog.show();
        // Stored right after show so other code can reach the statistics dialog while it is open.
        AppState.setRouteStatisticsDialog(dialog);

        // Current attributes are copied first so gravity and the rest stay as the builder set
        // them; then width and height are set to the display size in pixels, so the dialog fills
        // the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        Display display = ((WindowManager) Routes.getAppContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        // getSize writes the default display's width into size.x and height into size.y.
        display.getSize(size);
        layoutParams.width = size.x;
        layoutParams.height = size.y;
        dialog.getWindow().setAttributes(layoutParams);

        // All text views are looked up on the shown dialog, since the layout exists only after
        // show().
        TextView routeNameText = dialog.findViewById(IdIds.routeNameText);
        routeNameText.setText(route.getName());
        TextView routeDescriptionText = dialog.findViewById(IdIds.routeDescriptionText);
        routeDescriptionText.setText(route.getDistanceText());

        // A null description leaves the note view with whatever text the layout defines.
        String description = route.getDescription();
        if (description != null) {
            TextView routeNoteText = dialog.findViewById(IdIds.routeNoteText);
            routeNoteText.setText(description);
        }

        Double descent = route.getDescent();
        Double ascent = route.getAscent();
        // Heights are written only when both values are known; if either is null, both views keep
        // their layout defaults. formatHeight gets true as its second argument in both calls.
        if (descent != null && ascent != null) {
            TextView routeDescentText = dialog.findViewById(IdIds.routeDescentText);
            TextView routeAscentText = dialog.findViewById(IdIds.routeAscentText);
            routeDescentText.setText(DistanceFormatter.formatHeight(descent, true));
            routeAscentText.setText(DistanceFormatter.formatHeight(ascent, true));
        }

        // The route's average speed text is preferred; when it is null the speed estimate text is
        // used instead, so this view is filled in both cases.
        String speed = route.getAverageSpeedText();
        TextView routeAverageSpeedText = dialog.findViewById(IdIds.routeAverageSpeedText);
        if (speed != null) {
            routeAverageSpeedText.setText(speed);
        } else {
            routeAverageSpeedText.setText(route.getSpeedEstimateText());
        }

        // The hint count is shown as a plain number, e.g. a route with 3 hints shows "3"; without
        // hints the view keeps its layout text.
        String hints = route.hasHints() ? String.valueOf(route.getHints().size()) : null;
        if (hints != null) {
            TextView hintsText = dialog.findViewById(IdIds.routeHintsText);
            hintsText.setText(hints);
        }

        // Charts are set up last, on the dialog that is already sized and filled.
        ChartFragment.setUpCharts(route, dialog);
    }

    /**
     * Show 'exit app' dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showExitDialog(final Context context) {
        // The exit action goes on the negative button and "cancel" on the positive one.
        String buttonLabel = context.getString(StyleIds.exit);
        String alertAction = context.getString(StyleIds.cancel);

        String alertTitle = context.getString(StyleIds.titleExit).toUpperCase();

        // The cast needs a MainActivity; any other context throws ClassCastException here, before
        // the dialog is built.
        final MainActivity activity = (MainActivity) context;

        // create dialog
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context)
                .setCancelable(true)
                .setTitle(alertTitle)
                .setNegativeButton(buttonLabel.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Navigation is stopped first if active. Then, when recording, only the
                        // recording is stopped and the app stays open; otherwise the mode is set
                        // to 0 and the task is finished and removed. For example, navigating
                        // without recording runs stopNavigation and then closes the app.
                        NavigationMode mode = NavigationMode.getInstance();
                        if (mode.isNavigating()) {
                            activity.stopNavigation();
                        }
                        if (mode.isRecording()) {
                            activity.stopRecording();
                        } else {
                            mode.setMode(0);
                            activity.finishAndRemoveTask();
                        }
                    }
                })
                .setPositiveButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The button labelled cancel does more than close the dialog: it calls
                        // resetRoute on the activity.
                        activity.resetRoute();
                    }
                });

        dialog.show();
    }

    /**
     * Show dialog informing about an active navigation
     */
    public static void showNavigationControlsDialog() {

        //Setup dialog
        AlertDialog.Builder navigationDialog = new AlertDialog.Builder(Routes.getMainActivity());
        // Built with the plain AppCompat builder rather than the Material one, using a custom
        // layout that holds its own buttons.
        navigationDialog.setView(ColorIds.layoutNavigationControls);
        // Not cancelable; within this method only the primary button dismisses it, and the
        // secondary button leaves it open.
        navigationDialog.setCancelable(false);

        AlertDialog dialog = navigationDialog.show();

        // In landscape the header view is set to GONE, so it is removed from layout and takes no
        // space.
        if (Routes.getAppContext().getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE) {
            View headerView = dialog.findViewById(IdIds.headerView);
            headerView.setVisibility(View.GONE);
        }

        // Stored so code outside this method can find and close the stop-or-continue dialog.
        AppState.setStopOrContinueDialog(dialog);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        dialog.getWindow().setAttributes(layoutParams);

        TextView titleText = dialog.findViewById(IdIds.titleText);
        ConstraintLayout navigationLayout = dialog.findViewById(IdIds.navigationLayout);

        ExtendedFloatingActionButton primaryButton = dialog.findViewById(IdIds.primaryActionButton);
        FloatingActionButton fabSecondary = dialog.findViewById(IdIds.fabSecondary);

        primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stopped navigation calls clearSession, a stopped recording calls stopSession,
                // and any other mode does nothing; the dialog is dismissed in every case.
                NavigationMode mode = NavigationMode.getInstance();
                if (mode.isNavigationStopped()) {
                    Routes.getMainActivity().clearSession();
                } else if (mode.isRecordingStopped()) {
                    Routes.getMainActivity().stopSession();
                }
                dialog.dismiss();
            }
        });

        ExtendedFloatingActionButton secondaryButton = dialog.findViewById(IdIds.secondaryActionButton);

        secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation resumes if it was stopped or a route is loaded, and this is tested
                // before recording, so a loaded route wins over a stopped recording; each resume
                // path logs its own analytics event.
                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                NavigationMode mode = NavigationMode.getInstance();
                if (mode.isNavigationStopped() || mode.isRouteLoaded()) {
                    Routes.getMainActivity().startNavigation(true, true);
                    analyticsTracker.logNavigationContinue();
                } else if (mode.isRecordingStopped()) {
                    Routes.getMainActivity().startRecording(true);
                    analyticsTracker.logRecorderContinue();
                }
            }
        });

        NavigationMode mode = NavigationMode.getInstance();
        // Stopped navigation paints the layout and texts in the accent colour and shows the
        // secondary fab; stopped recording uses the muted colour and hides it; other modes keep
        // the layout's colours.
        if (mode.isNavigationStopped()) {
            // getColor with a null theme resolves the colour resource without applying any theme.
            navigationLayout.setBackgroundColor(Routes.getAppContext().getResources().getColor(StringIds.colorAccent, null));
            primaryButton.setTextColor(Routes.getAppContext().getResources().getColor(StringIds.colorAccent, null));
            secondaryButton.setTextColor(Routes.getAppContext().getResources().getColor(StringIds.colorAccent, null));
            titleText.setTextColor(Routes.getAppContext().getResources().getColor(StringIds.colorAccent, null));
            fabSecondary.setVisibility(View.VISIBLE);

        } else if (mode.isRecordingStopped()) {
            navigationLayout.setBackgroundColor(Routes.getAppContext().getResources().getColor(StringIds.colorMuted, null));
            primaryButton.setTextColor(Routes.getAppContext().getResources().getColor(StringIds.colorMuted, null));
            secondaryButton.setTextColor(Routes.getAppContext().getResources().getColor(StringIds.colorMuted, null));
            titleText.setTextColor(Routes.getAppContext().getResources().getColor(StringIds.colorMuted, null));
            fabSecondary.setVisibility(View.GONE);
        }

        // The distance always comes from the current recorded route, also when the dialog is for a
        // stopped navigation; the duration view changes only when getDurationText returns
        // non-null.
        RecordedRoute recordedRoute = RecordedRoute.getCurrent();
        TextView distanceText = dialog.findViewById(IdIds.distanceText);
        distanceText.setText(recordedRoute.getDistanceText());
        String timeText = recordedRoute.getDurationText();
        if (timeText != null)
            ((TextView) dialog.findViewById(IdIds.durationText)).setText(timeText);
    }

    /**
     * Show dialog asking how to proceed with the recording
     */
    public static void showRecordingDialog() {
        // Takes the main activity from Routes as context, like the other parameterless dialogs.
        Context context = Routes.getMainActivity();

        String alertMessage = context.getString(StyleIds.messageRecording);
        String buttonLabel = context.getString(StyleIds.confirm);
        String alertAction = context.getString(StyleIds.clear);

        // create and show dialog
        Window window = new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setIcon(DrawableIds.iconQuestion)
                .setMessage(alertMessage)
                .setNegativeButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The clear button discards the recorded route without saving it.
                        RecordedRoute.clear();
                    }
                })
                .setPositiveButton(buttonLabel.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A pending alarm keyed "recordings" is stored with the current time and
                        // then read back and marked fired at once, so the read must follow the
                        // set; after that the save is started with false.
                        AppState.setPendingAlarm("recordings", System.currentTimeMillis());

                        AppState.getPendingAlarm().markFired();

                        LocalFileStorageService.triggerRecordingSave(false);
                    }
                })
                .show().getWindow();

        //Dock bottom of the screen
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Docked at the bottom without dimming, the same window treatment as the slide-to-stop
        // dialog.
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    /**
     * Show dialog with an option to change the announcement setting
     *
     * @param context The context in which the dialog should appear
     */
    public static void showVoiceDisabledDialog(final Context context) {
        // If the stored dialog is still showing, nothing new is built, so repeated calls never
        // stack copies.
        Dialog dialog = AppState.getVoiceDisabledDialog();
        if (dialog != null && dialog.isShowing())
            return;

        String alertAction = context.getString(StyleIds.ok);
        String buttonLabel = context.getString(StyleIds.confirmLabel);

        String alertTitle = context.getString(StyleIds.titleVoiceDisabled).toUpperCase();
        String alertMessage = context.getString(StyleIds.messageVoiceDisabled);

        dialog = new MaterialAlertDialogBuilder(context)
                .setTitle(alertTitle)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setNegativeButton(buttonLabel.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Confirming turns announcements back on in preferences; OK only closes
                        // the dialog.
                        new SharedPreferencesEditor().setAnnouncementEnabled(true);
                    }
                })
                .setIcon(DrawableIds.iconDefault)
                .show();

        // Stored so the guard at the top of this method sees the open dialog on the next call.
        AppState.setVoiceDisabledDialog(dialog);
    }

    /**
     * Show warning notice dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showAlertNoticeDialog(final Context context) {
        // Plain OK-only warning; the title is set before cancelable here, which does not change
        // the result.
        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleAlertNotice).toUpperCase();
        String alertMessage = context.getString(StyleIds.messageAlertNotice);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setTitle(alertTitle)
                .setCancelable(false)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconWarning)
                .show();
    }

    /**
     * Show dialog to name and save a waypoint.
     *
     * @param fragment The fragment that shall show the waypoint
     */
    public static void showNameEditDialog(NavigationFragment fragment, final Route.Waypoint waypoint) {
        // The context comes from the fragment, and the fragment is used again on confirm to show
        // the waypoint.
        final Context context = fragment.getContext();

        String alertAction = context.getString(StyleIds.confirm);
        String buttonLabel = context.getString(StyleIds.dismiss);

        String alertTitle = context.getString(StyleIds.titleRename).toUpperCase();

        //Build dialog
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(context);
        dialogBuilder.setView(ColorIds.layoutNameEdit);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(alertTitle.toUpperCase());
        // The builder listener is empty; the real handler is attached to the button after show(),
        // because builder buttons always dismiss the dialog after their listener runs.
        dialogBuilder.setPositiveButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Handled by the button click listener below
            }
        });
        dialogBuilder.setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = dialogBuilder.show();

        final TextInputEditText nameInput = dialog.findViewById(IdIds.routeNameInput);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextInputLayout nameInputLayout = dialog.findViewById(IdIds.routeNameInputLayout);
                // The hint shows the current length against 35, e.g. 12 typed characters give
                // "12/35".
                nameInputLayout.setHint(s.length() + "/35");

                // At most 35 characters counts as valid; a 36th character switches text and hint
                // to the muted colour, which is also the state the confirm button checks.
                boolean isValid = s.toString().length() <= 35;
                // A single empty state set makes each ColorStateList apply its one colour in every
                // view state.
                int[][] states = {new int[]{}};

                if (isValid) {
                    int idleColor = context.getResources().getColor(StringIds.colorHint, null);
                    // For valid input, day mode uses the hint colour for text and hint, while
                    // night mode uses the tint colour for both.
                    int inputColor = MapUiUtils.isNightMode() ?
                            context.getResources().getColor(StringIds.colorTint, null) :
                            idleColor;
                    nameInput.setTextColor(inputColor);
                    int[] hintColors = new int[]{context.getResources().getColor(StringIds.colorHint, null)};
                    if (MapUiUtils.isNightMode())
                        hintColors = new int[]{context.getResources().getColor(StringIds.colorTint, null)};
                    nameInputLayout.setHintTextColor(new ColorStateList(states, hintColors));
                } else {
                    nameInput.setTextColor(context.getResources().getColor(StringIds.colorMuted, null));
                    int[] hintColors = {context.getResources().getColor(StringIds.colorMuted, null)};
                    nameInputLayout.setHintTextColor(new ColorStateList(states, hintColors));
                }
            }
        });

        //Overwrite on click to prevent auto dismissal
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TextInputEditText input = dialog.findViewById(IdIds.routeNameInput);
                        // The muted text colour marks input over 35 characters; in that case the
                        // click does nothing and the dialog stays open for editing.
                        if (input.getCurrentTextColor() != context.getResources().getColor(StringIds.colorMuted, null)) {

                            //Take text or position as name
                            String routeName = input.getText().toString();
                            // An empty name falls back to "latitude|longitude", e.g. 52.5 and 13.4
                            // give "52.5|13.4".
                            if (routeName.isEmpty()) {
                                routeName = waypoint.getLatLng().latitude + "|" + waypoint.getLatLng().longitude;
                            }

                            //Persist waypoint
                            waypoint.setName(routeName);
                            // The waypoint is shown on the fragment, then appended to the stored
                            // list and written back; no duplicate check is made, so saving the
                            // same point twice stores it twice.
                            fragment.showRouteItem(waypoint);
                            SharedPreferencesEditor preferences = new SharedPreferencesEditor();
                            List<Route.Waypoint> waypoints = preferences.getWaypoints();
                            waypoints.add(waypoint);
                            preferences.setWaypoints(waypoints);

                            //Dismiss dialog
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * Show dialog that prompts user for support
     *
     * @param context The context in which the dialog should appear
     */
    public static void showSupportDialog(final Context context) {
        String alertAction = context.getString(StyleIds.ok);
        String buttonLabel = context.getString(StyleIds.supportLabel);

        String dialogTitle = context.getString(StyleIds.titleNotice);
        String dialogMessage = context.getString(StyleIds.messageSupport);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(dialogTitle.toUpperCase())
                .setMessage(dialogMessage)
                .setPositiveButton(alertAction, null)
                .setNegativeButton(buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same open-in-browser pattern as the help dialogs, but with the support
                        // page path.
                        String url = AppConfig.getBaseUrl() + AppConfig.getSupportPagePath();
                        Intent openBrowser = new Intent(Intent.ACTION_VIEW);
                        openBrowser.setData(Uri.parse(url));
                        if (openBrowser.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(openBrowser);
                    }
                })
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Show dialog to prompt user for update
     *
     * @param activity The activity in which the dialog should appear
     */
    public static void showUpdateDialog(final MainActivity activity) {
        // The dialog shows only when the installed version code is below the configured minimum,
        // e.g. minimum 40 and current 38 shows it, while current 40 returns.
        int minVersion = AppConfig.getMinimumVersion();
        int currentVersion = AppConfig.getVersionCode();

        if (currentVersion >= minVersion) {
            return;
        }

        String alertAction = activity.getString(StyleIds.ok);

        String alertMessage = activity.getString(StyleIds.messageUpdate);

        // Not cancelable, and OK is the only button, so every way out goes through the store link.
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity)
                .setCancelable(false)
                .setIcon(DrawableIds.iconDefault)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same market-then-http fallback as the rating prompts.
                        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } finally {
                            // In finally, a mandatory update finishes the activity whether the
                            // store opened or not.
                            if (AppConfig.isUpdateMandatory())
                                activity.finish();
                        }
                    }
                });

        //Dock bottom of the screen
        Window window = dialog.show().getWindow();
        // Docked at the bottom without dimming, like the other bottom dialogs.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
    }

    /**
     * Ask user for feedback after a while
     */
    public static void showFeedbackDialog() {
        //Do not prompt user if the last prompt is less than 28 days ago
        long lastPrompt = new SharedPreferencesEditor().getLastFeedbackPromptTime();
        final long now = System.currentTimeMillis();
        // 28L × 24 × 60 × 60 × 1000 = 2,419,200,000 ms; the L on the first factor keeps the
        // product in long, since it exceeds the int maximum of 2,147,483,647.
        if (now < lastPrompt + 28L * 24 * 60 * 60 * 1000)
            return;

        MainActivity activity = Routes.getMainActivity();

        String alertTitle = Routes.getAppContext().getString(StyleIds.titleFeedback).toUpperCase();
        String alertMessage = Routes.getAppContext().getString(StyleIds.messageFeedback);

        // Not cancelable and without builder buttons, so the two thumb buttons in the layout are
        // the only ways to close it.
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setView(ColorIds.layoutRating)
                .show();

        FloatingActionButton fabThumbUp = dialog.findViewById(IdIds.fabThumbUp);

        fabThumbUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                // Thumbs up reports the vote and stores the prompt time; the rating dialog follows
                // only when rating is enabled and the build is not a beta, and this dialog closes
                // either way.
                analyticsTracker.reportInstall("THUMB_UP");
                new SharedPreferencesEditor().setLastFeedbackPromptTime(now);

                if (AppConfig.isRatingEnabled()
                        && !analyticsTracker.isBetaBuild())
                    showRateAppDialog(activity);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        FloatingActionButton fabThumbDown = dialog.findViewById(IdIds.fabThumbDown);

        fabThumbDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsTracker analyticsTracker = new AnalyticsTracker();
                // Thumbs down does the same bookkeeping and then always opens the feedback form.
                analyticsTracker.reportInstall("THUMB_DOWN");
                new SharedPreferencesEditor().setLastFeedbackPromptTime(now);

                showFeedbackFormDialog(activity);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Show dialog with an option to clear the recorded route
     */
    public static void showLocationDialog() {

        // Positive only closes the dialog; the neutral button is the one that clears the recorded
        // route.
        String alertAction = Routes.getAppContext().getString(StyleIds.locationConfirm);
        String buttonLabel = Routes.getAppContext().getString(StyleIds.locationDismiss);

        String alertTitle = Routes.getAppContext().getString(StyleIds.titleLocation).toUpperCase();
        String alertMessage = Routes.getAppContext().getString(StyleIds.messageLocation);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(Routes.getMainActivity())
                .setTitle(alertTitle)
                .setCancelable(false)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setNeutralButton(buttonLabel.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RecordedRoute.clear();
                    }
                });

        dialog.setIcon(DrawableIds.iconQuestion).show();
    }

    /** A timeline screen, whose file picker returns its result to the screen. */
    public interface FilePickerScreen {
        /**
         * showExportDialog calls this with request code 4; the implementing screen decides how its
         * picker is opened.
         */
        void openFilePicker(int requestCode);
    }

    /**
     * Show 'share track files' dialog
     *
     * @param activity The activity in which the dialog should appear
     */
    public static <A extends Activity & FilePickerScreen> void showExportDialog(final A activity) {
        // The type bound lets one argument serve both as the dialog's Activity and as the
        // FilePickerScreen whose picker gets opened.
        String alertActionBoth = activity.getString(StyleIds.titleImportPart);
        String alertActionSingle = activity.getString(StyleIds.titleExportPart);
        // The title joins both labels, e.g. labels "Import" and "Export" give "Import & Export".
        String alertTitle = alertActionBoth + " & " + alertActionSingle;
        String alertMessage = activity.getString(StyleIds.messageTrackActions);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
        dialog.setCancelable(true)
                .setTitle(alertTitle)
                .setMessage(alertMessage);

        // The archive button is added only when recordings exist; otherwise the dialog offers just
        // the neutral button.
        if (LocalFileStorageService.hasRecordings())
            dialog.setPositiveButton(alertActionBoth.toUpperCase(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // A null archive means nothing is shared and the click only closes the dialog.
                    File archive = LocalFileStorageService.createBackupArchive();
                    if (archive != null)
                        ShareHelper.shareFile(activity, archive.getPath());
                }
            });

        dialog.setNeutralButton(alertActionSingle.toUpperCase(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // With storage permission the picker opens with request code 4; without it the app
                // settings dialog is shown instead.
                if (AppConfig.hasStoragePermission()) {
                    activity.openFilePicker(4);
                } else {
                    showAppSettingsDialog(activity);
                }
            }
        });

        dialog.show();
    }

    /**
     * Show 'file operations' dialog
     *
     * @param activity The activity in which the dialog should appear
     */
    public static void showCardActionsDialog(final Activity activity, final MaterialListView timeline, final Card card) {
        // Four labels fill the four buttons of the shared two-button layout; the export button
        // reuses the confirm label.
        String alertActionShare = activity.getString(StyleIds.shareLabel);
        String alertActionExport = activity.getString(StyleIds.confirm);
        String alertActionRename = activity.getString(StyleIds.editLabel);
        String alertActionDelete = activity.getString(StyleIds.deleteLabel);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
        dialog.setCancelable(true);
        dialog.setView(ColorIds.layoutTwoButtons);
        // The dialog is shown before the buttons are looked up, since they exist only after
        // inflation.
        final AlertDialog alertDialog = dialog.show();

        MaterialButton shareButton = alertDialog.findViewById(IdIds.buttonPrimary);
        MaterialButton exportButton = alertDialog.findViewById(IdIds.buttonSecondary);
        MaterialButton renameButton = alertDialog.findViewById(IdIds.buttonTertiary);
        MaterialButton deleteButton = alertDialog.findViewById(IdIds.buttonQuaternary);

        shareButton.setText(alertActionShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The card tag holds the file path; a non-String tag would throw
                // ClassCastException here, and a null path skips sharing but still closes the
                // dialog.
                String filePath = (String) card.getTag();
                if (filePath != null) {
                    ShareHelper.shareFile(activity, filePath);
                }
                alertDialog.dismiss();
            }
        });

        exportButton.setText(alertActionExport);
        exportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String filePath = (String) card.getTag();
                // Export passes the tag as it is, with no null check like the share button has.
                LocalFileStorageService.startExportGpx(activity, filePath);
                alertDialog.dismiss();
            }
        });

        renameButton.setText(alertActionRename);
        renameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rename dialog opens before this one is dismissed; both receive the same card
                // and timeline.
                showRenameFileDialog(activity, timeline, card);
                alertDialog.dismiss();
            }
        });

        deleteButton.setText(alertActionDelete);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete only dismisses the card from the list; no file is removed in this method.
                card.dismiss();
                alertDialog.dismiss();
            }
        });

        //Set dialog width
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        // Width is fixed at 220 dp converted to pixels; height and the other copied attributes
        // stay as built.
        layoutParams.width = MapUiUtils.dpToPx(220);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Show 'point operations' dialog
     *
     * @param fragment  The fragment from which the operation should be performed
     * @param latitude  The latitude of the point on which the dialog should operate
     * @param longitude The longitude of the point on which the dialog should operate
     */
    public static void showPointActionsDialog(final NavigationFragment fragment, final double latitude, final double longitude) {
        // Read once when the dialog opens; the buttons offered follow this snapshot even if the
        // mode changes while it is visible.
        boolean isActive = NavigationMode.getInstance().isActive();

        final MainActivity activity = Routes.getMainActivity();
        String alertActionDestination = activity.getString(StyleIds.setDestinationLabel);
        // The waypoint action reuses the rename title string as its label.
        String alertActionWaypoint = activity.getString(StyleIds.titleRename);
        String alertActionLocation = activity.getString(StyleIds.saveLabel);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
        dialog.setCancelable(true);
        dialog.setView(ColorIds.layoutTwoButtons);
        final AlertDialog alertDialog = dialog.show();

        MaterialButton primaryButton = alertDialog.findViewById(IdIds.buttonPrimary);
        MaterialButton secondaryButton = alertDialog.findViewById(IdIds.buttonSecondary);
        MaterialButton tertiaryButton = alertDialog.findViewById(IdIds.buttonTertiary);
        MaterialButton quaternaryButton = alertDialog.findViewById(IdIds.buttonQuaternary);

        // Active mode offers naming a waypoint and sharing the location; otherwise setting the
        // destination comes first, followed by those two. Unused buttons are set to GONE.
        if (isActive) {
            primaryButton.setText(alertActionWaypoint);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A waypoint is created with empty name and second text, and the name edit
                    // dialog then names and saves it.
                    Route.Waypoint waypoint = new Route.Waypoint(latitude, longitude, "", "");
                    showNameEditDialog(fragment, waypoint);
                    alertDialog.dismiss();
                }
            });

            secondaryButton.setText(alertActionLocation);
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareLocation(activity, latitude, longitude);
                    alertDialog.dismiss();
                }
            });

            tertiaryButton.setVisibility(View.GONE);
            quaternaryButton.setVisibility(View.GONE);
        } else {
            primaryButton.setText(alertActionDestination);
            primaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.setDestination(latitude, longitude);
                    alertDialog.dismiss();
                }
            });

            secondaryButton.setText(alertActionWaypoint);
            secondaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Route.Waypoint waypoint = new Route.Waypoint(latitude, longitude, "", "");
                    showNameEditDialog(fragment, waypoint);
                    alertDialog.dismiss();
                }
            });

            tertiaryButton.setText(alertActionLocation);
            tertiaryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShareHelper.shareLocation(activity, latitude, longitude);
                    alertDialog.dismiss();
                }
            });

            quaternaryButton.setVisibility(View.GONE);
        }

        //Set dialog width
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        // This dialog is narrower than the card actions dialog: 190 dp instead of 220.
        layoutParams.width = MapUiUtils.dpToPx(190);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Show a dialog that the user needs to click on to delete the file
     *
     * @param context  The activity in which the dialog should appear
     * @param timeline The completed timeline
     * @param card     The card that needs to be deleted
     * @param position The card position that needs to be updated
     */
    public static void showDeleteFileDialog(Context context, MaterialListView timeline, Card card, int position) {

        // The proceed label goes on the neutral button and the cancel label on the positive one.
        String alertActionRegular = context.getString(StyleIds.proceedLabel);
        String alertActionAlternative = context.getString(StyleIds.cancelLabel);

        String alertTitle = context.getString(StyleIds.titleDeleteFile);
        String filePath = (String) card.getTag();

        // new File throws NullPointerException for a null tag, so the card must carry a non-null
        // path.
        File file = new File(filePath);
        String fileName = file.getName();

        // BadTokenException is thrown when the context's window can no longer host a dialog; then
        // no button exists, so the card is not re-added by this method.
        try {
            new MaterialAlertDialogBuilder(context)
                    .setCancelable(false)
                    .setTitle(alertTitle)
                    .setMessage(fileName)
                    .setPositiveButton(alertActionAlternative.toUpperCase(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            //Undo already applied card removal
                            timeline.getAdapter().add(position, card);
                        }
                    })
                    .setNeutralButton(alertActionRegular.toUpperCase(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Deletes the file's parent directory recursively, so everything in
                            // that folder goes with the file; if deletion fails the card is put
                            // back at its old position.
                            if (!LocalFileStorageService.deleteRecursively(file.getParentFile()))
                                timeline.getAdapter().add(position, card);
                        }
                    })
                    .setIcon(DrawableIds.iconQuestion)
                    .show();
        } catch (WindowManager.BadTokenException e) {
            //Window not available, dialog is skipped
        }
    }

    /**
     * Show 'copy' dialog
     *
     * @param context The context in which the dialog should appear
     * @param title   The title for the dialog
     * @param message The message that should be shown
     */
    public static void showCopyPositionDialog(final Context context, String title, CharSequence message, final NavigationCheckpoint checkpoint) {
        // Copy is the only button; the dialog can also be closed with back or an outside tap.
        String alertActionCopy = context.getString(StyleIds.copyLabel);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(true)
                .setTitle(title.toUpperCase())
                .setMessage(message)
                .setPositiveButton(alertActionCopy.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The clipboard gets the raw latitude and longitude from getLatLng, while
                        // the toast shows getLatitude and getLongitude on two lines; the toast
                        // appears only when copying succeeds.
                        if (ClipboardHelper.copyPosition(checkpoint.getLatLng().latitude, checkpoint.getLatLng().longitude)) {
                            String copied = checkpoint.getLatitude() + ",\n" + checkpoint.getLongitude();
                            // The toast uses the application context, so it still shows after the
                            // dialog has closed.
                            Toast.makeText(Routes.getAppContext(), Routes.getAppContext().getString(StyleIds.copiedToast) + "\n" + copied, Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setIcon(DrawableIds.iconWarning)
                .show();
    }

    /**
     * Build and show a text dialog with a dismiss button
     *
     * @param context The context in which the dialog should appear
     */
    public static AlertDialog buildDownloadProgressDialog(final Context context) {
        // The dialog is returned, not stored, so the caller owns it and has to dismiss it.
        String buttonLabel = context.getString(StyleIds.dismiss);
        String alertTitle = context.getString(StyleIds.titleBuildWarning).toUpperCase();

        AlertDialog progressDialog = new MaterialAlertDialogBuilder(context, BoolIds.themeOverlay)
                .setTitle(alertTitle)
                .setCancelable(false)
                .setView(ColorIds.layoutText)
                .setNeutralButton(buttonLabel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Dismiss clears the loading flag and sets the cancelled flag; these two
                        // AppState values are the only signal this button sends to the download.
                        AppState.setLoadingInProgress(false);
                        AppState.setDownloadCancelled(true);
                    }
                })
                .show();

        //Set dialog background
        progressDialog.getWindow().setBackgroundDrawableResource(StringIds.colorOutline);

        // Together with setCancelable(false), only the dismiss button can close it.
        progressDialog.setCanceledOnTouchOutside(false);

        //Color dismiss text
        progressDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor(context.getResources().getColor(StringIds.colorTint, null));

        return progressDialog;
    }

    /**
     * Show dialog where user can write feedback
     *
     * @param activity The activity from which the dialogue should show up
     */
    public static void showFeedbackFormDialog(final MainActivity activity) {
        String alertActionSuccess = activity.getString(StyleIds.submitLabel);
        String alertActionFail = activity.getString(StyleIds.cancelFeedbackLabel);

        // The title is uppercased here and again at setTitle, which gives the same text.
        String alertTitle = activity.getString(StyleIds.titleFeedbackForm).toUpperCase();


        //Build dialog
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
        dialogBuilder.setView(ColorIds.layoutFeedback);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setTitle(alertTitle.toUpperCase());
        // Left empty because the positive button gets its own click handler after show(), which
        // keeps the dialog open on invalid input.
        dialogBuilder.setPositiveButton(alertActionSuccess.toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Handled by the button click listener below
            }
        });
        dialogBuilder.setNegativeButton(alertActionFail, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.setIcon(DrawableIds.iconAlert);
        final AlertDialog dialog = dialogBuilder.show();

        final TextInputEditText feedbackText = dialog.findViewById(IdIds.feedbackInput);
        feedbackText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextInputLayout feedbackLayout = dialog.findViewById(IdIds.feedbackInputLayout);
                // The hint shows the length against 500, e.g. 20 characters give "20/500".
                feedbackLayout.setHint(s.length() + "/500");

                // Live validity counts raw length including spaces, between 15 and 500, while
                // submit trims before the minimum check; "   hello world   " is 17 characters live
                // but 11 trimmed, so it looks valid yet is rejected.
                boolean isValid = s.length() <= 500 && s.length() >= 15;
                int[][] states = {new int[]{}};

                if (isValid) {
                    feedbackLayout.setErrorEnabled(false);
                    // For valid input the error state is cleared and its icon hidden, and the hint
                    // switches to the warning colour.
                    feedbackLayout.getErrorIconDrawable().setVisible(false, false);
                    int[] hintColors = {activity.getResources().getColor(StringIds.colorWarning, null)};
                    feedbackLayout.setHintTextColor(new ColorStateList(states, hintColors));
                } else {
                    feedbackLayout.setErrorEnabled(true);
                    // A single-space message turns on the error state without showing readable
                    // error text.
                    feedbackLayout.setError(" ");
                    int[] hintColors = {activity.getResources().getColor(StringIds.colorTint, null)};
                    feedbackLayout.setHintTextColor(new ColorStateList(states, hintColors));
                }
            }
        });

        //Focus text input directly
        feedbackText.post(new Runnable() {
            @Override
            public void run() {
                // Runs from post, so focus and the soft keyboard are requested after the field is
                // attached to the shown dialog.
                feedbackText.requestFocusFromTouch();
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(feedbackText, 0);
            }
        });


        //Overwrite on click to prevent auto dismissal
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The check uses the field's text at click time, not the last state the
                        // watcher saw.
                        String feedback = feedbackText.getText().toString();

                        boolean feedbackLongEnough = feedback.trim().length() >= 15;
                        boolean feedbackShortEnough = (feedback.length() <= 500);

                        if (feedbackLongEnough && feedbackShortEnough) {
                            String[] reportEmail = {"contact@app.example"};
                            // ACTION_SENDTO with a bare "mailto:" limits handlers to email apps;
                            // recipient, subject and body are passed as extras, with the feedback
                            // wrapped in a fixed greeting.
                            Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
                            sendEmail.setData(Uri.parse("mailto:"));
                            sendEmail.putExtra(android.content.Intent.EXTRA_EMAIL, reportEmail);
                            sendEmail.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback: Routes GPX/KML Navigation, Simulation & Recorder");
                            sendEmail.putExtra(android.content.Intent.EXTRA_TEXT, "Dear Team Routes, \n \n" + feedback + "\n \n");

                            // The chooser has an empty title, and the dialog is dismissed right
                            // after it starts.
                            activity.startActivity(Intent.createChooser(sendEmail, ""));

                            //Dismiss dialog
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } else {
                            // Only one toast appears; too short is checked first, so text over 500
                            // characters that trims to under 15 gets the too-short message.
                            if (!feedbackLongEnough) {
                                String toastText = activity.getString(StyleIds.toastTooShort);
                                Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
                            } else if (!feedbackShortEnough) {
                                String toastText = activity.getString(StyleIds.toastTooLong);
                                Toast.makeText(activity, toastText, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    /**
     * Show dialog to rename a track file.
     *
     * @param activity The activity in which the dialog should appear
     */
    private static void showRenameFileDialog(final Activity activity, final MaterialListView timeline, final Card card) {

        // Private and reached only from the card actions dialog, which passes its card and
        // timeline through.
        String alertActionConfirm = activity.getString(StyleIds.editLabel);
        String alertActionDismiss = activity.getString(StyleIds.dismiss);

        //Build dialog
        MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(activity);
        dialogBuilder.setView(ColorIds.layoutRenameFile);
        dialogBuilder.setCancelable(false);

        // Empty listener; the positive button's handler is replaced after show() so an empty name
        // keeps the dialog open.
        dialogBuilder.setPositiveButton(alertActionConfirm.toUpperCase(), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //Handled by the button click listener below
            }
        });
        dialogBuilder.setNegativeButton(alertActionDismiss, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        final AlertDialog dialog = dialogBuilder.show();

        final TextInputEditText fileNameInput = dialog.findViewById(IdIds.fileNameInput);

        // The current file comes from the card tag, and its name pre-fills both hint and text.
        final File file = new File((String) card.getTag());
        fileNameInput.setHint(file.getName());
        fileNameInput.setText(file.getName());
        // LengthFilter(35) blocks input past 35 characters, unlike the waypoint dialog which only
        // flags it; the AppConfig filter is applied as well.
        fileNameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(35), AppConfig.fileNameFilter});

        //Overwrite on click to prevent auto dismissal
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //Check if selected card is an imported file
                        boolean isImport = String.valueOf(card.getTag()).contains("imports");

                        //Validate name
                        String fileName = fileNameInput.getText().toString().trim();
                        // A name that is empty after trimming shows a toast and keeps the dialog
                        // open; every other path ends in dismiss.
                        if (fileName.length() == 0) {
                            Toast.makeText(activity, activity.getText(StyleIds.emptyNameToast), Toast.LENGTH_SHORT).show();
                        } else {

                            //Add extension
                            if (!fileName.endsWith(".gpx"))
                                fileName += ".gpx";

                            //Try to rename file
                            if (LocalFileStorageService.renameFile(file, fileName)) {

                                //Update card information
                                card.setTag(file.getParent() + File.separator + fileName);

                                //For imported files also update the name without the suffix
                                if (isImport) {
                                    // The title is the text before the first ".gpx", e.g. "Morning
                                    // ride" becomes "Morning ride.gpx" and the title "Morning
                                    // ride"; only imported cards, whose tag contains "imports",
                                    // get a new title.
                                    String title = fileName.substring(0, fileName.indexOf(".gpx"));
                                    card.getProvider().setTitle(title);
                                }

                                // The description shows the full new file name with its extension,
                                // for imported and recorded files alike.
                                card.getProvider().setDescription(fileName);

                                // getPosition returns a negative index for a card it cannot find;
                                // the code then uses 0, adds the card there and removes it with
                                // false as the second argument.
                                int scrollIndex = timeline.getAdapter().getPosition(card);
                                //Fix position if not detected
                                if (scrollIndex < 0)
                                    scrollIndex = 0;
                                timeline.getAdapter().add(scrollIndex, card);
                                timeline.getAdapter().remove(card, false);
                            } else {
                                // A failed rename shows the notice title text as a toast, and the
                                // dialog still closes.
                                Toast.makeText(activity, activity.getText(StyleIds.titleNotice), Toast.LENGTH_SHORT).show();
                            }

                            //Dismiss dialog
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Show dialog about the offline map storage location
     *
     * @param context The context in which the dialog should appear
     */
    public static void showOsmCacheDialog(final Context context) {
        // The path of the storage file named "osmdroid" is inserted into the message as a format
        // argument.
        File file = LocalFileStorageService.getStorageFile("osmdroid", null);
        String location = file.getPath();

        String alertAction = context.getString(StyleIds.ok);
        String buttonLabel = context.getString(StyleIds.openAction);

        String dialogTitle = context.getString(StyleIds.titleNotice);
        String dialogMessage = context.getString(StyleIds.messageOsmCache, location);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(dialogTitle)
                .setMessage(dialogMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setNegativeButton(buttonLabel.toUpperCase(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Same open-in-browser pattern, using the offline maps page path.
                        String url = AppConfig.getBaseUrl() + AppConfig.getOfflineMapsPagePath();
                        Intent openBrowser = new Intent(Intent.ACTION_VIEW);
                        openBrowser.setData(Uri.parse(url));
                        if (openBrowser.resolveActivity(context.getPackageManager()) != null)
                            context.startActivity(openBrowser);
                    }
                })
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Show notice message dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showPrivacyDialog(final Context context) {
        // The button uses a dedicated close label instead of the shared "ok".
        String alertActionSuccess = context.getString(StyleIds.closeNotice);

        String alertTitle = context.getString(StyleIds.titleNotice);
        String alertMessage = context.getString(StyleIds.messageStorage);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertActionSuccess.toUpperCase(), null)
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Ask user to rate the app
     *
     * @param activity The activity in which the dialog should appear
     */
    public static void showRateAppDialog(final MainActivity activity) {
        // "!" is appended to the rate label before it is uppercased.
        String alertActionSuccess = activity.getString(StyleIds.rateNowLabel) + "!";
        String alertActionFail = activity.getString(StyleIds.feedbackLabel);

        String alertTitle = activity.getString(StyleIds.titleRateApp).toUpperCase();
        String alertMessage = activity.getString(StyleIds.messageRateApp);

        // create dialog
        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity)
                .setTitle(alertTitle)
                .setCancelable(true)
                .setMessage(alertMessage)
                .setNegativeButton(alertActionFail.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Declining to rate leads straight into the feedback form.
                        showFeedbackFormDialog(activity);
                    }
                })
                .setPositiveButton(alertActionSuccess.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Same market-then-http fallback as the other store links.
                        final Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        try {
                            activity.startActivity(goToMarket);
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                        } finally {
                            SharedPreferencesEditor preferences = new SharedPreferencesEditor();
                            // The preferences counter is incremented in finally, so it grows after
                            // either launch path.
                            preferences.incrementCounter();
                        }
                    }
                });

        dialog.setIcon(DrawableIds.iconAlert)
                .show();
    }

    /**
     * Show dialog that informs about the error during download
     *
     * @param context The context in which the dialog should appear
     * @param url     The URL that could not be downloaded
     */
    public static void showDownloadErrorDialog(final Context context, String url) {

        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleDownloadError).toUpperCase();
        // The URL that failed is passed as a format argument into the message resource.
        String alertMessage = context.getString(StyleIds.messageDownloadError, url);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconWarning)
                .show();
    }

    /**
     * Show dialog about battery optimization
     *
     * @param ignoringOptimization Whether the battery optimizations are ignored
     * @param customPowerSettings  Whether custom power management settings are present
     */
    public static void showBatteryOptimizationDialog(final boolean ignoringOptimization,
                                                     final boolean customPowerSettings) {
        // Uses the main activity from Routes, which both hosts the dialog and starts the
        // configuration activity.
        final MainActivity activity = Routes.getMainActivity();

        String alertTitle = activity.getString(StyleIds.titleBattery).toUpperCase();
        String alertMessage = String.format(activity.getString(StyleIds.messageBattery));

        String alertActionMore = activity.getString(StyleIds.batterySettingsLabel);
        String alertActionNegative = activity.getString(StyleIds.openAction);
        String alertActionNeutral = activity.getString(StyleIds.confirmLabel) + "!";

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
        dialog.setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertActionMore, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent configuration = new Intent(activity, ConfigurationSliderActivity.class);
                        // Both flags are turned into the strings "true" or "false" by appending
                        // "", so the receiving activity has to read them as String extras.
                        configuration.putExtra("ignoringBatteryOptimization", ignoringOptimization + "");
                        configuration.putExtra("customPowerManagementSettings", customPowerSettings + "");
                        activity.startActivity(configuration);
                    }
                })
                .setNegativeButton(alertActionNegative, new DialogInterface.OnClickListener() {
                    // The builder listener is empty; after show() the negative button gets its own
                    // handler that opens the help page without closing the dialog.
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNeutralButton(alertActionNeutral, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The neutral confirm button stores the current time in AppState and then
                        // closes the dialog.
                        AppState.setLastPromptTime(System.currentTimeMillis());
                    }
                })
                .setCancelable(false)
                .setIcon(DrawableIds.iconDefault);

        dialog.create();

        // The dialog has to be shown before getButton can return the negative button used below.
        final AlertDialog alertDialog = dialog.show();

        //Open the web page without dismissing the dialog
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the help page while the dialog stays open, guarded against a missing
                // browser.
                String url = AppConfig.getBaseUrl() + AppConfig.getHelpPagePath();
                Intent openBrowser = new Intent(Intent.ACTION_VIEW);
                openBrowser.setData(Uri.parse(url));
                if (openBrowser.resolveActivity(activity.getPackageManager()) != null)
                    activity.startActivity(openBrowser);
            }
        });
    }

    /**
     * Builds a four-button layout dialog that shows only two buttons: support and no thanks.
     */
    public static void showDonationDialog(final MainActivity activity, final String reason) {

        String alertActionSuccess = activity.getString(StyleIds.donationSupportLabel);
        String alertActionFail = activity.getString(StyleIds.noThanksLabel);

        MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(activity);
        dialog.setCancelable(true);
        dialog.setView(ColorIds.layoutTwoButtons);

        final AlertDialog alertDialog = dialog.show();

        MaterialButton supportButton = alertDialog.findViewById(IdIds.buttonPrimary);
        MaterialButton noThanksButton = alertDialog.findViewById(IdIds.buttonSecondary);
        MaterialButton tertiaryButton = alertDialog.findViewById(IdIds.buttonTertiary);
        MaterialButton quaternaryButton = alertDialog.findViewById(IdIds.buttonQuaternary);

        supportButton.setText(alertActionSuccess);
        supportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Support sets AppState's navigation-active flag, shows a long thanks toast
                // through the application context, and closes the dialog.
                AppState.setNavigationActive(true);
                Toast.makeText(Routes.getAppContext(),
                        Routes.getAppContext().getString(StyleIds.thanksToast), Toast.LENGTH_LONG).show();
                alertDialog.dismiss();
            }
        });

        noThanksButton.setText(alertActionFail);
        // The no-thanks button gets a warning-coloured outline and text.
        noThanksButton.setStrokeColorResource(StringIds.colorWarning);
        noThanksButton.setTextColor(activity.getColor(StringIds.colorWarning));
        noThanksButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        tertiaryButton.setVisibility(View.GONE);
        quaternaryButton.setVisibility(View.GONE);

        //Set dialog width
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(alertDialog.getWindow().getAttributes());
        // 280 dp wide, wider than the card and point action dialogs.
        layoutParams.width = MapUiUtils.dpToPx(280);
        alertDialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Alert dialog with shortcut to the app settings
     *
     * @param context The context in which the dialog should appear
     */
    public static void showAppSettingsPromptDialog(final Context context) {

        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleAppSettingsHint).toUpperCase();
        // Same OK-to-app-settings shape as showAppSettingsDialog, using different title and
        // message resources.
        String alertMessage = String.format(context.getString(StyleIds.messageAppSettingsHint));

        //Show message alert dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_SETTINGS);
                        context.startActivity(i);
                    }
                })
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Alert dialog with shortcut to the location settings
     *
     * @param context The context in which the dialog should appear
     */
    public static void showLocationSettingsDialog(final Context context) {

        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleLocationSettings).toUpperCase();
        String alertMessage = String.format(context.getString(StyleIds.messageLocationSettings));

        //Show message alert dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // ACTION_LOCATION_SOURCE_SETTINGS opens the system location settings
                        // screen.
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(i);
                    }
                })
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Show 'simple alert' dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showAcknowledgeDialog(final Context context) {
        String alertAction = context.getString(StyleIds.ok);

        // Title only, with no message, and the OK label is not uppercased here.
        String alertTitle = context.getString(StyleIds.titleAcknowledge);

        // create dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setPositiveButton(alertAction, null)
                .setIcon(DrawableIds.iconDefault)
                .show();
    }

    /**
     * Show 'open map' dialog
     *
     * @param destination The coordinates of the destination
     * @param context     The context in which the dialog should appear
     */
    public static void showMapsDirectionsDialog(final LatLng destination, String address, final Context context) {

        String buttonLabelGroup = context.getString(StyleIds.proceedLabel);
        String buttonLabelNeutral = context.getString(StyleIds.cancelLabel);
        String buttonLabelDirect = context.getString(StyleIds.openMapsLabel);

        String alertTitle = context.getString(StyleIds.titleDirections).toUpperCase();
        // The address is formatted into the message text.
        String alertMessage = String.format(context.getString(StyleIds.messageDirections), address);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setIcon(DrawableIds.iconQuestion)
                .setNeutralButton(buttonLabelNeutral, null)
                .setNegativeButton(buttonLabelDirect, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Builds a directions URL from the destination, e.g. 48.1 and 11.5 give
                        // "…destination=48.1,11.5", and limits the intent to the maps app package;
                        // if that app is missing the exception is ignored and nothing opens.
                        String url = "https://www.google.com/maps/dir/?api=1&destination=" + destination.latitude + "," + destination.longitude;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setPackage("com.google.android.apps.maps");
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                            //Ignore error
                        }
                    }
                })
                .setPositiveButton(buttonLabelGroup.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Proceed starts in-app navigation with arguments (true, false), while
                        // resuming from the controls dialog uses (true, true).
                        Routes.getMainActivity().startNavigation(true, false);
                    }
                })
                .show();
    }

    /**
     * Show dialog that informs about an unavailable navigation
     *
     * @param context The context in which the dialog should appear
     */
    public static void showNotAvailableDialog(final Context context) {
        String alertAction = context.getString(StyleIds.ok);

        String alertTitle = context.getString(StyleIds.titleNotAvailable).toUpperCase();
        String alertMessage = context.getString(StyleIds.messageNotAvailable);

        // create and show dialog
        new MaterialAlertDialogBuilder(context)
                .setCancelable(false)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setPositiveButton(alertAction.toUpperCase(), null)
                .setIcon(DrawableIds.iconWarning)
                .show();
    }

    /**
     * Show or hide the offline maps dialog
     *
     * @param context The context in which the dialog should appear
     */
    public static void showOfflineMapsDialog(Context context) {
        // The notice is needed only when the default map is still required, no text/progress
        // dialog is showing and no loading is in progress.
        boolean hasOfflineMaps = !LocalFileStorageService.needsDefaultMap();

        //Determine whether any other dialog is visible
        boolean dialogVisible = AppState.getProgressDialog() != null && AppState.getProgressDialog().isShowing();
        boolean loadingInProgress = AppState.isLoadingInProgress();
        boolean offlineDialogVisible = AppState.getNoOfflineMapsDialog() != null &&
                AppState.getNoOfflineMapsDialog().isShowing();

        //Hide dialog if it is not needed
        if (hasOfflineMaps || dialogVisible || loadingInProgress) {
            // If any of these hides the notice, a showing notice is dismissed and its reference
            // cleared; a stored reference that is not showing is left as it is.
            Dialog dialog = AppState.getNoOfflineMapsDialog();
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                AppState.setNoOfflineMapsDialog(null);
            }
            return;
        }

        //Do nothing if the alert dialog is already visible
        if (offlineDialogVisible) {
            // A notice that is already showing is kept, so repeated calls do not stack copies.
            return;
        }

        String alertAction = context.getString(StyleIds.openOfflineMapsLabel);
        String alternativeAction = context.getString(StyleIds.openMapTypeLabel);

        String alertTitle = context.getString(StyleIds.titleOfflineMaps);
        String alertMessage = context.getString(StyleIds.messageOfflineMaps);

        //Show message alert dialog
        Dialog dialog = new MaterialAlertDialogBuilder(context)
                .setCancelable(true)
                .setTitle(alertTitle)
                .setMessage(alertMessage)
                .setNegativeButton(alternativeAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Both buttons open PreferencesActivity, one at the map type setting and
                        // the other at the offline maps setting.
                        PreferencesActivity.start(context, PreferencesActivity.openPreferenceMapType);
                    }
                })
                .setPositiveButton(alertAction.toUpperCase(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        PreferencesActivity.start(context, PreferencesActivity.openPreferenceOfflineMaps);
                    }
                })
                .setIcon(DrawableIds.iconQuestion)
                .show();

        // Stored so later calls can detect or dismiss this notice.
        AppState.setNoOfflineMapsDialog(dialog);
    }
}
