/*
 * Static helpers that put the main map screen into one of its states by setting the visibility,
 * icons, tints, sizes and clickability of floating buttons, bubbles, the bottom sheet and the info
 * panel. Each call looks its views up by id, so no view references are kept between calls. The
 * mode methods (idle, search, stop, navigation, secondary, finished, map) each apply their own
 * fixed set of changes, and most finish with invalidateFabs and, in several cases,
 * toggleInfoPanel. Shared state lives outside the class, in AppState timestamps and seek-bar
 * flags, the NavigationMode singleton, the settings editor, and the info panel's own visibility.
 * Many helpers reach the activity through Routes.getMainActivity(), so that call must return the
 * live activity with these views already inflated.
 */
package app.ui.action;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.daasuu.bl.BubbleLayout;
import com.github.mikephil.charting.charts.LineChart;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nambimobile.widgets.efab.Overlay;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.StringIds;
import app.route.Annotation;
import app.route.AppState;
import app.route.NavigationMode;
import app.route.Route;
import de.zenlavel.routenavigation.communication.BlinkingText;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.Routes;
import de.zenlavel.routenavigation.ui.MainActivity;
import de.zenlavel.routenavigation.ui.NavigationFragment;
import de.zenlavel.routenavigation.ui.elements.VerticalSeekBar;

public class MapUiUtils {
    /**
     * Height in dp, converted by setPeekHeight through dpToPx after truncation to int. The
     * navigation, secondary and finished modes apply it on every screen size. It is public and
     * mutable, so a change affects the next mode switch.
     */
    public static float peekHeightLarge = 68.0F;
    /**
     * Half of the large value in dp. Only showIdleMode and showStopMode apply it, and only when
     * AppConfig.isLargeScreen() is false.
     */
    public static float peekHeightSmall = 34.0F;

    /**
     * Hides the bottom sheet, the main floating buttons, the details bubble and the zoom bar,
     * turns map following on, closes the statistics dialog and hides the info panel. The record
     * and turning-instruction buttons are not touched here. A view missing from the layout makes
     * this throw on the first setVisibility call.
     */
    public static void hideAllControls(MainActivity activity) {
        View bottomSheet = activity.findViewById(IdIds.bottom_sheet);
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton turnAroundButton = activity.findViewById(IdIds.fabTurnAround);
        FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        FloatingActionButton settingsButton = activity.findViewById(IdIds.fabSettings);
        BubbleLayout detailsBubble = activity.findViewById(IdIds.detailsBubble);
        VerticalSeekBar seekbar = activity.findViewById(IdIds.fragment_zoom_button);
        bottomSheet.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        travelModeButton.setVisibility(View.INVISIBLE);
        showRouteButton.setVisibility(View.INVISIBLE);
        turnAroundButton.setVisibility(View.INVISIBLE);
        backgroundModeButton.setVisibility(View.INVISIBLE);
        locateButton.setVisibility(View.INVISIBLE);
        settingsButton.setVisibility(View.INVISIBLE);
        detailsBubble.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
        ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.map_fragment_container)).setMapFollowing(true);
        // The dialog can be null when it was never created, and the isShowing check avoids
        // dismissing a dialog that is not on screen.
        Dialog moreInfo = AppState.getRouteStatisticsDialog();
        if (moreInfo != null && moreInfo.isShowing()) {
            moreInfo.dismiss();
        }

        // The panel is toggled only when it is currently visible, so here toggleInfoPanel always
        // hides it.
        if (isInfoVisible()) {
            toggleInfoPanel();
        }
    }

    /**
     * Brings back most of what hideAllControls removed. The turn-around button is not restored,
     * and the details bubble is kept hidden. Which route button appears depends on NavigationMode,
     * and the bottom sheet depends on the current route stored in settings.
     */
    public static void showControls(MainActivity activity, SharedPreferencesEditor settings) {
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        FloatingActionButton settingsButton = activity.findViewById(IdIds.fabSettings);
        BubbleLayout detailsBubble = activity.findViewById(IdIds.detailsBubble);
        VerticalSeekBar seekbar = activity.findViewById(IdIds.fragment_zoom_button);

        playButton.setVisibility(View.VISIBLE);
        // A null route leaves the bottom sheet untouched, because the null check comes first in
        // the condition below.
        Route route = settings.getCurrentRoute();
        // The container at IdIds.bottom_sheet is shown only for a route with more than one point
        // that has altitude data. Otherwise its visibility is left as is.
        if (route != null && !route.isSinglePoint() && route.hasAltitude()) {
            activity.findViewById(IdIds.bottom_sheet).setVisibility(View.VISIBLE);
        }
        // When isNavigating() holds, the travel-mode and background-mode buttons are shown, the first
        // with the transport icon.
        // Otherwise only the button at IdIds.fabShowRoute is shown.
        if (NavigationMode.getInstance().isNavigating()) {
            travelModeButton.setVisibility(View.VISIBLE);
            setTransportIcon(settings, travelModeButton);
            backgroundModeButton.setVisibility(View.VISIBLE);
        } else {
            showRouteButton.setVisibility(View.VISIBLE);
        }
        ((NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.map_fragment_container)).setMapFollowing(true);
        settingsButton.setVisibility(View.VISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        detailsBubble.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.VISIBLE);
        // When the panel is hidden, toggleInfoPanel shows it only while recording or navigating.
        // In any other case the panel stays hidden even after this call.
        if (!isInfoVisible()) {
            toggleInfoPanel();
        }
    }

    /**
     * Resets the controls to the idle look. Play shows the play icon, show-route gets the inactive
     * tint and is hidden, the background-mode button returns to its idle tint and icon, and the
     * travel-mode button shows the icon for the current setting. The info bubble then starts
     * blinking the StringIds.m3 text.
     */
    public static void showIdleMode(MainActivity activity, SharedPreferencesEditor settings, BottomSheetBehavior<View> bottomSheetBehavior) {
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        FloatingActionButton turnAroundButton = activity.findViewById(IdIds.fabTurnAround);
        FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        ImageView speedIcon = activity.findViewById(IdIds.speedIcon);
        playButton.setImageResource(DrawableIds.ic_play);
        showRouteButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.fabInactive)));
        showRouteButton.setVisibility(View.INVISIBLE);
        turnAroundButton.setVisibility(View.INVISIBLE);
        backgroundModeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.backgroundModeIdle)));
        backgroundModeButton.setImageResource(DrawableIds.ic_background_mode_idle);
        backgroundModeButton.setVisibility(View.VISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        speedIcon.setVisibility(View.INVISIBLE);
        setTransportIcon(settings, travelModeButton);
        travelModeButton.setVisibility(View.VISIBLE);
        // Reset runs before create, so this blinking text is started on a fresh BlinkingText
        // state.
        BlinkingText.reset();
        TextView bubbleText = activity.findViewById(IdIds.infoBubbleText);
        BlinkingText.create(activity.findViewById(IdIds.infoBubble), bubbleText, StringIds.m3, 4000).start(4000);
        // The small peek height is applied only on screens that are not large. The navigation,
        // secondary and finished modes always use the large one.
        if (!AppConfig.isLargeScreen()) {
            setPeekHeight(bottomSheetBehavior, peekHeightSmall);
        }
        invalidateFabs(activity);
        // The toggle is unconditional, so the panel's state afterwards depends on its state
        // before. A visible panel is hidden, and a hidden one is shown only while recording or
        // navigating.
        toggleInfoPanel();
    }

    /**
     * Sets up the search state. The record button shows the play icon with the active tint, and
     * show-route gets the inactive tint and stops taking clicks until showSecondaryMode makes it
     * clickable again. The info bubble is hidden before a new blinking text is created on that
     * same bubble.
     */
    public static void showSearchMode(MainActivity activity, SharedPreferencesEditor settings, BottomSheetBehavior<View> bottomSheetBehavior) {
        FloatingActionButton recordButton = activity.findViewById(IdIds.fabRecord);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        BubbleLayout infoBubble = activity.findViewById(IdIds.infoBubble);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);

        // The record button, not the play button, carries the play icon in this mode.
        recordButton.setImageResource(DrawableIds.ic_play);
        recordButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.fabActive)));
        showRouteButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.fabInactive)));
        showRouteButton.setClickable(false);
        infoBubble.setVisibility(View.INVISIBLE);
        setTransportIcon(settings, travelModeButton);
        travelModeButton.setVisibility(View.VISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        BlinkingText.create(activity.findViewById(IdIds.infoBubble), (TextView) activity.findViewById(IdIds.infoBubbleText), StringIds.m3, 4000).start(4000);

        invalidateFabs(activity);
        toggleInfoPanel();
    }

    /**
     * Puts the controls in the stop state. Play shows the play icon, the show-route, turn-around,
     * locate and settings buttons are hidden, and the travel-mode button is shown with its icon.
     * Unlike idle mode it does not toggle the info panel.
     */
    public static void showStopMode(MainActivity activity, SharedPreferencesEditor settings, BottomSheetBehavior<View> bottomSheetBehavior) {
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        FloatingActionButton turnAroundButton = activity.findViewById(IdIds.fabTurnAround);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        FloatingActionButton settingsButton = activity.findViewById(IdIds.fabSettings);
        playButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.ic_play));
        showRouteButton.setVisibility(View.INVISIBLE);
        turnAroundButton.setVisibility(View.INVISIBLE);
        locateButton.setVisibility(View.INVISIBLE);
        settingsButton.setVisibility(View.INVISIBLE);
        setTransportIcon(settings, travelModeButton);
        travelModeButton.setVisibility(View.VISIBLE);

        // Same info-bubble text and timing values as idle and search modes.
        BlinkingText.create(activity.findViewById(IdIds.infoBubble), (TextView) activity.findViewById(IdIds.infoBubbleText), StringIds.m3, 4000).start(4000);
        if (!AppConfig.isLargeScreen()) {
            setPeekHeight(bottomSheetBehavior, peekHeightSmall);
        }
        invalidateFabs(activity);
    }

    /**
     * Navigation look: play shows the stop icon, show-route is shown with the active tint, and the
     * travel-mode, background-mode, details and arrow views are hidden. The arrow comes back later
     * only through updateTurnArrow.
     */
    public static void showNavigationMode(BottomSheetBehavior<View> bottomSheetBehavior, MainActivity activity) {
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);

        FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        FloatingActionButton arrowButton = activity.findViewById(IdIds.fabTurningInstruction);
        BubbleLayout detailsBubble = activity.findViewById(IdIds.detailsBubble);

        playButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.ic_stop));
        showRouteButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.fabActive)));
        showRouteButton.setVisibility(View.VISIBLE);
        travelModeButton.setVisibility(View.INVISIBLE);
        detailsBubble.setVisibility(View.INVISIBLE);
        backgroundModeButton.setVisibility(View.INVISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        arrowButton.setVisibility(View.INVISIBLE);
        // The large height is applied on every screen size, and setPeekHeight also collapses the
        // sheet.
        setPeekHeight(bottomSheetBehavior, peekHeightLarge);
        invalidateFabs(activity);
        toggleInfoPanel();
    }

    /**
     * Secondary look. The record button switches to the stop icon on the background-mode idle
     * tint, and show-route becomes active and clickable, which undoes showSearchMode's
     * setClickable(false).
     */
    public static void showSecondaryMode(MainActivity activity, BottomSheetBehavior<View> bottomSheetBehavior) {
        FloatingActionButton recordButton = activity.findViewById(IdIds.fabRecord);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        BubbleLayout detailsBubble = activity.findViewById(IdIds.detailsBubble);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        // The record button here uses the background-mode idle colour as its tint, not the
        // fabActive colour it gets in search mode.
        recordButton.setImageResource(DrawableIds.ic_record_stop);
        recordButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.backgroundModeIdle)));
        showRouteButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.fabActive)));
        showRouteButton.setClickable(true);
        travelModeButton.setVisibility(View.INVISIBLE);
        detailsBubble.setVisibility(View.INVISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        setPeekHeight(bottomSheetBehavior, peekHeightLarge);
        invalidateFabs(activity);
        toggleInfoPanel();
    }

    /**
     * Finished look: play shows the stop icon, and the show-route, locate and settings buttons are
     * shown. The playback seek bar is hidden; it is a separate view from the zoom bar at
     * IdIds.fragment_zoom_button. The info panel is not toggled.
     */
    public static void showFinishedMode(MainActivity activity, BottomSheetBehavior<View> bottomSheetBehavior) {
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        FloatingActionButton settingsButton = activity.findViewById(IdIds.fabSettings);
        BubbleLayout detailsBubble = activity.findViewById(IdIds.detailsBubble);
        // Looked up as a plain SeekBar, because only its visibility changes here.
        SeekBar seekbar = activity.findViewById(IdIds.playbackSeekBar);
        playButton.setImageDrawable(ContextCompat.getDrawable(activity, DrawableIds.ic_stop));
        showRouteButton.setVisibility(View.VISIBLE);
        travelModeButton.setVisibility(View.INVISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        settingsButton.setVisibility(View.VISIBLE);
        detailsBubble.setVisibility(View.INVISIBLE);
        seekbar.setVisibility(View.INVISIBLE);
        setPeekHeight(bottomSheetBehavior, peekHeightLarge);
        invalidateFabs(activity);
    }

    /**
     * Refreshes the turn arrow from an annotation. Left and right share the side image with
     * opposite rotations, and backward uses the straight image. An annotation that is none of the
     * three leaves the arrow as it was, but it still goes through the hint-bubble timing below.
     */
    public static void updateTurnArrow(MainActivity activity, Annotation annotation) {
        // A new editor is made on every call, so the turning-instructions setting is read fresh
        // each time instead of coming from the caller.
        SharedPreferencesEditor settings = new SharedPreferencesEditor();
        FloatingActionButton arrowButton = activity.findViewById(IdIds.fabTurningInstruction);
        // The bubble is found through Routes.getMainActivity() while the arrow uses the activity
        // parameter, so both need to be the same activity for the pair to stay in step.
        BubbleLayout bubble = Routes.getMainActivity().findViewById(IdIds.turnHintBubble);
        // A null annotation, or isTurningInstructionsEnabled() being false, hides both the arrow and the hint bubble.
        if (annotation != null && settings.isTurningInstructionsEnabled()) {
            if (annotation.isTurnLeft()) {
                arrowButton.setContentDescription(annotation.getKey());
                arrowButton.setImageResource(DrawableIds.ic_turn_side);
                // The same image is used for both sides, mirrored by rotation: -70 degrees for a
                // left turn and +70 for a right turn.
                arrowButton.setRotation(-70);
                arrowButton.setClickable(true);
                arrowButton.setVisibility(View.VISIBLE);
            } else if (annotation.isTurnRight()) {
                arrowButton.setContentDescription(annotation.getKey());
                arrowButton.setImageResource(DrawableIds.ic_turn_side);
                arrowButton.setRotation(70);
                arrowButton.setClickable(true);
                arrowButton.setVisibility(View.VISIBLE);
            } else if (annotation.isBackward()) {
                arrowButton.setContentDescription(annotation.getKey());
                arrowButton.setImageResource(DrawableIds.ic_turn_straight);
                arrowButton.setRotation(0);
                arrowButton.setClickable(true);
                arrowButton.setVisibility(View.VISIBLE);
            }
            // show the hint bubble at most once every five minutes
            long currentTime = System.currentTimeMillis();
            // AppState.setSoundTime records the time only when the bubble is shown, so the window
            // counts from the bubble's last appearance rather than the last arrow update.
            if (currentTime - AppState.getSoundTime() > 300000) {
                // start(0) is used here, while the info-bubble texts in the mode methods pass 4000
                // to start.
                BlinkingText.create(bubble, (TextView) activity.findViewById(IdIds.turnHintText), StringIds.p3, 8000).start(0);
                AppState.setSoundTime(currentTime);
            }
        } else {
            // Both views are hidden whichever branch showed them before, so turning the setting
            // off clears the arrow on the next update.
            arrowButton.setVisibility(View.INVISIBLE);
            bubble.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Text is written only while the panel is visible. Text sent while it is hidden is dropped,
     * not kept, so a panel shown later keeps its old text until the next call.
     */
    public static void setInfoText(String text) {
        // The panel is looked up before the visibility check. isInfoVisible looks it up again
        // through Routes.getMainActivity().
        View layout = Routes.getMainActivity().findViewById(IdIds.infoPanel);
        if (isInfoVisible()) {
            ((TextView) layout.findViewById(IdIds.infoPanelText)).setText(text);
        }
    }

    /**
     * Pushes the top controls below the status bar. Left, right and bottom padding are set to 0,
     * which replaces any padding the layout gave them.
     */
    public static void applyStatusBarPadding() {
        View layout = Routes.getMainActivity().findViewById(IdIds.topControls);
        // getStatusBarHeight returns 0 when the system dimension is not found, and then no top
        // padding is added.
        layout.setPadding(0, getStatusBarHeight(), 0, 0);
    }

    /**
     * Returns the mutated drawable with its bounds set to its intrinsic size and the tint applied.
     * The drawable also draws once into a bitmap of that size.
     */
    public static Drawable getTintedDrawable(Context context, int drawableId, int color) {
        Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), drawableId, null).mutate();
        // Bitmap.createBitmap throws IllegalArgumentException for a width or height of 0 or less.
        // A drawable without an intrinsic size, which reports -1, therefore makes this method
        // throw.
        Bitmap mutableBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        // The tint is applied to this mutated copy, not to the resource's shared state, and that
        // copy is what gets returned.
        DrawableCompat.setTint(drawable, color);
        drawable.draw(canvas);
        return drawable;
    }

    /**
     * Swaps only the locate button's image and does not change the fragment's following state.
     */
    public static void setFollowIcon(boolean on) {
        FloatingActionButton locateButton = Routes.getMainActivity().findViewById(IdIds.fabLocate);
        if (on) {
            locateButton.setImageResource(DrawableIds.ic_follow_on);
        } else {
            locateButton.setImageResource(DrawableIds.ic_follow_off);
        }
    }

    /**
     * Returns the background-mode button to its idle tint and icon, and writes 100 through
     * setBackgroundMode, once more than 600,000 ms have passed since AppState.getLastMapTime().
     */
    public static void resetStaleButton(MainActivity activity, SharedPreferencesEditor settings) {
        long lastPressed = AppState.getLastMapTime();
        long currentTime = System.currentTimeMillis();
        // reset after ten minutes
        if (currentTime - lastPressed > 600000) {
            FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);
            backgroundModeButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(activity, ColorIds.backgroundModeIdle)));
            backgroundModeButton.setImageResource(DrawableIds.ic_background_mode_idle);
            settings.setBackgroundMode(100);
            AppState.setLastMapTime(0);
        }
    }

    /**
     * Hides the tutorial, info and turn-hint bubbles. It does not reset BlinkingText.
     */
    public static void hideOverlays() {
        ((BubbleLayout) Routes.getMainActivity().findViewById(IdIds.tutorialBubble)).setVisibility(View.INVISIBLE);
        ((BubbleLayout) Routes.getMainActivity().findViewById(IdIds.infoBubble)).setVisibility(View.INVISIBLE);
        ((BubbleLayout) Routes.getMainActivity().findViewById(IdIds.turnHintBubble)).setVisibility(View.INVISIBLE);
    }

    /**
     * View.callOnClick runs the overlay's attached click listener directly, with no touch event
     * and no click sound, and does nothing when no listener is attached.
     */
    public static void clickOverlay() {
        ((Overlay) Routes.getMainActivity().findViewById(IdIds.fabOverlay)).callOnClick();
    }

    /**
     * Scales by the application context's display density and truncates toward zero. At density
     * 2.625, 68 dp gives 178.5 and becomes 178 px.
     */
    public static int dpToPx(int dp) {
        float density = Routes.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Reads the platform's status_bar_height dimension by name. getIdentifier returns 0 when the
     * name does not resolve, so the result stays 0.
     */
    public static int getStatusBarHeight() {
        int result = 0;
        int resourceId = Routes.getAppContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = Routes.getAppContext().getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Only VISIBLE and INVISIBLE are acted on, and GONE or any other value is ignored. A missing
     * bottom sheet makes the call do nothing.
     */
    public static void setResetChartButtonVisibility(int visibility) {
        View bottomSheet = Routes.getMainActivity().findViewById(IdIds.bottom_sheet);
        if (bottomSheet != null) {
            View resetChartButton = bottomSheet.findViewById(IdIds.reset_chart_button);
            if (visibility == View.VISIBLE) {

                // A request to show while the chart is fully zoomed out is ignored, so the button
                // keeps whatever visibility it had.
                if (!((LineChart) bottomSheet.findViewById(IdIds.route_chart)).isFullyZoomedOut()) {
                    resetChartButton.setVisibility(visibility);
                }
            } else if (visibility == View.INVISIBLE) {
                resetChartButton.setVisibility(visibility);
            }


        }
    }

    /**
     * Shrinks or restores the floating buttons under rootView. Duration 0 makes each scale take
     * effect at once instead of animating. Scaling changes only the drawn size, so buttons that
     * were hidden before stay hidden when restored.
     */
    public static void animateFabs(MainActivity activity, View rootView, boolean hide) {
        FloatingActionButton showRouteButton = rootView.findViewById(IdIds.fabShowRoute);
        FloatingActionButton recordButton = rootView.findViewById(IdIds.fabRecord);
        FloatingActionButton playButton = rootView.findViewById(IdIds.fabPlay);
        FloatingActionButton turnAroundButton = rootView.findViewById(IdIds.fabTurnAround);
        FloatingActionButton backgroundModeButton = rootView.findViewById(IdIds.fabBackgroundMode);
        FloatingActionButton travelModeButton = rootView.findViewById(IdIds.fabNavigationMode);
        BubbleLayout detailsBubble = rootView.findViewById(IdIds.detailsBubble);
        // The fragment comes from the activity, not from rootView. It is only read in the restore
        // branch.
        NavigationFragment fragment = (NavigationFragment) activity.getSupportFragmentManager().findFragmentById(IdIds.map_fragment_container);
        if (hide) {
            showRouteButton.animate().scaleX(0).scaleY(0).setDuration(0).start();
            // The show-route and travel-mode buttons are also disabled while they are scaled to zero.
            // The play button is additionally made invisible.
            showRouteButton.setEnabled(false);
            recordButton.animate().scaleX(0).scaleY(0).setDuration(0).start();
            playButton.animate().scaleX(0).scaleY(0).setDuration(0).start();
            playButton.setVisibility(View.INVISIBLE);
            turnAroundButton.animate().scaleX(0).scaleY(0).setDuration(0).start();
            backgroundModeButton.animate().scaleX(0).scaleY(0).setDuration(0).start();
            travelModeButton.animate().scaleX(0).scaleY(0).setDuration(0).start();
            travelModeButton.setEnabled(false);
            // Hiding also resets BlinkingText, so any bubble text running at the time is reset
            // while the buttons are shrunk.
            BlinkingText.reset();
        } else {
            showRouteButton.animate().scaleX(1).scaleY(1).setDuration(0).start();
            showRouteButton.setEnabled(true);
            recordButton.animate().scaleX(1).scaleY(1).setDuration(0).start();
            playButton.animate().scaleX(1).scaleY(1).setDuration(0).start();
            // Restoring makes play visible even in modes that had hidden it, such as showMapMode.
            playButton.setVisibility(View.VISIBLE);
            turnAroundButton.animate().scaleX(1).scaleY(1).setDuration(0).start();
            backgroundModeButton.animate().scaleX(1).scaleY(1).setDuration(0).start();
            travelModeButton.animate().scaleX(1).scaleY(1).setDuration(0).start();
            travelModeButton.setEnabled(true);
            // The details bubble is restored only when the fragment's isMapFollowing() is false. Hiding
            // never touches the bubble directly.
            if (!fragment.isMapFollowing()) {
                detailsBubble.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides the bubble with INVISIBLE, so it keeps its space in the layout.
     */
    public static void hideDetailsBubble(MainActivity activity) {
        activity.findViewById(IdIds.detailsBubble).setVisibility(View.INVISIBLE);
    }

    /**
     * Browsing look: show-route, record and locate are shown, and the bottom sheet, play,
     * turn-around, travel-mode, background-mode, details, arrow and search views are hidden. It
     * calls neither invalidateFabs nor toggleInfoPanel.
     */
    public static void showMapMode(MainActivity activity) {
        View bottomSheet = activity.findViewById(IdIds.bottom_sheet);
        FloatingActionButton showRouteButton = activity.findViewById(IdIds.fabShowRoute);
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        FloatingActionButton recordButton = activity.findViewById(IdIds.fabRecord);
        FloatingActionButton turnAroundButton = activity.findViewById(IdIds.fabTurnAround);
        FloatingActionButton travelModeButton = activity.findViewById(IdIds.fabNavigationMode);
        FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);
        // The size is set right after lookup, before any visibility change. invalidateFabs sets
        // the same mini size again on its own calls.
        backgroundModeButton.setSize(FloatingActionButton.SIZE_MINI);
        BubbleLayout detailsBubble = activity.findViewById(IdIds.detailsBubble);
        FloatingActionButton locateButton = activity.findViewById(IdIds.fabLocate);
        FloatingActionButton arrowButton = activity.findViewById(IdIds.fabTurningInstruction);
        BubbleLayout searchBubble = activity.findViewById(IdIds.searchBubble);

        bottomSheet.setVisibility(View.INVISIBLE);
        showRouteButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        recordButton.setVisibility(View.VISIBLE);
        turnAroundButton.setVisibility(View.INVISIBLE);
        travelModeButton.setVisibility(View.INVISIBLE);
        backgroundModeButton.setVisibility(View.INVISIBLE);
        detailsBubble.setVisibility(View.INVISIBLE);
        locateButton.setVisibility(View.VISIBLE);
        arrowButton.setVisibility(View.INVISIBLE);
        searchBubble.setVisibility(View.INVISIBLE);

        // Only the locate icon is set to the following image. The fragment's following flag is not
        // changed here.
        setFollowIcon(true);
    }

    /**
     * Sets up the zoom bar with a range of 0 to 200. A drag forwards zoom only between touch start
     * and touch stop, using the point captured at touch start.
     */
    public static void setupSeekBar() {

        SeekBar seekBar = Routes.getMainActivity().findViewById(IdIds.fragment_zoom_button);
        seekBar.setMax(200);
        // This adds 1 to the current progress. The listener is attached afterwards, so no callback
        // fires for this change.
        seekBar.incrementProgressBy(1);
        seekBar.setVisibility(View.VISIBLE);
        // Call order for a drag is onStartTrackingTouch, then onProgressChanged for each step,
        // then onStopTrackingTouch. The flag and the point set at start are what allow forwarding.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress is forwarded to the fragment only while AppState.isStopRequested() holds,
                // and the time of each forwarded change is recorded.
                if (AppState.isStopRequested()) {
                    NavigationFragment fragment = (NavigationFragment) Routes.getMainActivity().getSupportFragmentManager().findFragmentById(IdIds.map_fragment_container);
                    // The point can be null here when neither lookup at touch start found a
                    // coordinate, because onStopTrackingTouch clears it to null.
                    fragment.applyZoomProgress(progress, AppState.getLastPoint());
                    AppState.setScaleBarShownTime(System.currentTimeMillis());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // The start coordinate prefers the fragment's getPositionNearCenter() and falls back to
                // getMapCenter(). If both are null, AppState.setLastPoint is not called, so the
                // value stays as it was after the last onStopTrackingTouch.
                AppState.setStopRequested(true);
                NavigationFragment fragment = (NavigationFragment) Routes.getMainActivity().getSupportFragmentManager().findFragmentById(IdIds.map_fragment_container);
                Route.Coordinate currentPosition = fragment.getPositionNearCenter();
                if (currentPosition != null) {
                    AppState.setLastPoint(currentPosition);
                } else {
                    Route.Coordinate selected = fragment.getMapCenter();
                    if (selected != null) {
                        AppState.setLastPoint(selected);
                    }
                }

                // The scale bar is shown once per drag, at its start, and each forwarded step
                // afterwards records its time.
                fragment.showScaleBar();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Clearing the flag means a setProgress call made in code after release is not
                // forwarded to the map.
                AppState.setStopRequested(false);
                AppState.setLastPoint(null);
            }
        });
    }

    /**
     * Requests a redraw of each floating button and bubble. Any of these ids missing from the
     * layout makes this throw.
     */
    public static void invalidateFabs(MainActivity activity) {
        activity.findViewById(IdIds.fabShowRoute).invalidate();
        activity.findViewById(IdIds.fabRecord).invalidate();
        activity.findViewById(IdIds.fabPlay).invalidate();
        activity.findViewById(IdIds.fabTurnAround).invalidate();
        FloatingActionButton backgroundModeButton = activity.findViewById(IdIds.fabBackgroundMode);
        // The background-mode button is forced back to mini size on every invalidation, so any
        // mode that changes its size is undone here.
        backgroundModeButton.setSize(FloatingActionButton.SIZE_MINI);
        backgroundModeButton.invalidate();
        activity.findViewById(IdIds.fabNavigationMode).invalidate();
        activity.findViewById(IdIds.fabLocate).invalidate();
        activity.findViewById(IdIds.fabTurningInstruction).invalidate();
        activity.findViewById(IdIds.detailsBubble).invalidate();
        activity.findViewById(IdIds.searchBubble).invalidate();
    }

    /**
     * Masks uiMode down to its night bits. Only UI_MODE_NIGHT_YES returns true, while NO and
     * UNDEFINED both return false.
     */
    public static boolean isNightMode() {
        return (Routes.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * INVISIBLE and GONE both count as not visible. toggleInfoPanel hides the panel with GONE.
     */
    public static boolean isInfoVisible() {
        return Routes.getMainActivity().findViewById(IdIds.infoPanel).getVisibility() == View.VISIBLE;
    }

    /**
     * Rotates the whole button view in degrees, icon and background together.
     */
    public static void setLocateRotation(float bearingAngle) {
        ((FloatingActionButton) Routes.getMainActivity().findViewById(IdIds.fabLocate)).setRotation(bearingAngle);
    }

    /**
     * The fraction is dropped before conversion, so 34.9 is treated as 34 dp.
     */
    public static void setPeekHeight(BottomSheetBehavior<View> behavior, float dp) {
        // The value is treated as dp and goes through dpToPx before reaching the behavior. For example, peekHeightSmall 34.0F becomes 34 dp, which is 89 px
        // at density 2.625. The sheet is then put in STATE_COLLAPSED.
        behavior.setPeekHeight(dpToPx((int) dp));
        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    /**
     * Copies the current configuration's night bits into the app-wide AppCompat default. UNDEFINED
     * maps to following the system, and any value not listed falls back to night mode off.
     */
    public static void applyThemeMode() {
        switch (Routes.getAppContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
            case Configuration.UI_MODE_NIGHT_NO:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            default:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
    }

    public static void setCompassButtonVisible(boolean visible) {
        FloatingActionButton compassButton = Routes.getMainActivity().findViewById(IdIds.fabCompass);
        // The button appears only when it is requested and the device has a compass. Any other
        // case hides it.
        if (visible && AppConfig.hasCompass()) {
            compassButton.setVisibility(View.VISIBLE);
        } else {
            compassButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Uses INVISIBLE when hiding, so the scale view keeps its layout space.
     */
    public static void setScaleViewVisible(boolean visible) {
        MapScaleView mapScaleView = Routes.getMainActivity().findViewById(IdIds.fragment_map_length_scale);
        if (visible) {
            mapScaleView.setVisibility(View.VISIBLE);
        } else {
            mapScaleView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Same INVISIBLE-or-VISIBLE switch as the scale view, applied to the speed icon.
     */
    public static void setSpeedIconVisible(boolean visible) {
        ImageView speedIcon = Routes.getMainActivity().findViewById(IdIds.speedIcon);
        if (visible) {
            speedIcon.setVisibility(View.VISIBLE);
        } else {
            speedIcon.setVisibility(View.INVISIBLE);
        }
    }

    public static void showDetailsBubble(MainActivity activity, boolean visible) {
        BubbleLayout bubbleLayout = activity.findViewById(IdIds.detailsBubble);
        bubbleLayout.setVisibility(View.VISIBLE);
    }

    /**
     * This acts as a toggle. A visible panel becomes GONE. A hidden panel is shown only when isRecording()
     * or isNavigating() holds. In either case the fragment's updateScaleBarOffset() runs at the end.
     */
    public static void toggleInfoPanel() {
        // The activity is used for both the lookup and the colour resources.
        AppCompatActivity activity = Routes.getMainActivity();
        View infoPanelLayout = activity.findViewById(IdIds.infoPanel);
        if (isInfoVisible()) {
            infoPanelLayout.setVisibility(View.GONE);
        } else {
            // Recording is checked first, so when both recording and navigating hold the panel
            // gets the fabActive colour.
            if (NavigationMode.getInstance().isRecording()) {
                infoPanelLayout.setBackgroundColor(activity.getResources().getColor(ColorIds.fabActive, null));
                infoPanelLayout.setVisibility(View.VISIBLE);
            } else if (NavigationMode.getInstance().isNavigating()) {
                infoPanelLayout.setBackgroundColor(activity.getResources().getColor(ColorIds.infoPanelNavigation, null));
                infoPanelLayout.setVisibility(View.VISIBLE);
            }
            // The close listener is set each time a hidden panel goes through this branch and
            // replaces the earlier one. A click calls this method while the panel is visible, so
            // it hides the panel.
            infoPanelLayout.findViewById(IdIds.infoPanelClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MapUiUtils.toggleInfoPanel();
                }
            });
        }
        ((NavigationFragment) Routes.getMainActivity().getSupportFragmentManager().findFragmentById(IdIds.map_fragment_container)).updateScaleBarOffset();
    }

    /**
     * Shows play, hides record, and shows turn-around only when not navigating. The long-click
     * listener is set again on each call, replacing the earlier one.
     */
    public static void setPlayButtonMode(MainActivity activity, boolean navigating) {

        FloatingActionButton turnAroundButton = activity.findViewById(IdIds.fabTurnAround);
        // The button at IdIds.fabTurnAround is hidden while navigating. The button at
        // IdIds.fabRecord is always hidden and the play button is always shown.
        if (navigating) {
            turnAroundButton.setVisibility(View.INVISIBLE);
        } else {
            turnAroundButton.setVisibility(View.VISIBLE);
        }
        activity.findViewById(IdIds.fabRecord).setVisibility(View.INVISIBLE);
        FloatingActionButton playButton = activity.findViewById(IdIds.fabPlay);
        playButton.setVisibility(View.VISIBLE);
        playButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no ordinary click follows it.
                activity.onLongClickPlayFab(v);
                return true;
            }
        });
    }

    /**
     * Starts the tutorial text on the tutorial bubble with start(0) after a BlinkingText reset,
     * and hides the record button and the info bubble.
     */
    public static void showTutorialHint(MainActivity activity) {
        TextView hint = activity.findViewById(IdIds.tutorialText);
        BubbleLayout bubble = activity.findViewById(IdIds.tutorialBubble);
        BlinkingText.reset();
        BlinkingText.create(bubble, hint, StringIds.n3, 8000).start(0);
        activity.findViewById(IdIds.fabRecord).setVisibility(View.INVISIBLE);
        activity.findViewById(IdIds.infoBubble).setVisibility(View.INVISIBLE);
    }

    /**
     * Rotates against the heading. An orientation of 90 gives 270, the same as -90, and 0 gives
     * 360, which looks the same as 0.
     */
    public static void setCompassRotation(float orientation) {
        ((FloatingActionButton) Routes.getMainActivity().findViewById(IdIds.fabCompass)).setRotation(360 - orientation);
    }

    /**
     * Any string other than the three cases leaves the icon unchanged. A null setting makes the
     * String switch throw NullPointerException.
     */
    private static void setTransportIcon(SharedPreferencesEditor settings, FloatingActionButton button) {
        switch (settings.getTravelModeSetting()) {
            case "BIKE":
                button.setImageResource(DrawableIds.ic_travel_mode_bike);
                break;
            case "USER":
                button.setImageResource(DrawableIds.ic_travel_mode_user);
                break;
            case "WALK":
                button.setImageResource(DrawableIds.ic_travel_mode_walk);
                break;
        }
    }
}
