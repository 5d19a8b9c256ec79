/*
 * Supplies the shared state and flows for map fragments, while subclasses implement the abstract
 * drawing and camera hooks. onCreate must run first: it measures the screen and creates the
 * preferences editor that refreshNavigationState, showRouteOverview and the location checks rely
 * on. refreshNavigationState reads the navigation mode and stored route, checkpoint and waypoints,
 * and replays them through the hooks. The locate methods check location access, take a fresh fix,
 * and call showNavigationStart or showRecordingStart, while setDestination stores a one-point
 * route and shows its distance.
 */
package de.zenlavel.routenavigation.ui;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.model.LatLng;

import app.res.StyleIds;
import app.route.AppState;
import app.route.DistanceFormatter;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.LocationProvider;
import app.services.ProgressPoller;
import app.ui.action.AppConfig;
import app.ui.action.ClipboardHelper;
import app.ui.action.MapUiUtils;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.Routes;

import java.util.ArrayList;

public abstract class NavigationFragment extends Fragment {
    /**
     * Created in onCreate; this file itself calls AppConfig only through static methods.
     */
    protected AppConfig appConfig = null;
    /**
     * Route in memory: refreshNavigationState loads the stored route only while this is null,
     * showRouteOverview fills it from preferences when null, and the distance checks in
     * locateNavigationStart use it.
     */
    protected Route currentRoute;
    /**
     * Null until onCreate runs, so methods that read it must not be called earlier.
     */
    protected SharedPreferencesEditor preferences;
    /**
     * Created lazily by the locate methods and cleared after a start is shown; on other exits it
     * stays assigned and is reused on the next call.
     */
    protected LocationProvider locationClient = null;
    protected boolean contrastStyle = false;
    /**
     * Starts true; turning it on through setMapFollowing also hides the details bubble.
     */
    protected boolean mapFollowing = true;
    /**
     * Zero until the first isUpdateDue call, which therefore always returns true.
     */
    protected long lastUpdateMillis = 0;
    /**
     * A quarter of the display width in pixels, truncated: 1081 * 0.25 = 270.25 gives 270.
     */
    protected int quarterWidth;

    public abstract void displayLocation(NavigationCheckpoint checkpoint);

    protected abstract void fitRoute();

    protected abstract void fitTrack();

    protected abstract void restoreTrack(RecordedRoute recording);

    protected abstract void centerOnCurrentLocation();

    protected abstract boolean loadRoute(Route route);

    public abstract void centerOnPositionAndNorth();

    public abstract void applyUnitSystem();

    public abstract void showRoutePoints(ArrayList<Route.Waypoint> waypoints, boolean moveCamera);

    protected abstract boolean showNavigationStart(NavigationCheckpoint checkpoint);

    protected abstract boolean showRecordingStart(NavigationCheckpoint checkpoint);

    public abstract void clearRoute();

    public abstract void applyMapType(String mapType);

    public abstract void setLineColor(int color);

    public abstract void showRouteItem(Route.Waypoint waypoint);

    public abstract Route.Coordinate getMapCenter();

    public abstract void setContrastStyle(boolean enabled);

    public abstract Route.Coordinate getPositionNearCenter();

    public abstract void applyZoomProgress(int progress, Route.Coordinate center);

    public abstract void applyLineWidth();

    protected abstract void showRecordingPosition(NavigationCheckpoint position);

    protected abstract void showNavigationPosition(NavigationCheckpoint position);

    public abstract void setScaleBarVisible(boolean showError);

    /**
     * A zero scale bar time means no earlier start, so the scale bar is shown and the poller started
     * only then; later calls just refresh the timestamp. When isSimulating() holds nothing runs, timestamp included.
     */
    public void showScaleBar() {
        NavigationMode navigationMode = NavigationMode.getInstance();
        if (navigationMode.isSimulating()) {
            return;
        }
        if (AppState.getScaleBarShownTime() == 0) {
            setScaleBarVisible(true);
            new ProgressPoller().start();
        }
        AppState.setScaleBarShownTime(System.currentTimeMillis());
    }

    public void refreshNavigationState() {
        // A pending file takes priority: the state is only marked paused, and nothing is drawn,
        // waypoints included.
        if (preferences.isFilePending()) {
            preferences.markPaused();
        } else {
            // The cast requires the host activity to be a MainActivity; it is dereferenced in the
            // route-loaded branch.
            MainActivity mainActivity = (MainActivity) getActivity();
            NavigationMode navigationMode = NavigationMode.getInstance();
            Route activeRoute = preferences.getCurrentRoute();
            // Modes are tested in this order; a mode matching none of them draws only the
            // waypoints below.
            if (navigationMode.isIdle()) {
                centerOnCurrentLocation();
            } else if (navigationMode.isRouteLoaded() || navigationMode.isNavigationEnded()) {
                if (activeRoute == null) {
                    centerOnCurrentLocation();
                } else {
                    mainActivity.showRoute(activeRoute);
                }
            } else if (navigationMode.isNavigating()) {
                // Loads the stored route only when none is in memory, so a route already shown is
                // not replaced; the boolean result is ignored.
                if (activeRoute != null && currentRoute == null) {
                    loadRoute(activeRoute);
                }
                // Draws the position from the last stored checkpoint.
                showNavigationPosition(preferences.getLastCheckpoint());
            } else if (navigationMode.isRecording()) {
                showRecordingPosition(preferences.getLastCheckpoint());
            }

            // The stored waypoints are drawn again; showRoutePoints would store them a second time.
            ArrayList<Route.Waypoint> items = preferences.getWaypoints();
            for (Route.Waypoint item : items) {
                showRouteItem(item);
            }
        }
    }

    public boolean isMapFollowing() {
        return mapFollowing;
    }

    public boolean checkLocationEnabled(boolean showDialog) {
        // Falls back to the activity when getContext returns null.
        Context context = getContext() == null ? getActivity() : getContext();
        boolean hasPermission = AppConfig.hasLocationPermission();
        boolean gpsEnabled = AppConfig.isLocationEnabled();
        // The two checks are independent: with both missing and showDialog true, the permission
        // dialog and then the location settings dialog are shown.
        if (!hasPermission && showDialog) {
            Dialogs.showAppSettingsPromptDialog(context);
        }
        if (!gpsEnabled && showDialog) {
            Dialogs.showLocationSettingsDialog(context);
        }
        return hasPermission && gpsEnabled;
    }

    public void setDestination(double latitude, double longitude) {
        // String.valueOf on a double gives, for example, 48.1 and 11.5 as "48.1,11.5".
        String code = String.valueOf(latitude) + "," + longitude;
        String name = getString(StyleIds.destinationName);
        ArrayList<Route.Coordinate> coordinates = new ArrayList<Route.Coordinate>();
        Route.Coordinate destination = new Route.Coordinate(latitude, longitude, Double.valueOf(0.0d));
        coordinates.add(destination);
        Route destinationRoute = new Route(code, name, coordinates);
        // This local editor shadows the field, so the method works even before onCreate has set
        // the field.
        SharedPreferencesEditor preferences = new SharedPreferencesEditor();
        preferences.setRouteName(destinationRoute.getName());
        preferences.setRouteContent(GeoDataService.toGpxString(destinationRoute));
        // The route is stored and marked started before any location check, so it is kept even
        // when location is off.
        preferences.markStarted();

        if (checkLocationEnabled(true)) {
            // A separate provider that shadows the field; it is only read for the last known fix
            // and not kept.
            LocationProvider locationClient = new LocationProvider(Routes.getAppContext());
            Location currentLocation = locationClient.loadLastKnownLocation();
            if (currentLocation != null) {
                LatLng userLatLng = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
                // The distance toast appears only when copyPosition returns true and a last known
                // fix exists.
                if (ClipboardHelper.copyPosition(latitude, longitude)) {
                    LatLng destinationLatLng = new LatLng(latitude, longitude);
                    float distance = GeoDataService.distanceBetweenLatLngs(userLatLng, destinationLatLng);
                    String message = Routes.getAppContext().getString(StyleIds.destinationSetMessage) + "\n" + Routes.getAppContext().getString(StyleIds.distanceLabel) + " " + DistanceFormatter.format(distance);
                    Toast.makeText(Routes.getAppContext(), message, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public boolean isUpdateDue() {
        long now = System.currentTimeMillis();
        // Strictly more than 1000 ms: with lastUpdateMillis 5000, a call at 6000 returns false,
        // while one at 6001 returns true and stores 6001.
        if (now - lastUpdateMillis > 1000) {
            lastUpdateMillis = now;
            return true;
        }
        return false;
    }

    public void updateScaleBarOffset() {
        // Does nothing unless this is a SetupFragment.
        if (this instanceof SetupFragment) {
            ((SetupFragment) this).updateScaleBarOffset();
        }
    }

    public void setMapFollowing(boolean mapFollowing) {
        this.mapFollowing = mapFollowing;
        // Turning following off leaves the details bubble as it is.
        if (mapFollowing) {
            MapUiUtils.hideDetailsBubble(Routes.getMainActivity());
        }
    }

    public boolean locateNavigationStart(boolean force) {
        if (checkLocationEnabled(true)) {
            if (locationClient == null) {
                locationClient = new LocationProvider(Routes.getAppContext());
            }
            Location loc = locationClient.refreshLocation();
            NavigationCheckpoint checkpoint = new NavigationCheckpoint(loc);
            GeoDataService.updateDistancesToTarget(checkpoint, currentRoute);
            GeoDataService.findNearestRoutePoint(checkpoint, currentRoute);
            // A checkpoint whose provider equals this exact string ends the attempt with a plain
            // message dialog.
            if (checkpoint.getProvider().equals("MOUNT_EVEREST")) {
                Dialogs.showPlainMessageDialog(getActivity());
                return false;
            }
            // Unless forced, being both more than 75 from the start and more than 500 from the
            // route shows directions to the start instead. For example, start 100 and route 600
            // shows the dialog; start 100 and route 400 goes on.
            if (!force && checkpoint.getDistanceToStart() > 75.0f && checkpoint.getDistanceToRoute() > 500.0f) {
                String progress = checkpoint.getDistanceToStartText();
                Dialogs.showMapsDirectionsDialog(currentRoute.getStartPoint(), progress, getActivity());
                return false;
            }
            // Without force this needs distance to route below 500; start 50 with route 600, or
            // start 100 with route exactly 500, matches neither test and returns false with no
            // dialog.
            if (force || checkpoint.getDistanceToRoute() < 500) {
                boolean success = showNavigationStart(checkpoint);
                // Stopped and cleared after the start is shown, so the next call creates a fresh
                // provider.
                locationClient.stopUpdates();
                locationClient = null;
                return success;
            }
        }
        return false;
    }

    /**
     * Same location flow as locateNavigationStart, but with no distance checks: any fix is passed
     * to showRecordingStart.
     */
    public boolean locateRecordingStart() {
        if (checkLocationEnabled(true)) {
            if (locationClient == null) {
                locationClient = new LocationProvider(Routes.getAppContext());
            }
            Location loc = locationClient.refreshLocation();
            boolean success = showRecordingStart(new NavigationCheckpoint(loc));
            locationClient.stopUpdates();
            locationClient = null;
            return success;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowManager windowManager = (WindowManager) Routes.getAppContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        this.quarterWidth = Float.valueOf(size.x * 0.25f).intValue();

        // Created here rather than at declaration, so each recreated fragment gets a fresh editor.
        appConfig = new AppConfig();
        preferences = new SharedPreferencesEditor();
    }

    public void showRouteOverview() {
        setMapFollowing(true);
        // An in-memory route is kept; fitRoute runs after so it sees the restored one.
        if (currentRoute == null) {
            currentRoute = preferences.getCurrentRoute();
        }
        fitRoute();
    }

    public void showTrackOverview() {
        // Enables following before fitTrack, so the bubble is hidden first.
        setMapFollowing(true);
        fitTrack();
    }
}
