package de.zenlavel.routenavigation.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointF;

import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.Routes;

import app.res.ColorIds;
import app.res.IdIds;
import app.res.StringIds;
import app.res.StyleIds;
import app.route.DistanceFormatter;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.Route;
import app.ui.action.AppConfig;
import app.ui.action.MapUiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a route's altitude chart and the altitude and speed charts of the route details dialog.
 */

public class ChartFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * Route whose altitude profile is drawn. bindRoute sets it, and drawChart and highlightEntry
     * read it.
     */
    private Route route;
    /**
     * Found in bindRoute and null until then, so setLegendColor and highlightEntry do nothing
     * before a route is bound.
     */
    private LineChart chart;

    /**
     * Marker shown at a highlighted chart entry, centered on the point.
     */
    public class ChartMarkerView extends MarkerView {

        /**
         * Cached after the first getOffset call.
         */
        private MPPointF offset;

        ChartMarkerView(Context context, int layoutResource) {
            super(context, layoutResource);
        }

        @Override //Offset for Marker in Chart.
        public MPPointF getOffset() {
            // Computed once from the size at that moment, so later size changes don't move it. For
            // an 80 x 40 px marker the offset is (-40, -20), which puts the marker's center on the
            // entry. Integer division rounds odd sizes toward zero, so a width of 81 gives -40.
            if (offset == null) {
                offset = new MPPointF(-(getWidth() / 2), -(getHeight() / 2)); //Right at the point of contact.
            }
            return offset;
        }

        @Override // To see the marker in chart.
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(getWidth(), getHeight());
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Rebuilds the altitude line from the route points and replaces the chart data. Needs route
     * and chart to be set. A route with fewer than three points yields an empty data set.
     */
    private void drawChart() {
        List<Entry> entries = new ArrayList<>();
        int startIndex;
        /*
         * To make fewer points in the chart, a point is only used if it is more than 75 m away
         * from the last used point (the second and the last checked point are always used).
         */
        ArrayList<Route.Coordinate> points = route.getPoints();
        startIndex = 0;
        for (int i = 1; i < points.size() - 1; i++) { // skip the first and the last point of the route
            float distanceToPrevious = GeoDataService.distanceBetweenRoutePoints(route.getPoints().get(startIndex)
                    , points.get(i));
            Route.Coordinate point = points.get(i); // point in points
            // The gap is measured from the last sampled point, not from the previous point. With
            // points every 30 m the gaps read 30, 60 and 90, so every third point is sampled and
            // the gap restarts there.
            if (distanceToPrevious > 75 || i == 1 || i == points.size() - 2) {
                // x is the cumulative distance divided by 1000 in the display unit, so entries
                // stay ordered along the route.
                float distance = DistanceFormatter.toDistanceUnit(point
                        .getCumulativeDistance() / 1000f);

                float altitude = DistanceFormatter.toAltitudeUnit(point
                        .getAltitude().floatValue());
                Entry entry = new Entry(distance, altitude);
                // Points without altitude (0) are not added
                if (altitude != 0) {
                    entries.add(entry); // add point to chart
                }
                // Advances even when the altitude was 0 and no entry was added, so the next gap is
                // measured from that skipped point.
                startIndex = i;
            }
        }

        String title = getText(StyleIds.altitude_title).toString() + ": " + route.getName();
        int chartColor = new AppConfig().getLineColor();
        int[] colors = new int[]{chartColor};

        LineDataSet chartDataSet = new LineDataSet(entries, title);
        chartDataSet.setLabel(title);
        chartDataSet.setDrawCircles(true);
        chartDataSet.setDrawValues(false);
        chartDataSet.setCircleRadius(1.5f);
        chartDataSet.setCircleHoleColor(chartColor);
        chartDataSet.setCircleColors(colors);
        chartDataSet.setLineWidth(3f);
        chartDataSet.setColor(chartColor);
        LineData lineData = new LineData(chartDataSet);
        // The marker only appears for highlights set in code, because tap and drag highlighting
        // are turned off below.
        ChartMarkerView markerView = new ChartMarkerView(this.getActivity(), ColorIds.chart_marker_view);
        chart.setMarkerView(markerView);
        // Highlights come only from highlightEntry, which follows the navigation checkpoint, and
        // never from touches.
        chart.setHighlightPerTapEnabled(false);
        chart.setHighlightPerDragEnabled(false); // disable highlight in chart
        chart.getDescription().setEnabled(false);
        // setData replaces any earlier data and rebuilds the legend; invalidate redraws.
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Fills the altitude and speed charts of the route details dialog and hides each chart that
     * would be empty. Both chart views are used without a null check, so the dialog must contain
     * them.
     */
    public static void setUpCharts(Route route, Dialog routeDetailsDialog) {

        // Set gestures for altitude chart
        final LineChart altitudeChart = routeDetailsDialog.findViewById(IdIds.altitude_chart);
        final LineChart speedChart = routeDetailsDialog.findViewById(IdIds.speed_chart);
        // set a chart gesture listener
        OnChartGestureListener listener = new OnChartGestureListener() {

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

                // Double tap and pinch only show values. A single tap is the only gesture that
                // hides them.
                if (altitudeChart != null && altitudeChart.getData() != null)
                    altitudeChart.getData().setDrawValues(true); // show all chart labels
                if (speedChart != null && speedChart.getData() != null)
                    speedChart.getData().setDrawValues(true); // show all chart labels

            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (altitudeChart != null && altitudeChart.getData() != null) {
                    // Each chart toggles based on its own data set 0. For the speed chart that is
                    // the raw speed line, which is added first below.
                    if (altitudeChart.getData().getDataSets().get(0).isDrawValuesEnabled())
                        altitudeChart.getData().setDrawValues(false); // hide all chart labels
                    else altitudeChart.getData().setDrawValues(true); // show all chart labels
                }
                if (speedChart != null && speedChart.getData() != null) {
                    if (speedChart.getData().getDataSets().get(0).isDrawValuesEnabled())
                        speedChart.getData().setDrawValues(false); // hide all chart labels
                    else speedChart.getData().setDrawValues(true); // show all chart labels
                }
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

                if (altitudeChart != null && altitudeChart.getData() != null)
                    altitudeChart.getData().setDrawValues(true); // show all chart labels
                if (speedChart != null && speedChart.getData() != null)
                    speedChart.getData().setDrawValues(true); // show all chart labels

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        };
        altitudeChart.setOnChartGestureListener(listener);
        speedChart.setOnChartGestureListener(listener);

        // Altitude Line
        List<Entry> altitudeEntries = new ArrayList<>();
        // Speed Line
        List<Entry> speedEntries = new ArrayList<>();
        List<Entry> avgSpeedEntries = new ArrayList<>();
        int startIndex;
        /*
         * To make fewer points in the chart, a point is only used if it is more than 75 m away
         * from the last used point (the second and the last checked point are always used).
         */
        int fastPointsCounter;
        ArrayList<Route.Coordinate> points = route.getPoints();
        startIndex = 0;
        fastPointsCounter = 0;
        for (int i = 1; i < points.size() - 1; i++) { // skip the first and the last point of the route
            float distanceToPrevious = GeoDataService.distanceBetweenRoutePoints(route.getPoints().get(startIndex)
                    , points.get(i));
            Route.Coordinate point = points.get(i); // point in points
            // Same sampling rule as drawChart: more than 75 from the last sampled point.
            if (distanceToPrevious > 75 || i == 1 || i == points.size() - 2) {
                float distance = DistanceFormatter.toDistanceUnit(point.getCumulativeDistance()
                        / 1000f);

                float altitude = DistanceFormatter.toAltitudeUnit(point.getAltitude().floatValue());
                Entry altitudeEntry = new Entry(distance, altitude);
                // Points without altitude (0) are not added
                if (altitude != 0) {
                    altitudeEntries.add(altitudeEntry); // add point to chart
                }
                // calc average speed since the last used point
                Float avgSpeed = 0f;
                int entryCount = 0;
                // The range is inclusive from the last sampled point to this one. entryCount is
                // therefore at least 1, and the shared startIndex point counts in two neighbouring
                // windows. Speeds 4, 5 and 6 average to 5.
                for (int j = startIndex; j <= i; j++) {
                    avgSpeed += route.getPoints().get(j).getSpeed();
                    entryCount++;
                }
                avgSpeed = avgSpeed / entryCount;
                // count the points with a positive speed, used for adding/removing speed chart later
                fastPointsCounter += avgSpeed > 0 ? 1 : 0;
                // round to 1 decimal place
                avgSpeed = Math.round(DistanceFormatter.toSpeedUnit(avgSpeed) * 10f) / 10f;
                Entry speedEntry = new Entry(distance, avgSpeed);
                speedEntries.add(speedEntry); // add point to chart
                startIndex = i; // reset distance
            }
        }
        // If a list is empty the chart will not be shown
        boolean altitudeEntryAdded = altitudeEntries.size() > 0;
        // The speed chart needs more than three sampled points with a positive average speed.
        // Routes with no speed data, or with only a few moving samples, hide it.
        boolean speedEntryPointAdded = speedEntries.size() > 0 && fastPointsCounter > 3;

        // Altitude Chart //

        if (altitudeEntryAdded) {
            // Add altitude chart to dialog if entry available (> 0)
            String title = Routes.getAppContext().getText(StyleIds.altitude_title).toString();
            int color = Routes.getAppContext().getResources().getColor(StringIds.accent, null);
            int[] colors = new int[]{color};
            LineDataSet altitudeSet = new LineDataSet(altitudeEntries, title);
            altitudeSet.setLabel(title);
            altitudeSet.setDrawCircles(true);
            altitudeSet.setDrawValues(false);
            altitudeSet.setCircleRadius(1.5f);
            altitudeSet.setCircleHoleColor(color);
            altitudeSet.setCircleColors(colors);
            altitudeSet.setLineWidth(3f);
            altitudeSet.setColor(color);
            LineData altitudeData = new LineData(altitudeSet);
            altitudeChart.setHighlightPerTapEnabled(false);
            altitudeChart.setHighlightPerDragEnabled(false); // disable highlight in chart
            altitudeChart.getDescription().setEnabled(false);
            altitudeChart.setData(altitudeData);
            altitudeChart.invalidate();
        } else {
            // Remove altitude chart if no entry available
            altitudeChart.setVisibility(View.GONE);
        }

        // Speed Chart //

        if (speedEntryPointAdded) {
            // Add speed chart to dialog if entry available (> 0)
            int color = Routes.getAppContext().getResources()
                    .getColor(StringIds.speed_line, null);
            LineDataSet speedSet = new LineDataSet(speedEntries, null);
            speedSet.setDrawCircles(false);
            speedSet.setDrawValues(false);
            speedSet.setLineWidth(1.5f);
            speedSet.setColor(color);
            // Average speed data
            // Get distance of the last speed entry
            float speedDataSetDistance = speedEntries.get(speedEntries.size() - 1).getX();
            // Block size for the average line: 8 entries when the last entry lies beyond 10
            // distance units, otherwise 4. Blocks don't overlap. With a step of 4, entries 0-3
            // give a point at entry 3's x and entries 4-7 a point at entry 7's x. A trailing
            // partial block is dropped, and fewer than xAxisStep entries leave the average line
            // empty.
            int xAxisStep = (speedDataSetDistance > 10) ? 8 : 4;
            // Fill average Entries to the average speed dataset
            for (int i = xAxisStep - 1; i < speedEntries.size(); i = i + xAxisStep) {
                // calc average speed and add to avgSpeedEntries
                Float avgSpeed = 0f;
                for (int j = xAxisStep - 1; j >= 0; j--) {
                    avgSpeed += speedEntries.get(i - j).getY();
                }
                // Each block holds exactly xAxisStep entries, so this is their mean: y values 10,
                // 12, 14 and 16 give 13.
                avgSpeed = avgSpeed / xAxisStep;
                // add point to avg speed values
                avgSpeedEntries.add(new Entry(speedEntries.get(i).getX(), avgSpeed));
            }
            // Add average speed dataset
            int avgColor = Routes.getAppContext().getResources().getColor
                    (StringIds.average_speed_line, null);
            int[] colors = new int[]{avgColor};
            String title = Routes.getAppContext().getText(StyleIds.average_speed_title).toString();
            LineDataSet avgSpeedSet = new LineDataSet(avgSpeedEntries, title);
            avgSpeedSet.setDrawCircles(true);
            avgSpeedSet.setDrawValues(false);
            avgSpeedSet.setCircleRadius(1.5f);
            avgSpeedSet.setCircleHoleColor(avgColor);
            avgSpeedSet.setCircleColors(colors);
            avgSpeedSet.setLineWidth(3f);
            avgSpeedSet.setColor(avgColor);
            LineData speedData = new LineData();
            speedChart.setHighlightPerTapEnabled(false);
            speedChart.setHighlightPerDragEnabled(false); // disable highlight in chart
            speedChart.getDescription().setEnabled(false);
            // Order matters. The speed line becomes data set 0, which the single-tap toggle reads
            // to decide whether values are shown.
            speedData.addDataSet(speedSet); // Add the speed dataset
            speedData.addDataSet(avgSpeedSet); // Add the averaged speed dataset
            speedChart.setData(speedData);
            speedChart.getLegend().setEnabled(true);
            speedChart.invalidate();

        } else {
            // Remove chart if no entry available
            speedChart.setVisibility(View.GONE);
        }
    }

    /**
     * Restores full zoom, then hides the values and the reset button. Expects the chart to have
     * data.
     */
    private void resetChart() {
        chart.fitScreen(); // reset the chart zoom
        chart.getData().setDrawValues(false); // hide all chart labels
        // Falls back to the main activity when getActivity() returns null.
        Activity mainActivity = getActivity() == null ? Routes.getMainActivity() : getActivity();
        if (mainActivity != null) {
            ImageView resetChartButton = mainActivity.findViewById(IdIds.reset_chart_button);
            // INVISIBLE keeps the button's layout space.
            if (resetChartButton != null)
                resetChartButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(ColorIds.chart_fragment, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Redraws the chart, then recolors every legend entry. drawChart runs first because setData
     * rebuilds the legend entries and would replace colors set before it. Does nothing before
     * bindRoute.
     */
    public void setLegendColor(int color) {
        if (chart != null) {
            drawChart();
            LegendEntry[] legends = chart.getLegend().getEntries();
            if (legends != null && legends.length > 0) {
                for (LegendEntry legend : legends) {
                    legend.formColor = color;
                }
            }
            chart.invalidate();
        }
    }

    /**
     * Binds a route to the chart card. Installs the gesture and click handlers, draws the chart
     * and fills the distance and height texts. Views are looked up through getView() and used
     * unchecked, so they must exist when this is called.
     */
    public void bindRoute(Route route) {
        this.route = route;
        chart = getView().findViewById(IdIds.route_chart);
        // Drops the previous route's data before the new route is drawn.
        chart.clear();
        // Show values on chart gestures
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(
                    MotionEvent me,
                    ChartTouchListener.ChartGesture lastPerformedGesture
            ) {
            }

            @Override
            public void onChartGestureEnd(
                    MotionEvent me,
                    ChartTouchListener.ChartGesture lastPerformedGesture
            ) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
                if (chart != null && chart.getData() != null)
                    chart.getData()
                            .setDrawValues(true); // show all chart labels
                // Double tap and zoom show the reset button; resetChart hides it again.
                ImageView resetChartButton = getView().findViewById(IdIds.reset_chart_button);
                resetChartButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
                if (chart != null && chart.getData() != null) {
                    if (chart.getData().getDataSets().get(0).isDrawValuesEnabled())
                        chart.getData().setDrawValues(false); // hide all chart labels
                    else
                        chart.getData()
                                .setDrawValues(true); // show all chart labels
                }
            }

            @Override
            public void onChartFling(
                    MotionEvent me1,
                    MotionEvent me2,
                    float velocityX,
                    float velocityY
            ) {

            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
                if (chart != null && chart.getData() != null)
                    chart.getData()
                            .setDrawValues(true); // show all chart labels
                ImageView resetChartButton = getView().findViewById(IdIds.reset_chart_button);
                resetChartButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }
        });
        ImageView resetChartButton = getView().findViewById(IdIds.reset_chart_button);
        resetChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chart != null) resetChart();
            }
        });
        // Only routes with times or speed that are not single points and not reversed
        if (route != null && (route.hasTimes() || route.hasSpeed()) && !route.isSinglePoint()
                && !route.getDescription()
                        .equals("Route reversed!")
        ) MapUiUtils.setSpeedIconVisible(true);
        else MapUiUtils.setSpeedIconVisible(false);
        View chartCard = getView().findViewById(IdIds.chart_card);
        chartCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Details open only while NavigationMode reports isRouteLoaded.
                if (NavigationMode.getInstance().isRouteLoaded())
                    Dialogs.showRouteDetailsDialog(ChartFragment.this.route);
            }
        });
        // Runs after this.route is assigned, because drawChart reads route.
        drawChart();
        TextView distanceValue = getView().findViewById(IdIds.distance_value);
        distanceValue.setText(this.route.getDistanceText());
        TextView heightValue = getView().findViewById(IdIds.height_value);
        ImageView ascentImage = getView().findViewById(IdIds.ascent_image);
        ImageView descentImage = getView().findViewById(IdIds.descent_image);
        ImageView topImage = getView().findViewById(IdIds.top_image);
        // Without altitude the images become INVISIBLE rather than GONE, so the row keeps its
        // layout.
        if (this.route.hasAltitude()) {
            heightValue.setText(DistanceFormatter.formatHeight(this.route.getAscent(), false)
                    + "/-"
                    + DistanceFormatter.formatHeight(this.route.getDescent(), true));
            ascentImage.setVisibility(View.VISIBLE);
            descentImage.setVisibility(View.VISIBLE);
            topImage.setVisibility(View.VISIBLE); // images visible
        } else {
            heightValue.setText("-/-");
            ascentImage.setVisibility(View.INVISIBLE);
            descentImage.setVisibility(View.INVISIBLE);
            topImage.setVisibility(View.INVISIBLE); // images invisible
        }
    }

    /**
     * Moves the chart highlight to the route point nearest the checkpoint. A null checkpoint, or
     * one more than 500 away from the route, resets zoom and values instead.
     */
    public void highlightEntry(NavigationCheckpoint checkpoint) {
        if (chart != null) {
            // Clears the old highlight first, so it is removed even when the method returns early.
            chart.highlightValues(null);
            if (checkpoint == null) {
                resetChart();
                return;
            }
            boolean resetNecessary = (checkpoint.getDistanceToRoute()
                    > 500); // reset the highlight
            if (resetNecessary) {
                resetChart();
                return;
            }
            int nearestWaypointIndex = checkpoint
                    .getNearestWaypointIndex();
            Route.Coordinate point = route.getPoint(nearestWaypointIndex);
            if (point != null && !resetNecessary) {
                float distance = DistanceFormatter.toDistanceUnit(point.getCumulativeDistance() / 1000f);
                float altitude = DistanceFormatter.toAltitudeUnit(point.getAltitude().floatValue());
                // Guards data set index 0, which highlightValue uses below.
                if (chart.getLineData().getDataSetCount() > 0) {
                    // highlight the dot in the chart at the point of contact
                    chart.highlightValue(distance, altitude,
                            0);
                }
                // Recenters only when zoomed in, because fully zoomed out the whole route is
                // already visible. Animates over 600 ms.
                if (!chart.isFullyZoomedOut())
                    chart.centerViewToAnimated(distance, altitude, YAxis.AxisDependency.LEFT, 600L);
            }
        }
    }
}
