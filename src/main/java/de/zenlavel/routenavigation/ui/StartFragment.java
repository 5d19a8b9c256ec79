/*
 * Shows a loaded route, live navigation progress and a recorded track on a Google map, and keeps
 * the camera, scale bar, zoom seek bar and follow icon in step with it. The map arrives
 * asynchronously: initMap requests it, and onMapReady stores it in map, sets up every camera,
 * marker and click listener, then calls refreshNavigationState. Several drawing methods return
 * early or do nothing while map is null. displayLocation sends each checkpoint to the navigation,
 * recording or idle drawing path by NavigationMode, and each path replaces the single
 * yourPositionMarker. loadRoute builds routeLines and detailLines per coordinate group, and the
 * camera idle listener swaps them by zoom, while recording grows trackPoints and trackLine, which
 * restoreTrack, showRecordingStart and fitTrack reset.
 */
package de.zenlavel.routenavigation.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.ArraySet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.github.pengrad.mapscaleview.MapScaleView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CustomCap;
import com.google.android.gms.maps.model.Dot;
import com.google.android.gms.maps.model.Gap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import app.ui.action.ClipboardHelper;
import app.ui.action.MapButtonHandler;
import app.ui.action.MapUiUtils;
import app.route.Annotation;
import app.route.AppState;
import app.route.DistanceFormatter;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.AnalyticsTracker;
import app.services.LocationProvider;

import de.zenlavel.routenavigation.R;
import de.zenlavel.routenavigation.communication.AlertFeedback;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;
import de.zenlavel.routenavigation.ui.elements.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Fields used here but not declared in this class, such as preferences, appConfig, currentRoute,
 * locationClient, contrastStyle and quarterWidth, are inherited through NavigationFragment. This
 * fragment passes itself to getMapAsync in initMap, so it receives the map in onMapReady.
 */
public class StartFragment extends NavigationFragment implements OnMapReadyCallback {

    /**
     * Null until onMapReady runs. Several public methods check it before drawing, and initMap uses
     * it as its "already loaded" guard.
     */
    private GoogleMap map;
    /**
     * The one marker for the current position. Every method that sets it removes the previous one
     * first, so at most one stays on the map. loadRoute is the exception: it relies on clearRoute
     * having already wiped the map.
     */
    private Marker yourPositionMarker;
    /**
     * Marker at the snapped point. It exists only while the checkpoint is off the route, and it is
     * removed at the start of every showNavigationPosition call and in fitRoute.
     */
    private Marker nextWaypointMarker;
    /**
     * Distance label placed midway along the dotted distance line. Its tag lets the marker click
     * listener open the location info.
     */
    private Marker distanceLineMarker = null;
    /**
     * Direction label markers built from route hints. They are created hidden, and the camera idle
     * listener toggles them with the zoom level.
     */
    private ArrayList<Marker> turnMarkers = new ArrayList<>();
    /**
     * One solid polyline per coordinate group of the loaded route. It is visible at zoom 16 and
     * below.
     */
    private ArrayList<Polyline> routeLines = new ArrayList<>();
    /**
     * Holds the hidden dotted pieces plus one tail line per group. The idle listener shows all of
     * them instead of routeLines above zoom 16.
     */
    private ArrayList<Polyline> detailLines = new ArrayList<>();
    /**
     * The live recording polyline. Null means the next showRecordingPosition call creates a new
     * one, starting at that checkpoint.
     */
    private Polyline trackLine = null;
    /**
     * Every polyline that has served as trackLine. showRecordingPosition removes from the map any
     * entry that is no longer the current trackLine.
     */
    private Set<Polyline> trackLines = new ArraySet<>();
    /**
     * Dotted line from the raw checkpoint position to its snapped position. drawDistanceLine
     * replaces it on each call.
     */
    private Polyline distanceLine = null;
    /**
     * Highlight over the route segment around the current checkpoint. It is drawn beneath the
     * route lines and hidden by fitRoute.
     */
    private Polyline passedLine = null;
    /**
     * Accepted points of the current recording. It is null before the first point and again after
     * showRecordingStart or fitTrack.
     */
    private ArrayList<LatLng> trackPoints;
    /**
     * True from the moment initMap requests the map until onMapReady finishes. This stops a second
     * initMap call from requesting another map while the first is pending.
     */
    private boolean mapLoading = false;

    /**
     * Draws the dotted line from the raw waypoint position to its snapped position. The previous
     * distanceLine is removed first, so only one such line exists. The distance label is rebuilt
     * only when the route is left and the activity is not in picture-in-picture mode.
     */
    private void drawDistanceLine(NavigationCheckpoint checkpoint, int color, float width) {
        if (distanceLine != null) distanceLine.remove(); // remove old preview line
        // Alternating a dot with a 10-pixel gap gives the line its dotted look.
        List<PatternItem> pattern = Arrays.asList(new Dot(), new Gap(10));
        PolylineOptions distancePolylineOptions = new PolylineOptions()
                .pattern(pattern)
                .width(width)
                .color(color);

        // The line always has exactly two points: the raw position first, then the snapped
        // position on the route.
        distancePolylineOptions.add(
                checkpoint.getLatLng(),
                checkpoint.getSnappedLatLng());
        distanceLine = map.addPolyline(distancePolylineOptions);
        distanceLine.setVisible(true);

        // The old label is removed even when no new one is drawn. A checkpoint that is back on the
        // route therefore leaves no stale label behind.
        if (distanceLineMarker != null) distanceLineMarker.remove();

        if (checkpoint.isRouteLeft() && !getActivity().isInPictureInPictureMode()) {
            View markerView = getActivity().getLayoutInflater().inflate(R.layout.distance_label, null);
            BitmapDescriptor icon = createLabelBitmap(markerView, checkpoint.getDistanceToRouteText());
            // The label sits at the centre of the bounds spanning both ends of the line, which for
            // a short line is close to its midpoint.
            LatLng position = LatLngBounds.builder()
                    .include(checkpoint.getLatLng())
                    .include(checkpoint.getSnappedLatLng())
                    .build()
                    .getCenter();
            distanceLineMarker = map.addMarker(
                    new MarkerOptions()
                            .position(position)
                            .icon(icon)
                            .visible(true)
            );
            // onMarkerClick matches this tag text to open the location info dialog.
            distanceLineMarker.setTag("markerDistanceDottedLine");
        }
    }

    /**
     * Updates the turn arrow from the checkpoint's label. When route details are enabled and a
     * route is loaded, it also redraws passedLine over the route points from the checkpoint's
     * segment start index to its end index. showNavigationPosition calls it only when the
     * checkpoint lies less than 50 from the route. Indices for which getPoint returns null are
     * skipped rather than ending the line.
     */
    private void drawPassedRoute(NavigationCheckpoint checkpoint) {
        if (passedLine != null) passedLine.remove(); // remove old lines

        // The label is parsed and the arrow updated even when no line is drawn, so the turn arrow
        // stays current with details switched off.
        Annotation annotation = Annotation.parse(checkpoint.getLabel());
        MapUiUtils.updateTurnArrow((MainActivity) getActivity(), annotation);

        if (preferences.isDetailEnabled() && currentRoute != null) {
            // The line is 2.2 times the route line width. With zIndex -1 it is drawn beneath the
            // route line, so only its wider edges show on either side.
            float width = appConfig.getLineWidth() * 2.2f;
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(width)
                    .color(getResources().getColor(R.color.passed_route_line, null))
                    .startCap(new RoundCap())
                    .endCap(new RoundCap());

            // The bounds are inclusive: a segment from index 4 to 6 adds points 4, 5 and 6.
            for (int i = checkpoint.getSegmentStartIndex(); i <= checkpoint.getSegmentEndIndex(); i++) {
                Route.Coordinate point = currentRoute.getPoint(i);
                if (point != null) {
                    polylineOptions.add(point.getLatLng());
                }
            }

            // Each call builds a new polyline. The previous one was removed at the top, so only
            // one passedLine exists at a time.
            passedLine = map.addPolyline(polylineOptions);
            passedLine.setZIndex(-1);
        }
    }

    /**
     * Builds a camera update that fits bounds into the measured size of the map container, with
     * quarterWidth as padding. Giving newLatLngBounds an explicit width and height means it does
     * not need the map's own layout to be finished. The callers wrap this in try/catch and fall
     * back to a fixed zoom of 13 when building or applying the bounds fails.
     */
    private CameraUpdate boundsCameraUpdate(LatLngBounds bounds) {
        View v = getActivity().findViewById(R.id.map_fragment_container);
        int mapWidth = v.getMeasuredWidth();
        int mapHeight = v.getMeasuredHeight();

        // The measured sizes already follow the orientation, so portrait and landscape alike pass
        // the measured width first.
        return CameraUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight, quarterWidth);
    }

    /**
     * Turns an inflated label view into a marker icon after writing distanceText into its message
     * TextView. The view is never attached to a window, so it is measured and laid out by hand
     * before its drawing cache can hold a bitmap.
     */
    private BitmapDescriptor createLabelBitmap(View markerView, String distanceText) {
        // view height and width only become valid after the distance text is set and measured

        ((TextView) markerView.findViewById(R.id.dialog_message)).setText(distanceText);
        // Turns on the drawing cache that buildDrawingCache fills and getDrawingCache returns
        // further down.
        markerView.setDrawingCacheEnabled(true);

        // mandatory steps to draw markerView
        markerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The UNSPECIFIED specs let the view take its natural size for the text. layout then gives
        // it exactly that size, starting at 0,0.
        markerView.layout(0, 0,
                markerView.getMeasuredWidth(),
                markerView.getMeasuredHeight());

        // render markerView into a bitmap via markerView.getDrawingCache()
        markerView.buildDrawingCache(true);
        return BitmapDescriptorFactory.fromBitmap(markerView.getDrawingCache());
    }

    /**
     * Wraps the inflated layout in a TouchInterceptLayout, which then becomes the fragment's root
     * view. As a result, getView() returns the wrapper: getMapCenter measures it, and initMap
     * searches it for R.id.map.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState
    ) {
        // attachToRoot is false because the inflated layout is added to the wrapper below, not to
        // container.
        View view = inflater.inflate(R.layout.fragment_first, container, false);

        // catch touch events to start location updates
        ViewGroup touchLayout = new TouchInterceptLayout(this.getActivity());
        touchLayout.addView(view);
        return touchLayout;
    }

    /**
     * Switches the scale bar between miles and metres based on the imperial preference. clearRoute
     * calls this after resetting the map.
     */
    @Override
    public void applyUnitSystem() {
        // The scale view is looked up in the main activity, not in this fragment's view.
        final MapScaleView mapScaleView = Routes.getMainActivity().findViewById(R.id.fragment_map_length_scale);
        if (preferences.isImperial())
            mapScaleView.milesOnly();
        else
            mapScaleView.metersOnly();
    }

    /**
     * Adds a distance marker at the checkpoint's raw position. It uses the distance preview
     * colour, or the route line colour when the loaded route is a single point. The markers are
     * not stored in a field, so they stay on the map until clearRoute calls map.clear. Nothing is
     * drawn before the map exists.
     */
    public void addCheckpointMarker(NavigationCheckpoint checkpoint) {
        if (map != null) {
            int color = getResources().getColor(R.color.distance_preview_icon, null);
            if (currentRoute != null && currentRoute.isSinglePoint())
                color = appConfig.getLineColor();

            map.addMarker(new MarkerOptions()
                    .position(checkpoint.getLatLng())
                    .icon(createIconBitmap(R.drawable.marker_distance, color))
                    .visible(true));

        }
    }

    /**
     * Only the names "LEFT" and "RIGHT" get a text; any other name gets an empty title. The marker
     * is kept in turnMarkers so the camera idle listener can switch it by zoom.
     */
    public void addDirectionLabel(Route.Waypoint directionLabel) {
        if (map != null) {

            // With the empty default, hints with any other name still get a label marker, just
            // without a title.
            String direction = "";
            if (directionLabel.getName().equals("LEFT")) {
                direction = this.getActivity().getString(R.string.direction_left);
            } else if (directionLabel.getName().equals("RIGHT")) {
                direction = this.getActivity().getString(R.string.direction_right);
            }

            // The marker is created hidden and centred on the point. The idle listener makes it
            // visible above zoom 16, but only when details are enabled.
            Marker marker = map.addMarker(new MarkerOptions()
                    .position(directionLabel.getLatLng())
                    .title(direction.toUpperCase())
                    .visible(false)
                    .anchor(0.5f, 0.5f)
                    .rotation(0)
                    .icon(createIconBitmap(R.drawable.marker_lable, null))
            );
            // It is kept here so the idle listener can toggle it. This list is not emptied when a
            // new route loads.
            this.turnMarkers.add(marker);
        }
    }

    /**
     * Returns -1 for "USER". Callers replace any value <= 0 with the camera zoom, or with 17.2 in
     * showNavigationStart. Unknown values fall through to the "BIKE" value of 17.2.
     */
    protected float getModeZoom() {
        switch (preferences.getTravelModeSetting()) {
            case "USER":
                return -1;
            case "WALK":
                return 18f;
            case "BIKE":
            default:
                return 17.2f;
        }
    }

    /**
     * The idle-mode display. It moves the start marker to the checkpoint and pans the camera there
     * at the current zoom. It uses the start icon and opens the marker's info window, unlike the
     * recording and navigation paths.
     */
    protected void updateStartMarker(NavigationCheckpoint checkpoint) {

        // With no stored waypoints, the whole map is cleared before the new marker is added, so
        // the new marker survives the clear.
        if (preferences.getWaypoints().size() == 0)
            clearRoute();

        if (yourPositionMarker != null)
            yourPositionMarker.remove();

        MapUiUtils.showMapMode((MainActivity) getActivity());
        // zIndex Float.MAX_VALUE keeps the position marker above every other marker.
        yourPositionMarker = map.addMarker(
                new MarkerOptions()
                        .position(checkpoint.getLatLng())
                        .icon(createIconBitmap(R.drawable.start, null))
                        .title(getString(R.string.your_position))
                        .zIndex(Float.MAX_VALUE)
                        .visible(true)
        );
        yourPositionMarker.showInfoWindow();

        // The camera zoom is passed through unchanged, the same value the zoom fallbacks use, so only
        // the target changes.
        CameraPosition position = new CameraPosition.Builder()
                .target(checkpoint.getLatLng())
                .zoom(map.getCameraPosition().zoom)
                .build();
        CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
        map.animateCamera(update);
    }

    /**
     * Starts map loading once; this fragment is handed to mapView.getMapAsync and later receives
     * the map in onMapReady. mapLoading is set only when a map view was found, so a view without
     * R.id.map lets a later call try again. onMapReady clears the flag, and from then on map != null keeps this a
     * no-op.
     */
    protected void initMap(View v) {
        // make sure we don't load map twice
        if (map != null || mapLoading) {
            return;
        }

        MapView mapView = v.findViewById(R.id.map);
        // Initialises the Maps SDK before the MapView is used. This runs even when no map view is
        // found.
        MapsInitializer.initialize(getActivity());
        if (mapView != null) {
            // The MapView's lifecycle is driven by hand here, onCreate followed by onResume.
            // Passing an empty bundle means no saved map state is restored.
            mapView.onCreate(Bundle.EMPTY);
            mapView.onResume();
            // The map arrives later through onMapReady. Until then, map stays null and mapLoading
            // blocks repeat requests.
            mapView.getMapAsync(StartFragment.this);
            mapLoading = true;
        }
    }

    /**
     * Waits 600 ms on the main looper, then hands map.snapshot a callback that stores the bitmap as the
     * pending alarm's thumbnail. The pending alarm is read again when the delay ends and when the
     * bitmap arrives, so an alarm cleared in the meantime cancels the save.
     */
    public void scheduleMapSnapshot() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppState.getPendingAlarm() == null) return;

                // Only a due alarm gets a snapshot. An alarm that is pending but not yet due is
                // skipped, and no retry is scheduled.
                if (AppState.getPendingAlarm().isDue()) {
                    // map is used here without a null check. Within this class, a snapshot is
                    // scheduled only from the loadRoute camera callback, where the map is already
                    // set.
                    map.snapshot(new GoogleMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap bitmap) {
                            if (AppState.getPendingAlarm() == null) return;
                            // The name and time come from the alarm pending when the bitmap
                            // arrives, which may differ from the one seen when the delay ended.
                            LocalFileStorageService.saveThumbnail(AppState.getPendingAlarm().getName(),
                                    AppState.getPendingAlarm().getTime(), bitmap);
                        }
                    });
                }
            }
        }, 600L);
    }

    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. tintColor is a
     * resolved colour int, not a resource id; null leaves the drawable untinted. A drawable without an intrinsic size reports -1, which makes createBitmap
     * throw.
     */
    protected BitmapDescriptor createIconBitmap(int drawableId, Integer tintColor) {
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), drawableId, null);
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds cover the whole bitmap, so the drawable fills it at its intrinsic size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        if(tintColor!=null){
            // The tint is applied before draw, so the bitmap holds the tinted colours.
            DrawableCompat.setTint(drawable, tintColor);
        }

        drawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    /**
     * Shows the scale bar. While recording, it also rebuilds trackPoints from the current recorded
     * route, so the next recording position redraws the whole track.
     */
    @Override
    public void onResume() {
        super.onResume();
        showScaleBar();

        NavigationMode mode = NavigationMode.getInstance();
        // restoreTrack turns map following on even when the current recorded route is null.
        if (mode != null && mode.isRecording()) restoreTrack(RecordedRoute.getCurrent());
    }

    /**
     * Adds a route item marker at the waypoint, rotated 60 degrees. Waypoints without coordinates,
     * and calls made before the map exists, add nothing. The marker is not tracked and stays until
     * the map is cleared.
     */
    @Override
    public void showRouteItem(Route.Waypoint waypoint) {
        if (map != null && waypoint.getLatLng() != null) {
            map.addMarker(new MarkerOptions()
                    .position(waypoint.getLatLng())
                    .title(waypoint.getName())
                    .visible(true)
                    .rotation(60)
                    .icon(createIconBitmap(R.drawable.route_item, null))
            );
        }
    }

    /**
     * Draws each waypoint, appends all of them to the stored waypoint list and, if asked, fits the
     * camera to them. The stored list grows on every call, so passing the same points twice stores
     * them twice.
     */
    @Override
    public void showRoutePoints(ArrayList<Route.Waypoint> points, boolean updateCamera) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (Route.Waypoint currentPlace : points) {
            showRouteItem(currentPlace);
            // Only waypoints with coordinates widen the bounds.
            if (currentPlace.getLatLng() != null)
                builder.include(currentPlace.getLatLng());
        }

        // Appends to the saved list instead of replacing it. loadRoute later redraws every entry
        // of this list after clearing the map.
        ArrayList<Route.Waypoint> storedWaypoints = preferences.getWaypoints();
        storedWaypoints.addAll(points);
        preferences.setWaypoints(storedWaypoints);

        if (updateCamera) {
            // builder.build throws when no point was included, for example with an empty list. The
            // catch then zooms to 13 on the first point, but only if the list is not empty.
            try {
                CameraUpdate update = boundsCameraUpdate(builder.build());
                map.moveCamera(update);
            } catch (RuntimeException e) {
                if (points.size() > 0) {
                    CameraUpdate update = CameraUpdateFactory.newLatLngZoom(
                            points.get(0).getLatLng(),
                            13);
                    map.moveCamera(update);
                }
            }
        }
    }

    /**
     * Requests the map as soon as the view exists. initMap ignores later calls while the map is
     * loading or once it is loaded.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initMap(view);
    }

    /**
     * Resets the map to a blank state. It makes sure a map is requested, shows the scale bar in
     * the current unit, removes every marker and polyline with map.clear, and sets zoom 13 while
     * keeping the target. Fields such as yourPositionMarker and routeLines are not reset here, so
     * they keep pointing at the removed objects until they are replaced.
     */
    @Override
    public void clearRoute() {
        initMap(getView());
        MapUiUtils.setScaleViewVisible(true);
        applyUnitSystem();

        if (map != null) {
            // Without a map, only the request, scale bar and unit steps above take effect.
            map.clear();
            map.moveCamera(CameraUpdateFactory.zoomTo(13));
        }
    }

    /**
     * The zoom is derived from the progress as (200 - progress) * 0.085 + 3. A progress of 0 gives
     * 20, 100 gives 11.5 and 200 gives 3, the same 3 and 20 passed to setMinZoomPreference and
     * setMaxZoomPreference. The camera move listener applies the inverse mapping to the seek bar.
     */
    @Override
    public void applyZoomProgress(int progress, Route.Coordinate center) {
        if (map != null) {
            // Stops any running camera animation, so it cannot override the jump to the new zoom.
            map.stopAnimation();
            // Rebuilt from latitude and longitude, so center must not be null.
            LatLng snappedPosition = new LatLng(center.getLatitude(), center.getLongitude());
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(snappedPosition,
                    (200 - progress) * 0.085f + 3);
            map.moveCamera(update);
        }
    }

    /**
     * Returns the coordinate under the centre of the fragment view, or null before the map or view
     * exists. x is half the measured width and y half the measured height; a 1080 x 1920 view
     * gives (540, 960).
     */
    @Override
    public Route.Coordinate getMapCenter() {
        if (map != null && getView() != null) {
            int width = getView().getMeasuredWidth(); // portrait
            int height = getView().getMeasuredHeight();
            Point point = new Point(width / 2, height / 2);
            LatLng coordinate = map.getProjection().fromScreenLocation(point);
            return new Route.Coordinate(coordinate, 0d);
        }
        return null;
    }

    /**
     * The navigation and simulation display for one checkpoint. It redraws the next-point marker
     * and the distance line, and sometimes adds a checkpoint marker. It moves the camera when
     * following is on and an update is due, and replaces the position marker with an icon chosen
     * by mode. When the checkpoint is less than 50 from the route, it also redraws the passed
     * route. There is no map check here; displayLocation checks for the map before calling.
     */
    @Override
    protected void showNavigationPosition(NavigationCheckpoint checkpoint) {
        if (nextWaypointMarker != null)
            nextWaypointMarker.remove();

        // Off the route, the snapped point gets a tagged next-point marker and a 10-pixel distance
        // line in the preview colour. On the route, only a thinner 8-pixel line in the small
        // preview colour is drawn.
        if (checkpoint.isRouteLeft()) {
            nextWaypointMarker = map.addMarker(new MarkerOptions()
                    .position(checkpoint.getSnappedLatLng())
                    .icon(createIconBitmap(R.drawable.distance_preview, null))
                    .title(getString(R.string.next_point))
                    .visible(true)
            );

            // The info window click listener matches this tag to copy the marker's position to the
            // clipboard.
            nextWaypointMarker.setTag("markerNextWayPoint");

            if (getActivity().isInPictureInPictureMode()) nextWaypointMarker.hideInfoWindow();
            else nextWaypointMarker.showInfoWindow();

            // Off the route, the turn arrow gets a null annotation instead of the parsed label
            // that drawPassedRoute would use.
            MapUiUtils.updateTurnArrow((MainActivity) getActivity(), null);
            drawDistanceLine(checkpoint, getResources().getColor(R.color.distance_preview_line, null), 10f);

        } else {
            drawDistanceLine(checkpoint, getResources().getColor(R.color.small_distance_preview_line, null), 8);
        }

        // addCheckpointMarker runs for every valid waypoint that is off the route. For a valid
        // waypoint on the route it runs only when the route is a single point.
        if (checkpoint.isValid()) { // not snapped
            if (!checkpoint.isRouteLeft()) {
                // only show distance preview if single point route
                if (currentRoute != null && currentRoute.isSinglePoint())
                    addCheckpointMarker(checkpoint);
            } else {
                addCheckpointMarker(checkpoint);
            }
        }

        // With map rotation on, the camera follows the waypoint bearing; otherwise it stays at 0.
        boolean rotateMap = preferences.isMapRotation();
        if (isMapFollowing() && isUpdateDue()) {

            float bearing = rotateMap ? checkpoint.getBearing() : 0;

            float zoom = getModeZoom();

            // For example, the USER travel mode gives -1, so the zoom becomes the current camera
            // zoom and only the target, tilt and bearing change.
            if (zoom <= 0) zoom = map.getCameraPosition().zoom;

            // Tilt stays 0 unless enabled. The configured tilt depends on zoom, so it is computed
            // after the zoom fallback above.
            float tilt = 0;
            // Tilt is skipped in picture-in-picture mode; showRecordingPosition has no such check.
            if (appConfig.isTiltEnabled() && !getActivity().isInPictureInPictureMode())
                tilt = appConfig.getTilt(zoom);

            // The camera targets the raw checkpoint position, not the snapped one.
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(checkpoint.getLatLng())
                    .zoom(zoom)
                    .tilt(tilt)
                    .bearing(bearing)
                    .build();

            CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);

            map.animateCamera(update);
        }

        if (yourPositionMarker != null)
            yourPositionMarker.remove();

        // The marker is added without an icon, so it shows the default marker unless the
        // simulation or navigation branch below sets one.
        yourPositionMarker = map.addMarker(new MarkerOptions()
                .position(checkpoint.getLatLng())
                .title(getString(R.string.your_position))
                .zIndex(Float.MAX_VALUE)
                .visible(true)
        );

        // Simulation sets a plain dot. If navigation also reports true, the arrow set below
        // replaces the dot.
        if (NavigationMode.getInstance().isSimulating())
            yourPositionMarker.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.dot));

        // The arrow is centred on the position, so setting a rotation turns it in place.
        if (NavigationMode.getInstance().isNavigating()) {
            this.yourPositionMarker.setIcon(createIconBitmap(R.drawable.arrow_navigation, null));
            this.yourPositionMarker.setAnchor(0.5f, 0.5f);

            if (isMapFollowing()) {
                // When following with map rotation, the camera already turns by the bearing, so
                // the arrow stays at 0. Without map rotation, the arrow itself shows the bearing.
                if (rotateMap) {
                    this.yourPositionMarker.setRotation(0);
                } else {
                    this.yourPositionMarker.setRotation(checkpoint.getBearing());
                }
            } else {
                // When not following, the arrow shows the bearing and is laid flat, so it turns
                // with the map instead of facing the screen.
                this.yourPositionMarker.setRotation(checkpoint.getBearing());
                this.yourPositionMarker.setFlat(true);
            }
        }

        // At 50 or more from the route, the last passedLine stays as it was drawn.
        if (checkpoint.getDistanceToRoute() < 50)
            drawPassedRoute(checkpoint);

    }

    /**
     * The recording display. It extends the track polyline with the checkpoint, moves the camera
     * when following is on and an update is due, and redraws the position marker with the
     * recording icon. The map must exist; displayLocation checks this before calling.
     */
    @Override
    protected void showRecordingPosition(NavigationCheckpoint checkpoint) {

        if (checkpoint == null) return;

        // showRecordingStart and fitTrack set trackPoints to null, so a new list is started
        // here.
        if (trackPoints == null)
            trackPoints = new ArrayList<>();

        // trackLine is created once, starting at this waypoint. It is created again after
        // restoreTrack or showRecordingStart set it to null.
        if (trackLine == null) {
            float width = appConfig.getLineWidth();
            int color = appConfig.getLineColor();
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(width)
                    .color(color);
            polylineOptions.add(checkpoint.getLatLng());
            trackLine = map.addPolyline(polylineOptions);
        }

        // Only valid checkpoints are stored in trackPoints. An invalid one is appended to a copy
        // as a temporary last point, so the next call drops it. For example, with A and B stored
        // and an invalid C, the line shows A, B, C; a following valid D gives A, B, D.
        if (checkpoint.isValid()) {
            trackPoints.add(checkpoint.getLatLng());
            trackLine.setPoints(trackPoints);
        } else {
            List<LatLng> newTrackPoints = new ArrayList<>();
            newTrackPoints.addAll(trackPoints);
            newTrackPoints.add(checkpoint.getLatLng());

            trackLine.setPoints(newTrackPoints);
        }

        // After restoreTrack or showRecordingStart a new trackLine is created. The block below
        // then removes the older polylines from the map and from this set.
        trackLines.add(trackLine);

        if(trackLines.size() > 1){
            for(Polyline pLine: trackLines){
                if(pLine != trackLine && pLine != null) {
                    pLine.remove();
                    trackLines.remove(pLine);
                }
            }
        }

        boolean rotateMap = preferences.isMapRotation();
        if (isMapFollowing() && isUpdateDue()) {

            float bearing = rotateMap ? checkpoint.getBearing() : 0;

            float zoom = getModeZoom(); // when mid ride resuming

            if (zoom <= 0) zoom = map.getCameraPosition().zoom;

            float tilt = 0;
            if (appConfig.isTiltEnabled())
                tilt = appConfig.getTilt(zoom);

            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(checkpoint.getLatLng())
                    .zoom(zoom)
                    .tilt(tilt)
                    .bearing(bearing)
                    .build();

            CameraUpdate update = CameraUpdateFactory.newCameraPosition(cameraPosition);

            map.animateCamera(update);
        }

        if (yourPositionMarker != null)
            yourPositionMarker.remove();

        // Recording uses a centred preview icon for the position marker, so its rotation turns it
        // around its centre.
        yourPositionMarker = map.addMarker(new MarkerOptions()
                .position(checkpoint.getLatLng())
                .icon(createIconBitmap(R.drawable.distance_preview_icon, null))
                .title(getString(R.string.your_position))
                .anchor(0.5f, 0.5f)
                .zIndex(Float.MAX_VALUE)
                .visible(true)
        );

        // The same rotation rule applies as for the mode 2 arrow in showNavigationPosition.
        if (isMapFollowing()) {
            if (rotateMap) yourPositionMarker.setRotation(0);
            else yourPositionMarker.setRotation(checkpoint.getBearing());
        } else {
            this.yourPositionMarker.setRotation(checkpoint.getBearing());
            this.yourPositionMarker.setFlat(true);
        }

    }

    /**
     * Returns the position marker's coordinate when it lies close enough to the map centre to
     * count as selected; otherwise it returns null. The radius is the ground distance from the
     * centre to a screen point with 1.1 times the centre's x at the same y. For a 1080-pixel-wide
     * view, the centre x is 540 and the radius point is at x 594. The marker must therefore be
     * nearer than the ground distance those 54 pixels span.
     */
    @Override
    public Route.Coordinate getPositionNearCenter() {

        if (map != null && yourPositionMarker != null) {
            Route.Coordinate selectedPoint = getMapCenter();
            if (selectedPoint == null) return null;
            LatLng position = selectedPoint.getCoordinate();
            if (position == null) return null;

            Projection projection = map.getProjection();
            Point markerPoint = projection.toScreenLocation(position);
            // create some clickable area around center
            double areaFactor = 1.1;
            // The radius scales with the centre's x, so a wider view gives a larger selection
            // area.
            Point radiusPoint = new Point((int) (markerPoint.x * areaFactor), markerPoint.y);
            LatLng radiusPosition = projection.fromScreenLocation(radiusPoint);
            float distMarker = GeoDataService.distanceBetweenLatLngs(position, radiusPosition);
            float distYourPos = GeoDataService.distanceBetweenLatLngs(position, yourPositionMarker.getPosition());

            // if locate icon is clickable, return its position
            if (distYourPos < distMarker) {
                return new Route.Coordinate(yourPositionMarker.getPosition(), 0d);
            }
        }

        return null;
    }

    /**
     * Draws a complete route and fits the camera to it. It returns false only when the map is not
     * ready; in that case it requests the map, and the caller has to try again. Otherwise it
     * clears the map, stores the route as currentRoute and adds markers and route lines. It then
     * animates the camera, and a thumbnail snapshot is scheduled when the animation finishes.
     */
    @Override
    public boolean loadRoute(Route route) {
        if (map == null) {
            initMap(getView());
            return false;
        }

        clearRoute();

        float width = appConfig.getLineWidth();
        int color = appConfig.getLineColor();

        LatLng from = route.getStartPoint();
        LatLng to = route.getEndPoint();
        this.currentRoute = route;

        LatLng lastLocationWithoutSnap = null;

        // The last position comes from the position marker if one was ever set, and otherwise from
        // the saved last checkpoint.
        if (yourPositionMarker != null) {
            lastLocationWithoutSnap = yourPositionMarker.getPosition();
        } else {
            NavigationCheckpoint currentWaypoint = preferences.getLastCheckpoint();
            lastLocationWithoutSnap = new LatLng(currentWaypoint.getLatitude(), currentWaypoint.getLongitude());
        }

        // show marker only if route end point and last recorded position are realistic
        final float MIN_DISTANCE = 1000;
        // The position marker is added only when the last position is more than 1000 from both
        // route ends. For example, standing at the start makes farAway2Start false, so no marker
        // is added.
        boolean farAway2Start = MIN_DISTANCE < GeoDataService.distanceBetweenLatLngs(lastLocationWithoutSnap, route.getStartPoint());
        boolean farAway2End = MIN_DISTANCE < GeoDataService.distanceBetweenLatLngs(lastLocationWithoutSnap, route.getEndPoint());

        if (farAway2Start && farAway2End) {
            yourPositionMarker = map.addMarker(new MarkerOptions()
                    .position(lastLocationWithoutSnap)
                    .icon(createIconBitmap(R.drawable.start, null))
                    .title(getString(R.string.your_position))
                    .zIndex(Float.MAX_VALUE)
                    .visible(true)
            );
            yourPositionMarker.showInfoWindow();
        }

        if (route.hasWaypoints()) {
            for (Route.Waypoint item : route.getWaypoints()) {
                showRouteItem(item);
            }
        }

        if (route.hasHints()) {
            for (Route.Waypoint item : route.getHints()) {
                addDirectionLabel(item);
            }
        }

        // Stored waypoints from showRoutePoints are drawn again, because clearRoute removed their
        // markers.
        ArrayList<Route.Waypoint> points = preferences.getWaypoints();
        if (points != null) {
            for (Route.Waypoint item : points) {
                showRouteItem(item);
            }
        }

        if (NavigationMode.getInstance().isNavigating()) {
            RecordedRoute currentJourney = RecordedRoute.getCurrent();

            if(currentJourney != null) {
                for (NavigationCheckpoint checkpoint : currentJourney.getCheckpoints()) {
                    // Only checkpoints that left the route get a marker. This restores the
                    // distance markers of the journey in progress.
                    if (checkpoint.isRouteLeft()) {
                        addCheckpointMarker(checkpoint);
                    }
                }
            }
        }

        // A single-point route gets one marker at its end point, titled with the route name and
        // with its info window open.
        if (route.isSinglePoint()) {
            map.addMarker(
                    new MarkerOptions()
                            .position(to)
                            .title(route.getName())
                            .icon(createIconBitmap(R.drawable.distance_preview, null))
                            .rotation(0)
                            .visible(true)
            ).showInfoWindow();
        } else {
            // When start and finish are closer than 500, the finish marker gets 40 and the start
            // marker -40 as its rotation; otherwise both get 0.
            float margin = 0;
            // For example, a round trip that ends 200 from its start gets a margin of 40. The
            // finish icon is then turned 40 and the start icon -40, so the two icons lean apart
            // where they almost coincide.
            if (GeoDataService.distanceBetweenLatLngs(from, to) < 500) margin = 40;
            map.addMarker(
                    new MarkerOptions()
                            .position(to)
                            .title(getString(R.string.finish_point))
                            .icon(createIconBitmap(R.drawable.distance_preview, null))
                            .rotation(margin)
                            .visible(true)
            );
            map.addMarker(
                    new MarkerOptions()
                            .position(from)
                            .title(getString(R.string.start_point))
                            .icon(createIconBitmap(R.drawable.start, null))
                            .rotation(-margin)
                            .visible(true)
            ).showInfoWindow();
        }

        // iterate over all route segments in all groups
        routeLines.clear();
        // Collects all points of the current group, then becomes one solid polyline in routeLines
        // when the group ends.
        PolylineOptions polylineOptions = new PolylineOptions()
                .width(width)
                .color(color)
                .startCap(new RoundCap())
                .endCap(new RoundCap());

        // sparse dotted lines for higher zoom levels
        detailLines.clear();
        PolylineOptions detailPolylineOptions = new PolylineOptions()
                .width(width)
                .color(color)
                .startCap(new RoundCap())
                .endCap(new RoundCap());

        // lastPoint carries across groups and marks where the last dotted piece ended.
        LatLng lastPoint = null;
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Built once and shared by every dotted piece as its start cap.
        BitmapDescriptor dottedRouteIconBitmap = createIconBitmap(R.drawable.dotted_route_dot, getResources().getColor(R.color.dotted_route_color, null));

        for (ArrayList<Route.Coordinate> coordinates : route.getGroups()) {
            for (int i = 0; i < coordinates.size(); i++) {
                LatLng point = coordinates.get(i).getLatLng();

                // The first point of the route starts the first piece, with a distance of 0.
                if (lastPoint == null)
                    lastPoint = point;

                float distance = GeoDataService.distanceBetweenLatLngs(lastPoint, point);
                // A piece ends once it reaches more than 120 from where it started, or at the last
                // point of a group. For example, points 50 apart end pieces at 150, 300 and so on,
                // and each new piece starts with the dot cap.
                if (distance > 120 || i == coordinates.size() - 1) { // add dots

                    // The end point closes this piece, and it is also added below as the first
                    // point of the next piece, so consecutive pieces join up.
                    detailPolylineOptions.add(point);
                    Polyline dottedLine = map.addPolyline(detailPolylineOptions);
                    dottedLine.setVisible(false);
                    try {
                        // The custom cap draws the dot icon with a reference width of 120. An
                        // invalid bitmap, or this method being absent at run time, is ignored, and
                        // the piece keeps its round cap.
                        dottedLine.setStartCap(new CustomCap(dottedRouteIconBitmap, 120));
                    } catch (IllegalArgumentException ignored) {

                    } catch (NoSuchMethodError ignored) {

                    }
                    // Dotted pieces are created hidden and stored together with the group tails in
                    // detailLines, so the idle listener shows all of them above zoom 16.
                    detailLines.add(dottedLine);
                    detailPolylineOptions = new PolylineOptions()
                            .width(width)
                            .color(color)
                            .startCap(new RoundCap())
                            .endCap(new RoundCap());
                    lastPoint = point;
                }

                builder.include(point);
                polylineOptions.add(point);
                detailPolylineOptions.add(point);
            }

            // Each group gets its own polyline, so the solid line never bridges the gap between
            // two groups.
            Polyline mainLine = map.addPolyline(polylineOptions);
            polylineOptions = new PolylineOptions()
                    .width(width)
                    .color(color)
                    .startCap(new RoundCap())
                    .endCap(new RoundCap());
            mainLine.setVisible(true);
            routeLines.add(mainLine);

            // detailed route for other zoom levels
            Polyline detailLine = map.addPolyline(detailPolylineOptions);
            detailPolylineOptions = new PolylineOptions()
                    .width(width)
                    .color(color)
                    .startCap(new RoundCap())
                    .endCap(new RoundCap());
            // The leftover tail of each group starts out visible. The idle listener hides it again
            // at zoom 16 and below.
            detailLine.setVisible(true);
            detailLines.add(detailLine);
        }

        // The listener's onFinish schedules the thumbnail snapshot; onCancel does nothing.
        GoogleMap.CancelableCallback listener = new GoogleMap.CancelableCallback() {
            @Override
            public void onFinish() {
                scheduleMapSnapshot();
            }

            @Override
            public void onCancel() {

            }
        };

        // Routes with enough points are fitted to their bounds. Single-point and short routes zoom
        // to 13 on their start instead. Each path animates for 100 ms with the snapshot listener.
        try {
            if (route.hasEnoughPoints() && !route.isSinglePoint()) {
                CameraUpdate update = boundsCameraUpdate(builder.build());
                map.animateCamera(update, 100, listener);
            } else { // point route
                CameraUpdate update = CameraUpdateFactory.newLatLngZoom(route.getStartPoint(), 13);
                map.animateCamera(update, 100, listener);
            }
        } catch (RuntimeException e) {
            // If building or applying the bounds fails, the error is recorded and the camera goes
            // to the start point at zoom 13.
            AnalyticsTracker.recordException(e);
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(from, 13);
            map.animateCamera(update, 100, listener);
        }

        return true;
    }

    /**
     * Dispatches by mode: 2 and 8 go to showNavigationPosition, 5 to showRecordingPosition, and 0 to
     * updateStartMarker. Other modes, and calls made before the map exists, draw nothing.
     */
    @Override
    public void displayLocation(NavigationCheckpoint checkpoint) {
        if (map == null) return;
        NavigationMode mode = NavigationMode.getInstance();
        if (mode.isNavigating() || mode.isSimulating()) {
            showNavigationPosition(checkpoint);
        } else if (mode.isRecording()) {
            showRecordingPosition(checkpoint);
        } else if (mode.isIdle()) {
            updateStartMarker(checkpoint);
        }
    }

    /**
     * If the camera bearing is non-zero, only the bearing is set to 0 and the other camera values
     * are kept, animated over 250 ms. Otherwise the camera and the start marker move to the best known
     * position. That is the last known location unless it came from the mock provider, then the
     * position marker, then the saved last checkpoint.
     */
    @Override
    public void centerOnPositionAndNorth() {
        if(map != null && map.getCameraPosition().bearing != 0) {
            CameraUpdate update = CameraUpdateFactory.newCameraPosition(
                    new CameraPosition.Builder()
                            .target(map.getCameraPosition().target)
                            .zoom(map.getCameraPosition().zoom)
                            .tilt(map.getCameraPosition().tilt)
                            .bearing(0)
                            .build()
            );
            map.animateCamera(update, 250, null);
            }else {
                if(checkLocationEnabled(true)) {
                    if (locationClient == null) {
                        // Muting is set only when the location client is created here.
                        AppState.setMuted(true);
                        locationClient = new LocationProvider(Routes.getAppContext());
                    }
                    // This asks the client for a last known location. A null result leaves the
                    // fallbacks below to choose the target.
                    final Location lastKnownLocation = locationClient.loadLastKnownLocation();
                    LatLng cameraTarget = null;
                    if (lastKnownLocation != null) {
                        // skip positions coming from the mock provider
                        if (!lastKnownLocation.getProvider().equals(GeoDataService.createMountEverestLocation().getProvider()))
                            cameraTarget = new LatLng(lastKnownLocation.getLatitude(),
                                    lastKnownLocation.getLongitude());
                    }

                    if (cameraTarget == null && yourPositionMarker != null)
                        cameraTarget = yourPositionMarker.getPosition();

                    if (cameraTarget == null) {
                        NavigationCheckpoint lastCheckpoint = preferences.getLastCheckpoint();
                        cameraTarget = new LatLng(lastCheckpoint.getLatitude(), lastCheckpoint.getLongitude());
                    }

                    // The zoom is kept while tilt and bearing are reset. Following is turned on
                    // after the new start marker is placed.
                    if (map != null) {

                        CameraPosition position = new CameraPosition.Builder()
                                .target(cameraTarget)
                                .zoom(map.getCameraPosition().zoom)
                                .tilt(0)
                                .bearing(0)
                                .build();
                        CameraUpdate update = CameraUpdateFactory.newCameraPosition(position);
                        map.animateCamera(update);

                        if (yourPositionMarker != null)
                            yourPositionMarker.remove();

                        yourPositionMarker = map.addMarker(new MarkerOptions()
                                .position(cameraTarget)
                                .icon(createIconBitmap(R.drawable.start, null))
                                .title(getString(R.string.your_position))
                                .zIndex(Float.MAX_VALUE)
                                .visible(true)
                        );
                        yourPositionMarker.showInfoWindow();
                        setMapFollowing(true);
                    }
                }
            }
        }

        /**
         * Map-ready callback. It sets up the controls, the style and the listeners, then calls
         * refreshNavigationState. mapLoading is cleared last; from then on map != null is what
         * blocks initMap.
         */
        @Override
        public void onMapReady (GoogleMap googleMap){

            this.map = googleMap;

            // set up controls
            googleMap.setMyLocationEnabled(false);
            // The built-in location, zoom, toolbar and compass controls are all off. The camera
            // listeners below update the fragment's own scale bar, zoom seek bar and locate icon
            // instead.
            map.setIndoorEnabled(false);

            map.getUiSettings().setMyLocationButtonEnabled(false);
            map.getUiSettings().setZoomControlsEnabled(false);
            map.getUiSettings().setMapToolbarEnabled(false);
            map.getUiSettings().setCompassEnabled(false);

            // Limits zoom to 3 through 20, the range that the seek bar formula in
            // applyZoomProgress maps onto progress 200 through 0.
            map.setMinZoomPreference(3);
            map.setMaxZoomPreference(20);
            String currentStyle = preferences.getMapType();
            // setContrastStyle(true) is used only for "gm-my-style-contrast". applyMapType still maps
            // that style to the same value as "gm-standard".
            if (currentStyle.equals("gm-my-style-contrast")) {
                applyMapType(currentStyle);
                setContrastStyle(true);
            } else {
                setContrastStyle(false);
                applyMapType(currentStyle);
            }

            // On every camera move, the scale bar, the seek bar thumb and the locate icon are
            // brought in line with the camera.
            map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
                @Override
                public void onCameraMove() {
                    final MapScaleView mapScaleView = Routes.getMainActivity().findViewById(R.id.fragment_map_length_scale);
                    if (mapScaleView != null)
                        mapScaleView.update(map.getCameraPosition().zoom, map.getCameraPosition().target.latitude);

                    if (!AppState.isStopRequested()) {
                        // This is the inverse of the formula in applyZoomProgress: position = 200 -
                        // (int) ((zoom - 3) / 0.085), clamped to 0..200. A value of 11.5 gives 100
                        // and 20 gives 0; 2.5 would give 206 and is clamped to 200.
                        int zoomIndex = (int) ((map.getCameraPosition().zoom - 3.0) / 0.085f);           // number to zoom on button
                        int progress = 200 - zoomIndex; // location on button
                        if (progress < 0) progress = 0;
                        if (progress > 200)
                            progress = 200;
                        VerticalSeekBar zoomSeekBar = Routes.getMainActivity().findViewById(R.id.fragment_zoom_button);
                        zoomSeekBar.setProgressAndThumb(progress);
                    }

                    // The locate icon is turned by the negative of the camera bearing.
                    MapUiUtils.setLocateRotation(-map.getCameraPosition().bearing);
                }
            });
            // Above zoom 16, routeLines are hidden and detailLines shown; at 16 and below it is the
            // reverse. Labels are shown above 16 only when route details are enabled, and hidden
            // at 16 and below. Nothing is switched while routeLines is empty.
            map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
                @Override
                public void onCameraIdle() {

                    map.stopAnimation();

                    // switch between plain and dotted route lines depending on zoom,
                    // skipped when in mode 5 or 0
                    NavigationMode mode = NavigationMode.getInstance();
                    // Switching is skipped while recording or idle, so those modes keep whatever
                    // line visibility was last set.
                    if (!mode.isRecording() && !mode.isIdle()) {
                        float zoom = map.getCameraPosition().zoom;
                        if (zoom > 16 && routeLines != null && routeLines.size() > 0) {

                            for (Polyline routeLine : routeLines)
                                routeLine.setVisible(false);
                            for (Polyline detailLine : detailLines)
                                detailLine.setVisible(true);
                            if (preferences.isDetailEnabled()) {
                                for (Marker labelMarker : turnMarkers)
                                    labelMarker.setVisible(true);
                            }
                        }
                        if (zoom <= 16 && routeLines != null && routeLines.size() > 0) {

                            for (Polyline routeLine : routeLines)
                                routeLine.setVisible(true);
                            for (Polyline detailLine : detailLines)
                                detailLine.setVisible(false);
                            for (Marker labelMarker : turnMarkers)
                                labelMarker.setVisible(false);
                        }
                    }

                    // The follow icon is active whenever getPositionNearCenter finds your position near the
                    // screen centre.
                    if (yourPositionMarker != null) {
                        Route.Coordinate nextPoint = getPositionNearCenter();
                        if (nextPoint != null) {
                            MapUiUtils.setFollowIcon(true);
                        } else {
                            MapUiUtils.setFollowIcon(false);
                        }
                    }
                }
            });

            // A user gesture turns following off and shows the details bubble while navigating,
            // simulating or recording. In every mode it turns the follow icon off. Camera moves
            // started by this code do not count as gestures.
            map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
                @Override
                public void onCameraMoveStarted(int reason) {
                    // camera moved by a user gesture
                    if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {

                        final MainActivity mainActivity = (MainActivity) getActivity();

                        NavigationMode mode = NavigationMode.getInstance();
                        if (mode.isNavigating() || mode.isSimulating() || mode.isRecording()) {
                            setMapFollowing(false);
                            MapUiUtils.showDetailsBubble(mainActivity, contrastStyle);
                        } else if (mode.isIdle() || mode.isRouteLoaded()) {

                        } else if (mode.isNavigationEnded()) {

                        }
                        MapUiUtils.setFollowIcon(false);
                    }

                }
            });

            // For a tap on an info window, the next-point marker copies its coordinates to the
            // clipboard and shows them in a toast. For any other marker, a LocationProvider is
            // created if location is enabled.
            map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                @Override
                public void onInfoWindowClick(Marker marker) {

                    Object tag = marker.getTag();
                    if (tag != null && tag.toString().contains("markerNextWayPoint")) {
                        if (ClipboardHelper.copyPosition(marker.getPosition().latitude, marker.getPosition().longitude)) {
                            // The toast shows the latitude, a comma, then the longitude on the
                            // next line.
                            String clipboardContent = marker.getPosition().latitude + ",\n" + marker.getPosition().longitude;
                            String text = Routes.getAppContext().getString(R.string.saved_to_clipboard) + "\n" + clipboardContent;
                            Toast.makeText(Routes.getAppContext(), text, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (checkLocationEnabled(true)) {
                            new LocationProvider(Routes.getAppContext());
                        }
                    }
                }
            });

            // A tapped marker tagged as your position requests the last known location when no
            // navigation, recording or simulation is active. A tapped distance label opens the
            // location info. Both consume the tap. Untagged markers return false, so the map's
            // default marker click handling applies.
            map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
                @Override
                public boolean onMarkerClick(Marker marker) {
                    Object tag = marker.getTag();
                    if (tag != null) {
                        NavigationMode mode = NavigationMode.getInstance();
                        // The match uses contains, so any tag whose text includes the name
                        // matches.
                        if (tag.toString().contains("markerYourPosition")) {
                            if (!mode.isNavigating() && !mode.isRecording() && !mode.isSimulating() && checkLocationEnabled(true)) {
                                // will show actual position
                                if (locationClient == null) {
                                    locationClient = new LocationProvider(Routes.getAppContext());
                                }
                                locationClient.loadLastKnownLocation();
                            }
                            return true;
                        } else if (tag.toString().contains("markerDistanceDottedLine")) {
                            MapButtonHandler.showLocationInfo(getActivity(), preferences);
                            return true;
                        }
                    }
                    return false;
                }
            });

            // A map tap vibrates and opens the point actions dialog when idle, with a route
            // loaded, or after navigation or recording ended. The same happens while navigating or
            // recording, and then the tapped point is also copied and its distance from the
            // current fix is shown. While simulating, a tap does nothing.
            map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    NavigationMode mode = NavigationMode.getInstance();
                    AlertFeedback feedback = new AlertFeedback();
                    if (mode.isIdle() || mode.isRouteLoaded() || mode.isNavigationEnded() || mode.isRecordingEnded()) {
                        Dialogs.showPointActionsDialog(StartFragment.this, latLng.latitude, latLng.longitude);
                        feedback.scheduleVibration(AlertFeedback.tickPattern);
                    } else if (mode.isNavigating() || mode.isRecording()) {
                        feedback.scheduleVibration(AlertFeedback.tickPattern);

                        // show dialog to save
                        Dialogs.showPointActionsDialog(StartFragment.this, latLng.latitude, latLng.longitude);

                        // copy to clipboard
                        if (checkLocationEnabled(true)) {
                            if (locationClient == null) {
                                locationClient = new LocationProvider(Routes.getAppContext());
                            }

                            // Without a current fix, nothing is copied and no toast appears,
                            // though the dialog is already open.
                            Location gpsLocation = locationClient.getCurrentLocation();
                            if (gpsLocation != null) {
                                LatLng currentLocation = new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
                                if (ClipboardHelper.copyPosition(latLng.latitude, latLng.longitude)) {
                                    // The distance runs from the current fix to the tapped point
                                    // and is shown in the format DistanceFormatter produces.
                                    float distance = GeoDataService.distanceBetweenLatLngs(currentLocation, new LatLng(latLng.latitude, latLng.longitude));
                                    String text = Routes.getAppContext().getString(R.string.saved_to_clipboard)
                                            + "\n" + Routes.getAppContext().getString(R.string.distance_to_clipboard)
                                            + " " + DistanceFormatter.format(distance);
                                    Toast.makeText(Routes.getAppContext(), text, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                }
            });

            // Runs only after every listener is set. mapLoading is cleared after it returns.
            refreshNavigationState();
            mapLoading = false;
        }

        /**
         * Stores enabled in contrastStyle, which is later passed to showDetailsBubble. Without a map
         * nothing changes, not even the flag.
         */
        @Override
        public void setContrastStyle (boolean enabled){
            if (map == null) return;
            if (enabled) {
                // The contrast style JSON is read from a string resource. Passing null below
                // restores the default map style.
                map.setMapStyle(new MapStyleOptions(getResources().getString(R.string.map_style_contrast)));
            } else
                map.setMapStyle(null);
            contrastStyle = enabled;
        }

        /**
         * Maps a style name to the map type for map.setMapType: standard, satellite, terrain or
         * hybrid. The contrast style and unknown names use the normal type. The call is skipped
         * until the map exists.
         */
        @Override
        public void applyMapType (String mapStyle){
            // The MAP_TYPE_NONE start value is always replaced, because the default case covers
            // every other name.
            int mapType = GoogleMap.MAP_TYPE_NONE;
            switch (mapStyle) {
                case "gm-standard":
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                case "gm-satellite":
                    mapType = GoogleMap.MAP_TYPE_SATELLITE;
                    break;
                case "gm-terrain":
                    mapType = GoogleMap.MAP_TYPE_TERRAIN;
                    break;
                case "gm-hybrid":
                    mapType = GoogleMap.MAP_TYPE_HYBRID;
                    break;
                case "gm-my-style-contrast":
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
                    break;
                default:
                    mapType = GoogleMap.MAP_TYPE_NORMAL;
            }

            if (map != null) map.setMapType(mapType);

        }

        /**
         * Applies the same colour to the route, detail and track lines.
         */
        @Override
        public void setLineColor ( int color){
            if (routeLines != null && routeLines.size() > 0) {

                for (Polyline line : routeLines)
                    line.setColor(color);
            }
            if (detailLines != null && routeLines.size() > 0) {
                for (Polyline line : detailLines)
                    line.setColor(color);
            }
            // Only the current trackLine is recoloured. passedLine, distanceLine and the markers
            // keep their colours.
            if (trackLine != null)
                trackLine.setColor(color);
        }

        /**
         * Sets the route, detail and track lines to the configured width. passedLine keeps the 2.2
         * times width it was drawn with.
         */
        @Override
        public void applyLineWidth () {
            float strokeWidth = appConfig.getLineWidth();

            if (routeLines != null && routeLines.size() > 0) {
                for (Polyline line : routeLines)
                    line.setWidth(strokeWidth);
            }
            if (detailLines != null && routeLines.size() > 0) {
                for (Polyline line : detailLines)
                    line.setWidth(strokeWidth);
            }
            if (trackLine != null)
                trackLine.setWidth(strokeWidth);

        }

        @Override
        public void setScaleBarVisible ( boolean visible){

            MapUiUtils.setScaleViewVisible(visible);
        }

        /**
         * Map following is switched on even when place is null. trackPoints is rebuilt from all
         * checkpoints and trackLine is dropped, so the next showRecordingPosition creates a new line
         * from them.
         */
        @Override
        protected void restoreTrack (RecordedRoute place){
            setMapFollowing(true);

            if (place == null) return;

            // Every checkpoint is taken, valid or not, unlike showRecordingPosition, which stores
            // only valid ones.
            Iterator<NavigationCheckpoint> checkpoints = place.getCheckpoints().iterator();
            ArrayList<LatLng> newTrackPoints = new ArrayList<>();

            while (checkpoints.hasNext()) {
                NavigationCheckpoint point = checkpoints.next();
                newTrackPoints.add(point.getLatLng());
            }

            trackPoints = newTrackPoints;
            trackLine = null;
        }

        /**
         * Clears the map, then shows the current fix at zoom 13. Without a fix, or with location
         * disabled, it instead places a start marker titled with drag instructions at a fixed
         * coordinate. Before the map exists, it only requests the map.
         */
        @Override
        protected void centerOnCurrentLocation () {
            if (map == null) {
                initMap(getView());
                return;
            }

            Location gpsLocation = null;
            if (checkLocationEnabled(true)) {
                if (locationClient == null) {
                    locationClient = new LocationProvider(Routes.getAppContext());
                }

                gpsLocation = locationClient.getCurrentLocation();
                AppState.setMuted(true);
                locationClient.loadLastKnownLocation();
            }

            // The map is cleared after the fix is read, so the camera animation below comes after
            // clearRoute's zoom-to-13 move.
            clearRoute();

            if (gpsLocation != null) {
                LatLng latLng = new LatLng(gpsLocation.getLatitude(), gpsLocation.getLongitude());
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            } else {
                // The fixed fallback position, used for the start marker when there is no fix.
                LatLng loc = new LatLng(27.988456, 86.922709);
                Marker marker = map.addMarker(
                        new MarkerOptions()
                                .position(loc)
                                .title(getString(R.string.drag_to_set_start_marker))
                                .snippet(getString(R.string.drag_vertical_toset_start_marker))
                                .icon(createIconBitmap(R.drawable.start, null))
                );
                marker.showInfoWindow();
                marker.showInfoWindow(); // show info window
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(loc, 13));
            }
        }

        /**
         * Places the start marker at the checkpoint and zooms there, then returns true. While the
         * map is still loading, it shows a wait toast and returns false instead. At any other time
         * the map must already exist.
         */
        @Override
        protected boolean showNavigationStart (NavigationCheckpoint checkpoint){
            if (map == null && mapLoading) {
                Toast.makeText(getActivity(), R.string.please_wait, Toast.LENGTH_LONG).show();
                return false;
            }
            float zoom = getModeZoom();
            // Here the -1 from USER becomes 17.2, not the current camera zoom as in the position
            // display methods.
            if (zoom <= 0) zoom = 17.2f;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(checkpoint.getLatLng(), zoom));
            if (yourPositionMarker != null)
                yourPositionMarker.remove();
            // The marker uses the finish icon, tinted with the distance preview line colour and
            // centred on the point.
            yourPositionMarker = map.addMarker(new MarkerOptions()
                    .position(checkpoint.getLatLng())
                    .title(getString(R.string.your_position))
                    .icon(createIconBitmap(R.drawable.marker_finish, getResources().getColor(R.color.distance_preview_line, null)))
                    .anchor(0.5f, 0.5f)
                    .zIndex(Float.MAX_VALUE)
                    .visible(true)
            );
            return true;
        }

        /**
         * Works like showNavigationStart, but drops trackLine and trackPoints first so the next track starts
         * fresh. The marker uses the paused colour.
         */
        @Override
        protected boolean showRecordingStart (NavigationCheckpoint checkpoint){
            if (map == null && mapLoading) {
                Toast.makeText(getActivity(), R.string.please_wait, Toast.LENGTH_LONG).show();
                return false;
            }
            // Both are reset so the next showRecordingPosition starts a new list and a new
            // polyline. The old polyline stays on the map until the trackLines cleanup removes it.
            trackLine = null;
            trackPoints = null;

            float zoom = getModeZoom();
            if (zoom <= 0) zoom = 17.2f;
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(checkpoint.getLatLng(), zoom));

            if (yourPositionMarker != null)
                yourPositionMarker.remove();
            yourPositionMarker = map.addMarker(new MarkerOptions()
                    .position(checkpoint.getLatLng())
                    .title(getString(R.string.your_position))
                    .icon(createIconBitmap(R.drawable.marker_finish, getResources().getColor(R.color.image_indicator_paused, null)))
                    .anchor(0.5f, 0.5f)
                    .zIndex(Float.MAX_VALUE)
                    .visible(true)
            );
            return true;
        }

        /**
         * Removes the navigation overlays, hides passedLine and fits the camera to the loaded
         * route. currentRoute must be set. Routes with more than 90 points are sampled: 300 points
         * give a step of 10, so every tenth point, 30 in all, goes into the bounds.
         */
        @Override
        protected void fitRoute () {
            if (nextWaypointMarker != null)
                nextWaypointMarker.remove();
            if (yourPositionMarker != null)
                yourPositionMarker.remove();
            if (distanceLine != null)
                distanceLine.remove();
            if (distanceLineMarker != null)
                distanceLineMarker.remove();
            if (passedLine != null)
                passedLine.setVisible(false);

            int step = 1;
            ArrayList<Route.Coordinate> points = currentRoute.getPoints();

            if (points.size() > 90)
                step = points.size() / 30;

            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (int i = 0; i < points.size(); i += step)
                builder.include(points.get(i).getLatLng());
            CameraUpdate update;
            // Routes without enough points zoom to 13 on their start instead of fitting bounds.
            if (!currentRoute.hasEnoughPoints()) {

                update = CameraUpdateFactory.newLatLngZoom(currentRoute.getStartPoint(), 13);
            } else {
                update = boundsCameraUpdate(builder.build());
            }

            try {
                map.animateCamera(update);
            } catch (RuntimeException e) {
                // If the animation call fails, the camera goes to the route's end point at zoom 13
                // instead.
                CameraUpdate fallbackUpdate = CameraUpdateFactory.newLatLngZoom(currentRoute.getEndPoint(), 13);
                map.animateCamera(fallbackUpdate);
            }
        }

        /**
         * With at least 5 track points the camera fits a sample of them, using the same step rule
         * as fitRoute; 150 points give a step of 5. Otherwise the camera goes to 13 at the
         * current camera target. trackPoints is always cleared at the end.
         */
        @Override
        protected void fitTrack () {
            CameraUpdate update;
            if (trackLine != null && trackLine.getPoints().size() >= 5) {
                int step = 1;
                int trackLength = trackLine.getPoints().size();
                if (trackLength > 90)
                    step = trackLength / 30;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (int i = 0; i < trackLength; i += step)
                    builder.include(trackLine.getPoints().get(i));
                update = boundsCameraUpdate(builder.build());
            } else {
                // Short tracks hide the track line and the position marker before the camera zooms
                // out to 13.
                if (trackLine != null)
                    trackLine.setVisible(false);
                if (yourPositionMarker != null)
                    yourPositionMarker.setVisible(false);

                CameraPosition position = new CameraPosition.Builder()
                        .target(map.getCameraPosition().target)
                        .zoom(13)
                        .tilt(0)
                        .bearing(0)
                        .build();
                update = CameraUpdateFactory.newCameraPosition(position);
            }

            try {
                map.animateCamera(update);
            } catch (RuntimeException e) {
                AnalyticsTracker.recordException(e);

                CameraUpdate fallbackUpdate = CameraUpdateFactory.newLatLngZoom(map.getCameraPosition().target, 13);
                map.animateCamera(fallbackUpdate);
            }

            trackPoints = null;
        }

        /**
         * showScaleBar runs for every event that reaches onInterceptTouchEvent, so it runs
         * many times during one gesture and must tolerate repeated calls. Returning the super
         * result keeps normal dispatch to the children.
         */
        private class TouchInterceptLayout extends FrameLayout {
            public TouchInterceptLayout(Context context) {
                super(context);
            }

            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                showScaleBar();
                return super.onInterceptTouchEvent(ev);
            }
        }
    }
