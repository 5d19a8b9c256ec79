/*
 * Checks that each layout in LAYOUTS holds the listed ids, and that each view found is an instance
 * of the listed class. A missing id fails because findViewById yields null and isInstance(null) is
 * false. A view of the wrong class fails the same way. The failure message names the layout, the
 * id, the expected class and what was found. One MainActivity hosts all rows and gives the
 * inflater its context. The main screen's layout is checked in the running activity rather than
 * inflated again.
 */
package de.zenlavel.routenavigation.ui;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.daasuu.bl.BubbleLayout;
import com.dexafree.materialList.view.MaterialListView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.MapView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.slider.Slider;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nambimobile.widgets.efab.Overlay;
import com.ncorti.slidetoact.SlideToActView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.ui.elements.VerticalSeekBar;

/** Every layout the code inflates holds each view the code looks up in it, of the class the code takes it for. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /**
     * Short names for classes that recur in the table, to keep its rows readable; being Class
     * objects, they mix freely with literal class tokens in a row.
     */
    private static final Class<?> FAB = FloatingActionButton.class, TEXT = TextView.class, BUBBLE = BubbleLayout.class;

    /** Layout, then pairs of view id and class. */
    private static final Object[][] LAYOUTS = {
        {R.layout.main_activity, R.id.bottom_sheet, View.class, R.id.map_fragment_container, FrameLayout.class,
            R.id.topControls, View.class, R.id.infoPanel, View.class, R.id.infoPanelText, TEXT, R.id.infoPanelClose, ImageView.class,
            R.id.infoBubble, BUBBLE, R.id.infoBubbleText, TEXT, R.id.turnHintBubble, BUBBLE, R.id.turnHintText, TEXT,
            R.id.tutorialBubble, BUBBLE, R.id.tutorialText, TEXT, R.id.hintBubble, BUBBLE, R.id.hintText, TEXT,
            R.id.tooltip, BUBBLE, R.id.infoText, TEXT, R.id.detailsBubble, BUBBLE, R.id.searchBubble, BUBBLE,
            R.id.simulationBubble, BUBBLE, R.id.BUBBLE_LAYOUT, BUBBLE, R.id.fragment_zoom_button, VerticalSeekBar.class,
            R.id.fabCompass, FAB, R.id.fabLocate, FAB, R.id.fabNavigationMode, FAB, R.id.fabBackgroundMode, FAB,
            R.id.fabTimeline, FAB, R.id.fabSettings, FAB, R.id.fabTurningInstruction, FAB, R.id.fabTurnAround, FAB,
            R.id.fabShowRoute, FAB, R.id.fabRecord, FAB, R.id.fabPlay, FAB, R.id.fragment_map_length_scale, MapScaleView.class,
            R.id.playbackSeekBar, SeekBar.class, R.id.fabOverlay, Overlay.class},
        {R.layout.chart_fragment, R.id.route_chart, LineChart.class, R.id.reset_chart_button, ImageView.class, R.id.chart_card, View.class,
            R.id.distance_value, TEXT, R.id.height_value, TEXT, R.id.ascent_image, ImageView.class,
            R.id.descent_image, ImageView.class, R.id.top_image, ImageView.class, R.id.speedIcon, ImageView.class},
        {R.layout.chart_marker_view},
        {R.layout.activity_splash_screen, R.id.splashLogo, ImageView.class, R.id.splashText, TEXT},
        {R.layout.activity_preferences, R.id.settingsContainer, FrameLayout.class},
        {R.layout.help_activity, R.id.web_view, WebView.class, R.id.refresh_image, ImageView.class, R.id.loading_text_hint, TEXT},
        {R.layout.layout_slide_action, R.id.slideToActView, SlideToActView.class},
        {R.layout.layout_text, R.id.messageText, TEXT},
        {R.layout.layout_route_details, R.id.routeNameText, TEXT, R.id.routeDescriptionText, TEXT, R.id.routeNoteText, TEXT,
            R.id.routeDescentText, TEXT, R.id.routeAscentText, TEXT, R.id.routeAverageSpeedText, TEXT, R.id.routeHintsText, TEXT,
            R.id.altitude_chart, LineChart.class, R.id.speed_chart, LineChart.class},
        {R.layout.layout_navigation_controls, R.id.headerView, View.class, R.id.titleText, TEXT, R.id.navigationLayout, ConstraintLayout.class,
            R.id.primaryActionButton, ExtendedFloatingActionButton.class, R.id.secondaryActionButton, ExtendedFloatingActionButton.class,
            R.id.fabSecondary, FAB, R.id.distanceText, TEXT, R.id.durationText, TEXT},
        {R.layout.layout_name_edit, R.id.routeNameInput, TextInputEditText.class, R.id.routeNameInputLayout, TextInputLayout.class},
        {R.layout.layout_rating, R.id.fabThumbUp, FAB, R.id.fabThumbDown, FAB},
        {R.layout.layout_two_buttons, R.id.buttonPrimary, MaterialButton.class, R.id.buttonSecondary, MaterialButton.class,
            R.id.buttonTertiary, MaterialButton.class, R.id.buttonQuaternary, MaterialButton.class},
        {R.layout.layout_feedback, R.id.feedbackInput, TextInputEditText.class, R.id.feedbackInputLayout, TextInputLayout.class},
        {R.layout.layout_rename_file, R.id.fileNameInput, TextInputEditText.class},
        {R.layout.turning_instructions_dialog, R.id.TURNING_INSTRUCTIONS_TEXT, TEXT, R.id.TURNING_INSTRUCTIONS_FROM, TEXT,
            R.id.TURNING_INSTRUCTIONS_TO, TEXT, R.id.TURNING_INSTRUCTIONS_SLIDER, Slider.class, R.id.TURNING_INSTRUCTIONS_SWITCH, SwitchMaterial.class},
        {R.layout.sampling_rate_dialog, R.id.SAMPLING_RATE_SLIDER, Slider.class},
        {R.layout.external_link_step, R.id.linkButton, Button.class},
        {R.layout.battery_optimization_step, R.id.settingsButton, Button.class},
        {R.layout.custom_power_management_step, R.id.settingsButton, Button.class},
        {R.layout.power_management_step},
        {R.layout.fragment_map, R.id.mapView, org.osmdroid.views.MapView.class},
        {R.layout.marker_distance, R.id.distanceText, TEXT},
        {R.layout.marker_info_window, R.id.bubble_title, TEXT},
        {R.layout.dialog_map_type, R.id.mapTypeList, ExpandableListView.class},
        {R.layout.item_map_type_child, R.id.mapTypeChildName, TEXT, R.id.mapTypeChildSource, TEXT},
        {R.layout.item_map_type_group, R.id.mapTypeGroupName, TEXT, R.id.mapTypeGroupSource, TEXT},
        {R.layout.dialog_offline_maps, R.id.offlineMapsStatus, TEXT, R.id.offlineMapsList, ListView.class},
        {R.layout.item_offline_map, R.id.offlineMapName, TEXT, R.id.offlineMapIcon, ImageView.class},
        {R.layout.fragment_first, R.id.map, MapView.class},
        {R.layout.distance_label, R.id.dialog_message, TEXT},
        {R.layout.activity_md_importer, R.id.tabs, TabLayout.class, R.id.fab, FAB, R.id.material_listview, MaterialListView.class},
        {R.layout.card_basic, R.id.title, TEXT, R.id.supporting_text, TEXT},
        {R.layout.card_text, R.id.supporting_text, TEXT},
        {R.layout.card_thumbnail, R.id.first_action, TEXT, R.id.second_action, TEXT},
        {R.layout.action_card, R.id.first_action, TEXT, R.id.second_action, TEXT},
    };

    @Test
    public void layoutsHoldTheViewsTheCodeLooksUp() {
        // An explicit MAIN intent and full setup inflate the activity's own layout and attach its
        // fragments; the activity's context then inflates every other layout with the app's theme,
        // which the Material views read when they are built.
        MainActivity host = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).setClass(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        // Rows are checked in table order, and the first failing assertion ends the test, so a
        // broken layout further down is reported only once the earlier ones pass.
        for (Object[] row : LAYOUTS) {
            // Resource ids sit in the table as boxed Integers and are unboxed here; a row that
            // holds just a layout is checked only for inflating without an exception.
            int layout = (Integer) row[0];
            // The entry name, such as main_activity, is read back from resources so a failure
            // message shows names instead of bare numbers.
            String name = host.getResources().getResourceEntryName(layout);
            // The map screen's own layout is already inflated, with the chart fragment it hosts.
            View root = layout == R.layout.main_activity ? host.getWindow().getDecorView()
                    : LayoutInflater.from(host).inflate(layout, new FrameLayout(host), false);
            // Each root is inflated against a throwaway FrameLayout with attachToRoot false, so
            // its layout params are resolved without adding it anywhere. Odd indexes hold ids and
            // the next index holds each id's class; stepping by 2 walks these pairs, so a row of
            // length 1 runs no lookups.
            for (int i = 1; i < row.length; i += 2) {
                // Searches the whole tree under the root, including fragments already attached to
                // the main screen, and gives null when nothing matches.
                View view = root.findViewById((Integer) row[i]);
                String id = host.getResources().getResourceEntryName((Integer) row[i]);
                // isInstance also accepts subclasses, so a row that lists View or TextView passes
                // for any view of that kind and fails only for null or an unrelated class.
                assertTrue(name + " holds " + id + " as " + ((Class<?>) row[i + 1]).getSimpleName() + ", found " + view,
                        ((Class<?>) row[i + 1]).isInstance(view));
            }
        }
    }
}
