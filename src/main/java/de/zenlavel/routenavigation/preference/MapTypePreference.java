/*
 * Lets the user pick the map type from a dialog whose expandable list groups styles into Google,
 * OSM and elevation sections. showMapTypeDialog reads the saved type and builds, for each group, a
 * list of display labels and a parallel list of keys. It also records the saved type's group and
 * label in selectedGroup and selectedLabel. The adapter draws rows from the labels and highlights
 * that record. A child click looks up the key at the same group and child positions in childKeys,
 * saves it, refreshes the summary in the hosting PreferencesActivity and closes the dialog.
 */
package de.zenlavel.routenavigation.preference;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.Preference;

import app.ui.action.MapUiUtils;
import res.Colors;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.route.MapStyles;

import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.ui.PreferencesActivity;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MapTypePreference extends Preference {
    private Dialog dialog;
    /**
     * -1 means no group has been found to hold the saved type; showMapTypeDialog sets it and the
     * adapter reads it when drawing rows.
     */
    private int selectedGroup = -1;
    private String selectedLabel = "";
    /**
     * Holds one key list per group, in group order, with indexes matching the label lists the
     * adapter shows, so a clicked row's two positions map straight to its key.
     */
    private ArrayList<ArrayList> childKeys;

    public MapTypePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Joins layer name and label as "name - label", so name "A" and label "B" give "A - B". If
     * either lookup returns null, the not-set string is returned instead.
     */
    public String getMapTypeLabel(String mapType) {
        HashMap<String, String> layerLabels = MapStyles.buildLayerLabels(getContext());
        String name = MapStyles.getLayerName(getContext(), mapType);
        String label = layerLabels.get(mapType);
        if (label != null && name != null) {
            label = name + " - " + label;
        } else {
            label = getContext().getString(Strings.mapTypeNotSet);
        }
        return label;
    }

    public void showMapTypeDialog() {
        String btnCloseTxt = getContext().getString(Strings.buttonClose);
        String titleTxt = getContext().getString(Strings.mapTypeTitle);
        // show() creates the dialog's content from the custom layout, so the list can be found
        // with findViewById only after this call.
        dialog = new MaterialAlertDialogBuilder(getContext())
                .setCancelable(true)
                .setTitle(titleTxt)
                .setNegativeButton(btnCloseTxt, null)
                .setView(Layouts.dialogMapType)
                .show();

        SharedPreferencesEditor preferences = new SharedPreferencesEditor();
        String mapType = preferences.getMapType();
        ExpandableListView listView = dialog.findViewById(Ids.mapTypeList);

        // Group elements
        String googleTitle = getContext().getResources().getString(Strings.mapGroupGoogleStyles);
        String osmTitle = getContext().getResources().getString(Strings.mapGroupOsmStyles);
        String elevationTitle = getContext().getResources().getString(Strings.mapGroupElevationLayers);
        // The order here fixes the group indexes 0, 1 and 2, which the selection code, childKeys
        // and the group source text all rely on.
        List<String> groups = new ArrayList<>();
        groups.add(googleTitle);
        groups.add(osmTitle);
        groups.add(elevationTitle);

        HashMap<String, String> layerLabels = MapStyles.buildLayerLabels(getContext());
        List<String> googleLabels = new ArrayList<>();
        ArrayList<String> googleKeys = new ArrayList<>();

        List<String> googleStyles = MapStyles.getGoogleMapStyles();
        // Styles without a label are skipped in both lists, which keeps labels and keys aligned by
        // index. If the saved type appeared in several groups, the last loop to match would win.
        for (String style : googleStyles) {
            String label = layerLabels.get(style);
            if (label != null) {
                googleLabels.add(label);
                googleKeys.add(style);
                if (style.equals(mapType)) {
                    selectedGroup = 0;
                    selectedLabel = label;
                }
            }
        }

        ArrayList<String> osmLabels = new ArrayList<String>();
        ArrayList<String> osmKeys = new ArrayList<String>();
        List<String> osmStyles = MapStyles.getOsmStyles();
        for (String style : osmStyles) {
            String label = layerLabels.get(style);
            if (label != null) {
                osmLabels.add(label);
                osmKeys.add(style);
                if (style.equals(mapType)) {
                    selectedGroup = 1;
                    selectedLabel = label;
                }
            }
        }

        ArrayList<String> elevationLabels = new ArrayList<String>();
        ArrayList<String> elevationKeys = new ArrayList<String>();
        List<String> elevationLayers = MapStyles.getElevationLayers();
        for (String style : elevationLayers) {
            String label = layerLabels.get(style);
            if (label != null) {
                elevationLabels.add(label);
                elevationKeys.add(style);
                if (style.equals(mapType)) {
                    selectedGroup = 2;
                    selectedLabel = label;
                }
            }
        }

        // The adapter finds each group's labels through this map, keyed by the title at that
        // position in groups.
        HashMap<String, List<String>> groupCollection = new HashMap<>();
        groupCollection.put(groups.get(0), googleLabels);
        groupCollection.put(groups.get(1), osmLabels);
        groupCollection.put(groups.get(2), elevationLabels);

        childKeys = new ArrayList<ArrayList>();
        childKeys.add(googleKeys);
        childKeys.add(osmKeys);
        childKeys.add(elevationKeys);
        final MapTypeAdapter adapter = new MapTypeAdapter(dialog.getContext(), groups,
                groupCollection);
        listView.setAdapter(adapter);

        // Expand selected group
        if (selectedGroup != -1) {
            listView.expandGroup(selectedGroup);
        }

        // Collapse other groups when one is expanded
        listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (adapter == null) return;
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    if (i != groupPosition) {
                        listView.collapseGroup(i);
                    }
                }
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The cast holds because each inner list is filled only with String keys, taken in
                // the same order as the labels the row shows.
                String selectedKey = (String) childKeys.get(groupPosition).get(childPosition);
                new SharedPreferencesEditor().setMapType(selectedKey);
                ((PreferencesActivity) getContext()).refreshMapTypeSummary();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                return false;
            }
        });
    }

    @Override
    protected void onClick() {
        showMapTypeDialog();
    }

    /**
     * Serves group titles and child labels to the list, and reads selectedGroup and selectedLabel
     * from the outer preference to style the current choice.
     */
    public class MapTypeAdapter extends BaseExpandableListAdapter {
        private Context context;
        private List<String> groupTitles;
        private HashMap<String, List<String>> childrenByGroup;

        @Override
        public boolean areAllItemsEnabled() {
            return true;
        }

        public MapTypeAdapter(Context context, List<String> groupTitles,
                          HashMap<String, List<String>> childrenByGroup) {
            this.groupTitles = groupTitles;
            this.childrenByGroup = childrenByGroup;
            this.context = context;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Finds a group's labels by its title, then takes the child by index.
            return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            final String childName = (String) getChild(groupPosition, childPosition);
            // Reuses convertView when the list hands one back, and inflates the child layout only
            // when there is none.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(Layouts.itemMapTypeChild, null);
            }

            TextView item = convertView.findViewById(Ids.mapTypeChildName);
            // prefix the child name with a bullet
            item.setText("\u2022 " + childName);
            // A row is highlighted only when both its group and its label match the saved
            // selection, since the same label text could occur in two groups.
            if (groupPosition == selectedGroup && childName.equals(selectedLabel)) {
                item.setTextColor(context.getResources().getColor(Colors.accent, null));
                item.setTypeface(null, Typeface.BOLD);
            } else {
                int defaultTextColor = context.getResources().getColor(Colors.textDefault, null);
                int nightModeTextColor = context.getResources().getColor(Colors.textSecondary, null);
                item.setTextColor(MapUiUtils.isNightMode() ? nightModeTextColor : defaultTextColor);
                item.setTypeface(null, Typeface.NORMAL);
            }
            TextView source = convertView.findViewById(Ids.mapTypeChildSource);
            // The source line is chosen by substrings of the lower-cased label, tested in this
            // order. A label containing "elevate" and "ski" gets the ski prefix joined to the
            // elevate source, and a label matching none of the substrings shows an empty line.
            if (childName.toLowerCase().contains("elements") || childName.toLowerCase().contains("elevate")) {
                if (childName.toLowerCase().contains("ski")) {
                    source.setText(context.getResources().getString(Strings.sourceSkiPrefix)+context.getResources().getString(Strings.sourceElevate));
                } else {
                    source.setText(context.getResources().getString(Strings.sourceElevate));
                }
            } else if (childName.toLowerCase().contains("mapsforge")) {
                source.setText(context.getResources().getString(Strings.sourceMapsforge));
            } else if (childName.toLowerCase().contains("carto")) {
                source.setText(context.getResources().getString(Strings.sourceCarto));
            } else if (childName.toLowerCase().contains("opentopomap")) {
                source.setText(context.getResources().getString(Strings.sourceOpenTopoMap));
            } else if (childName.toLowerCase().contains("cyclosm")) {
                source.setText(context.getResources().getString(Strings.sourceCyclOsm));
            } else {
                source.setText("");
            }
            source.setTextColor(context.getResources().getColor(Colors.textSecondary, null));

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this.childrenByGroup.get(this.groupTitles.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this.groupTitles.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this.groupTitles.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(Layouts.itemMapTypeGroup, null);
            }
            TextView headerLabel = convertView.findViewById(Ids.mapTypeGroupName);
            headerLabel.setText(headerTitle);

            int defaultTextColor = context.getResources().getColor(Colors.textDefault, null);
            int nightModeTextColor = context.getResources().getColor(Colors.textSecondary, null);
            // Header text color follows night mode, while bold marks only the group holding the
            // saved type.
            headerLabel.setTextColor(MapUiUtils.isNightMode() ? nightModeTextColor : defaultTextColor);
            if (groupPosition == selectedGroup) {
                headerLabel.setTypeface(null, Typeface.BOLD);
            } else {
                headerLabel.setTypeface(null, Typeface.NORMAL);
            }
            TextView source = convertView.findViewById(Ids.mapTypeGroupSource);
            // Group 0 shows the Google source text, and groups 1 and 2 share the OSM source text.
            if (groupPosition==0){
                source.setText(context.getResources().getString(Strings.mapGroupGoogleSource));
            }
            if (groupPosition==1 || groupPosition==2) {
                source.setText(context.getResources().getString(Strings.mapGroupOsmSource));
            }
            source.setTextColor(context.getResources().getColor(Colors.textSecondary, null));

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }
}
