/*
 * Draws and updates an osmdroid map for four uses: planning a route, navigating it, simulating it
 * and recording a track. onCreateView sets up osmdroid before the layout is inflated.
 * onViewCreated calls initMapView, whose first-layout callback runs clearRoute (which rebuilds the
 * base overlays through setupMap), then applyMapType and refreshNavigationState. loadRoute draws a
 * route, and displayLocation sends each checkpoint to the navigation, recording or start-marker
 * painter according to NavigationMode. Every drawn item lives in the map view's overlay list, and
 * the fields keep references to the current markers and lines so each update can remove the
 * previous one before adding a replacement. clearRoute empties that list together with the route
 * line and turn marker lists. The zoom seek bar and the map zoom level are kept in step through
 * applyZoomProgress and the zoom listener in setupMap.
 */
package de.zenlavel.routenavigation.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.IdIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.route.AppState;
import app.route.Annotation;
import app.route.DistanceFormatter;
import app.route.MapStyles;
import app.route.NavigationCheckpoint;
import app.route.NavigationMode;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.AnalyticsTracker;
import app.services.LocationProvider;
import app.services.ProgressPoller;
import app.ui.action.ClipboardHelper;
import app.ui.action.LocaleContextWrapper;
import app.ui.action.MapButtonHandler;
import app.ui.action.MapUiUtils;

import com.google.android.gms.maps.model.LatLng;

import de.zenlavel.routenavigation.communication.AlertFeedback;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;
import de.zenlavel.routenavigation.ui.elements.VerticalSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import org.mapsforge.map.android.rendertheme.AssetsRenderTheme;
import org.mapsforge.map.reader.header.MapFileException;
import org.mapsforge.map.rendertheme.XmlRenderThemeMenuCallback;
import org.mapsforge.map.rendertheme.XmlRenderThemeStyleLayer;
import org.mapsforge.map.rendertheme.XmlRenderThemeStyleMenu;
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.config.Configuration;
import org.osmdroid.config.IConfigurationProvider;
import org.osmdroid.events.MapEventsReceiver;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.mapsforge.MapsForgeTileProvider;
import org.osmdroid.mapsforge.MapsForgeTileSource;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.CopyrightOverlay;
import org.osmdroid.views.overlay.MapEventsOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;
import org.osmdroid.views.overlay.infowindow.MarkerInfoWindow;
import org.osmdroid.views.overlay.milestones.MilestoneManager;
import org.osmdroid.views.overlay.milestones.MilestonePathDisplayer;
import org.osmdroid.views.overlay.milestones.MilestonePixelDistanceLister;

public class SetupFragment extends NavigationFragment {

	/**
	 * Marker whose click listener dispatches on the text of marker.getRelatedObject(). Every marker in this
	 * fragment is of this type.
	 */
	public class RouteMarker extends Marker {
		/**
		 * The anchor (0.5, 1) puts the bottom centre of the icon on the geo position; some callers
		 * later re-anchor to (0.5, 0.5) for centred icons. The info window is built on the
		 * fragment's own map view, not on the mapView argument. The related object is set last;
		 * some callers overwrite it later, and that value decides what a click does.
		 */
		public RouteMarker(Object relatedObject, MapView mapView) {
			super(mapView);
			this.setAnchor(0.5f, 1f);
			this.setInfoWindow(new MarkerInfoWindow(LayoutIds.markerInfoWindow, SetupFragment.this.mapView));
			this.setOnMarkerClickListener(this.createClickListener());
			this.setRelatedObject(relatedObject);
		}

		/**
		 * Only related objects whose text contains "markerYourPosition" or
		 * "markerDistanceDottedLine" get special handling, and both of those return true. Every
		 * other marker, including one whose related object is an int layout id, opens its info
		 * window and returns false.
		 */
		private Marker.OnMarkerClickListener createClickListener() {
			return new Marker.OnMarkerClickListener() {
				@Override
				public boolean onMarkerClick(Marker marker, MapView mapView) {
					// A marker with no related object just opens its info window and returns
					// false, so the tap is not reported as handled.
					if (marker.getRelatedObject() != null) {
						NavigationMode navigationMode = NavigationMode.getInstance();
						String tagValue = marker.getRelatedObject().toString();
						// The check uses contains, not equals, so any tag that includes this text
						// counts as the position marker. Tapping it refreshes the location only
						// outside navigation, recording and simulation, and only when location is
						// enabled. The location client is created lazily here and shared with the
						// other methods that need it.
						if (tagValue.contains("markerYourPosition")) {
							if (!(navigationMode.isNavigating() || navigationMode.isRecording() || navigationMode.isSimulating())) {
								if (SetupFragment.this.checkLocationEnabled(true)) {
									if (SetupFragment.this.locationClient == null) {
										SetupFragment.this.locationClient = new LocationProvider(Routes.getAppContext());
									}
									SetupFragment.this.locationClient.refreshLocation();
								}
							}
							return true;
						} else if(tagValue.contains("markerDistanceDottedLine")) {
						    // Tapping the label on the dashed distance line opens the location
						    // info instead of the marker's own info window.
						    MapButtonHandler.showLocationInfo(SetupFragment.this.getActivity(), SetupFragment.this.preferences);
						    return true;
                        } else {
							marker.showInfoWindow();
							return false;
						}
					} else {
						marker.showInfoWindow();
						return false;
					}
				}
			};
		}
	}

	/**
	 * The seek bar has 200 steps, and each step moves the zoom by ZOOM_STEP. With these bounds
	 * that is (20 - 4.5) / 200 = 0.0775 levels per step.
	 */
	private static final Double MIN_ZOOM = 4.5;
	private static final Double MAX_ZOOM = 20d;
	private static final Double ZOOM_STEP = (MAX_ZOOM - MIN_ZOOM) / 200;

    /**
     * Label in the middle of the dashed distance line. It exists only while the route is left and
     * the activity is not in picture-in-picture mode.
     */
    private RouteMarker distanceMarker = null;
    /**
     * Turn hint markers of the loaded route. They are added hidden, the zoom listener shows or
     * hides them, and clearRoute empties this list.
     */
    private ArrayList<RouteMarker> turnMarkers = new ArrayList<>();
    /**
     * Plain route lines, one per route group. The zoom listener shows them at zoom 17 or less and
     * hides them above that.
     */
    private ArrayList<Polyline> routeLines = new ArrayList<>();
	/**
	 * Copies of the route lines that carry arrow milestones. Their visibility is always the
	 * opposite of routeLines.
	 */
	private ArrayList<Polyline> routeOutlines = new ArrayList<>();
    /**
     * Polyline of the track being recorded. Null means the next recording update builds a new one.
     */
    private Polyline trackLine = null;
	/**
	 * Every track polyline created so far; showRecordingPosition uses it to take older copies off
	 * the map.
	 */
	private Set<Polyline> trackLines = new ArraySet<>();
    private Polyline distanceLine = null;
    /**
     * Starts out non-null because clearRoute re-adds this object at overlay index 0 every time it
     * runs.
     */
    private Polyline highlightLine = new Polyline();
	/**
	 * Points of the recorded track. Only valid checkpoints are stored here; null means the next
	 * recording update starts from an empty list.
	 */
	private ArrayList<GeoPoint> trackPoints = null;
    /**
     * Each position update removes and recreates positionMarker, so only one position marker is
     * kept on the map.
     */
    private RouteMarker nextWayPointMarker, positionMarker;
	private MapView mapView;
	/**
	 * Screen position of the last ACTION_DOWN, used to tell a map drag from a tap.
	 */
	private float touchDownX = 0;
	private float touchDownY = 0;

	/**
	 * Draws a dashed line from the current position to the next point
	 */
	private void drawDistanceLine(NavigationCheckpoint navigationCheckpoint, int color, float width) {
		// Only one dashed line exists at a time: the previous one is taken off the map before the
		// new one is built.
		if(distanceLine != null) {
			mapView.getOverlays().remove(distanceLine);
		}
		// The line runs from the raw position to the point snapped onto the route, so its length
		// shows how far off the route the position is.
		ArrayList<GeoPoint> waypoints = new ArrayList<>();
		waypoints.add(
                new GeoPoint(navigationCheckpoint.getLatitude(),
						navigationCheckpoint.getLongitude())
        );
		waypoints.add(new GeoPoint(navigationCheckpoint.getSnappedLatLng().latitude, navigationCheckpoint.getSnappedLatLng().longitude)
		);
		distanceLine = new Polyline();
		distanceLine.setPoints(waypoints);
		distanceLine.getOutlinePaint().setStrokeWidth(width);
		distanceLine.getOutlinePaint().setColor(color);
		// The dash pattern is 10 px drawn, then 15 px gap, starting with no phase offset.
		distanceLine.getOutlinePaint().setPathEffect(new DashPathEffect(new float[]{10, 15}, 0));
		mapView.getOverlays().add(distanceLine);
		distanceLine.setVisible(true);
        // Any previous label is closed and removed whether or not a new one is created, so no
        // stale distance label stays behind.
        if(distanceMarker != null) {
            distanceMarker.closeInfoWindow();
            mapView.getOverlays().remove(distanceMarker);
        }
        if (navigationCheckpoint.isRouteLeft() && !getActivity().isInPictureInPictureMode()) {
            Drawable icon = createMarkerIcon(getActivity().getLayoutInflater().inflate(LayoutIds.markerDistance, null),
                    navigationCheckpoint.getDistanceToRouteText());
            // The label sits at the centre of the line's bounding box. For a two-point line this
            // is the midpoint between the position and the snapped point.
            BoundingBox boundingBox = distanceLine.getBounds();
            distanceMarker = new RouteMarker(LayoutIds.markerDistance, mapView);
            distanceMarker.setPosition(boundingBox.getCenterWithDateLine());
            distanceMarker.setTitle(navigationCheckpoint.getDistanceToRouteText());
            distanceMarker.setIcon(icon);
            // This overwrites the layout id passed to the constructor, so a click on this label
            // opens the location info.
            distanceMarker.setRelatedObject("markerDistanceDottedLine");
            mapView.getOverlays().add(distanceMarker);
            distanceMarker.setVisible(true);
        }
	}

	/**
	 * Highlights the route section belonging to the checkpoint
	 */
    private void drawHighlightRoute(NavigationCheckpoint navigationCheckpoint) {
        // Remove old highlighted section
        if(this.highlightLine != null) {
            mapView.getOverlays().remove(this.highlightLine);
        }

        // The turn arrow is updated from the checkpoint label on every call, even when the detail
        // option or the route is missing and no highlight gets drawn.
        Annotation annotation = Annotation.parse(navigationCheckpoint.getLabel());
        MapUiUtils.updateTurnArrow((MainActivity)getActivity(), annotation);
        // Draw highlight
		if(this.preferences.isDetailEnabled() && this.currentRoute != null) {
            float width = this.appConfig.getLineWidth();
            // The highlight is 2.2 times the route width, so a line width of 10 gives 22 px.
            // Because it is drawn under the route, a band stays visible along both edges.
            width = width * 2.2f;
            List<GeoPoint> waypoints = new ArrayList<>();
			// Both segment indices are inclusive. Any index for which the route returns no point
			// is skipped instead of ending the loop.
			for (int i = navigationCheckpoint.getSegmentStartIndex(); i <= navigationCheckpoint.getSegmentEndIndex(); i++) {
				Route.Coordinate point = this.currentRoute.getPoint(i);
                if (point != null) {
                    GeoPoint geoPoint = new GeoPoint(point.getLatitude(), point.getLongitude());
                    waypoints.add(geoPoint);
                }
			}

            this.highlightLine = new Polyline();
			this.highlightLine.setPoints(waypoints);
            this.highlightLine.getOutlinePaint().setStrokeWidth(width);
            this.highlightLine.getOutlinePaint().setStrokeJoin(Paint.Join.ROUND);
            this.highlightLine.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
            this.highlightLine.getOutlinePaint().setColor(getResources().getColor(ColorIds.highlightRoute, null));
            // Index 0 puts the highlight beneath every other overlay, including the route lines.
            mapView.getOverlays().add(0, this.highlightLine);
			this.highlightLine.setVisible(true);
        }
    }

	/**
	 * Renders the distance view into a drawable
	 */
	private Drawable createMarkerIcon(View view, String distance) {
		// Write distance to view
        TextView distanceText = view.findViewById(IdIds.distanceText);
        // The view is freshly inflated by the caller, so setting its text here does not touch any
        // other marker's icon.
        distanceText.setText(distance);
        // Transform layout into drawable
        view.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED lets the layout take its natural wrap-content size. layout()
        // must run before the drawing cache is built, or the cache has no size to render.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache(true);
        Bitmap icon = view.getDrawingCache();
		return new BitmapDrawable(getResources(), icon);
	}

    /**
     * Filter map files for testing them one by one
     * @param mapFiles
     * @return File[]
     */
    private File[] filterValidMapFiles(File[] mapFiles) {
        // check which files can be read
        List<File> validFileList = new ArrayList<>();
        // Each file is tried on its own with the default mapsforge theme. createMapTileProvider
        // returns null when the file throws MapFileException, so only readable files are kept. The
        // result keeps the input order, and an empty input gives an empty array.
        for (int i=0; i<mapFiles.length; i++) {
            MapTileProviderBase testProvider = createMapTileProvider(new File[]{mapFiles[i]}, Routes.getAppContext(),
                    "default.xml", "mf-default");
            if(testProvider != null) {
                validFileList.add(mapFiles[i]);
            }
        }

        // The list is copied into an array because the tile provider factory takes File[].
        File[] validFiles = new File[validFileList.size()];
        for (int i=0; i<validFiles.length; i++) {
            validFiles[i] = validFileList.get(i);
        }

        return validFiles;
    }

	/**
	 * Adds overlays and listeners to the map
	 */
	private void setupMap() {

		CopyrightOverlay copyrightOverlay = new CopyrightOverlay(getActivity());
		this.mapView.getOverlays().add(copyrightOverlay);

		// Add scale bar
        ScaleBarOverlay scaleBarOverlay = new ScaleBarOverlay(mapView);
        // Same placement as updateScaleBarOffset but without its bottom offset: 60 dp across, top offset
        // plus 20 dp down.
        scaleBarOverlay.setScaleBarOffset(MapUiUtils.dpToPx(60), MapUiUtils.getStatusBarHeight() + MapUiUtils.dpToPx(20));
        // Not centred and aligned to the bottom, so the offset set above is measured from the left
        // and bottom edges.
        scaleBarOverlay.setCentred(false);
        scaleBarOverlay.setAlignBottom(true);
        scaleBarOverlay.setLineWidth(2);
        scaleBarOverlay.getBarPaint().setColor(getResources().getColor(ColorIds.scaleBar, null));
        Paint textPaint = scaleBarOverlay.getTextPaint();
        textPaint.setTextSize(36f);
        textPaint.setColor(getResources().getColor(ColorIds.scaleBar, null));
        this.mapView.getOverlays().add(scaleBarOverlay);

        // Apply unit system to the scale bar
        this.applyUnitSystem();

        // Initialize progress poller
        AppState.setScaleBarShownTime(System.currentTimeMillis());
        // The scale bar shown time is stored just before the poller is started.
        ProgressPoller progressPoller = new ProgressPoller();
        progressPoller.start();

		// Add user interaction handlers
        RotationGestureOverlay rotationGestureOverlay = new RotationGestureOverlay(this.mapView) {
		    @Override
		    public void onRotate(float orientation) {
		        // A rotation inside the debounce window is applied at once and extends the window.
		        // Outside the window the gesture must pass ±4.5. For example, 3 after a pause is
		        // ignored, while 5 is applied and opens a new window.
		        long timestamp = System.currentTimeMillis();
		        if(AppState.isWithinDebounce(timestamp)){
		            AppState.setLastStopTime(timestamp);
		            super.onRotate(orientation);
                } else if (orientation > 4.5f || orientation < -4.5f) {
                    AppState.setLastStopTime(timestamp);
                    super.onRotate(orientation);
                }
            }
        };

        // The overlay is enabled before it is added to the map.
        rotationGestureOverlay.setEnabled(true);
        this.mapView.getOverlays().add(rotationGestureOverlay);
        MapEventsReceiver tapReceiver = new MapEventsReceiver() {

            @Override
            public boolean singleTapConfirmedHelper(GeoPoint p) {
                NavigationMode navigationMode = NavigationMode.getInstance();
                AlertFeedback alertFeedback = new AlertFeedback();

                // This branch covers the active modes. Only navigation and recording react: they
                // vibrate, open the point dialog and may show a toast. Simulation and any other
                // active mode fall through and do nothing. Idle, route loaded and the two ended
                // modes take the else branch and open the dialog straight away.
                if (!navigationMode.isIdle() && !navigationMode.isRouteLoaded() && !navigationMode.isNavigationEnded() && !navigationMode.isRecordingEnded()) {
                    if (navigationMode.isNavigating() || navigationMode.isRecording()) {
                        alertFeedback.scheduleVibration(AlertFeedback.tickPattern);
                        Dialogs.showPointActionsDialog(SetupFragment.this, p.getLatitude(), p.getLongitude());
                        if (checkLocationEnabled(true)) {
                            if (locationClient == null) {
                                locationClient = new LocationProvider(Routes.getAppContext());
                            }
                            // The toast with the distance appears only when a current location
                            // exists and copying the tapped coordinates to the clipboard succeeds.
                            // Otherwise the dialog and vibration still happen.
                            Location location = locationClient.getCurrentLocation();
                            if (location != null) {
                                LatLng startLoc = new LatLng(location.getLatitude(), location.getLongitude());
                                if(ClipboardHelper.copyPosition(p.getLatitude(), p.getLongitude())) {
                                    float distance = GeoDataService.distanceBetweenLatLngs(
                                        startLoc,
                                        new LatLng(p.getLatitude(), p.getLongitude())
                                    );
                                    String formattedDistance = Routes.getAppContext().getString(StringIds.pointSelected) + "\n" +
                                        Routes.getAppContext().getString(StringIds.distanceLabel) + " " +
                                        DistanceFormatter.format(distance);
                                    Toast.makeText(Routes.getAppContext(), formattedDistance, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        // Every branch returns false, so the tap is never reported as consumed.
                        return false;
                    }

                } else {
                    Dialogs.showPointActionsDialog(SetupFragment.this, p.getLatitude(), p.getLongitude());
                    alertFeedback.scheduleVibration(AlertFeedback.tickPattern);
                    return false;
                }

                return false;
            }

            @Override
            public boolean longPressHelper(GeoPoint p) {
                return false;
            }

        };

        MapEventsOverlay mapEventsOverlay = new MapEventsOverlay(tapReceiver);
        this.mapView.getOverlays().add(mapEventsOverlay);

        MapListener zoomHandler = new MapListener() {

            @Override
            public boolean onZoom(ZoomEvent event) {
                // The seek bar is left alone while a stop is requested. The overlay switch below
                // still runs.
                if(!AppState.isStopRequested()){
                    // This is the inverse of applyZoomProgress. Level 12.25 gives (12.25 - 4.5) /
                    // 0.0775 = 100 and progress 200 - 100 = 100. Level 20 gives progress 0 and
                    // level 4.5 gives 200. Levels outside the range are clamped below.
                    int zoomIndex = (int) ((event.getZoomLevel()- MIN_ZOOM)/ZOOM_STEP);
                    // The conversion is cut to an int before the subtraction. For example, level
                    // 12.3 gives (7.8 / 0.0775) = 100.6, cut to 100, so the progress is 100.
                    int progress = 200 - zoomIndex;
                    if(progress < 0){
                        progress = 0;
                    } else if (progress > 200){
                        progress = 200;
                    }
                    VerticalSeekBar zoomSeekBar = Routes.getMainActivity().findViewById(IdIds.zoomSeekBar);
                    zoomSeekBar.setProgressAndThumb(progress);
                }
                NavigationMode navigationMode = NavigationMode.getInstance();
                // Route detail switching runs only when neither recording nor idle, and only when
                // route lines exist. The threshold is 17: above it the arrowed outlines replace
                // the plain lines.
                if(!navigationMode.isRecording() && !navigationMode.isIdle()){
                    double zoom = mapView.getZoomLevelDouble();
                    // Hide open route when enough zoom
                    if (zoom > 17d && routeLines != null && routeLines.size() > 0) {
                        for (Polyline line : routeLines) {
                            line.setVisible(false);
                        }
                        for(Polyline line: routeOutlines) {
							line.setVisible(true);
						}
						// Turn markers are shown when zoomed in only if the detail option is on.
						if(preferences.isDetailEnabled()) {
							for (Marker marker : turnMarkers) {
								marker.setVisible(true);
							}
						}

                    }

                    // Show open route when little zoom
                    if (zoom <= 17d && routeLines != null && routeLines.size() > 0) {
                        for (Polyline line : routeLines) {
                            line.setVisible(true);
                        }
						for(Polyline line: routeOutlines) {
							line.setVisible(false);
						}
						// Zooming back out hides every turn marker and closes its info window
						// whatever the detail option, so no bubble stays over a hidden marker.
						for(RouteMarker marker: turnMarkers) {
							marker.closeInfoWindow();
							marker.setVisible(false);
						}
                    }
                }

                return false;
            }

            @Override
            public boolean onScroll(ScrollEvent event) {
                // The locate button icon turns with the map orientation on every scroll event.
                MapUiUtils.setLocateRotation(mapView.getMapOrientation());

                // The follow icon is switched on only when a position marker exists and lies close
                // to the map centre, as decided by getPositionNearCenter.
                if (positionMarker != null) {
                    if (getPositionNearCenter() != null) {
                        MapUiUtils.setFollowIcon(true);
                    } else {
                        MapUiUtils.setFollowIcon(false);
                    }
                }

                return false;
            }
        };

        this.mapView.addMapListener(zoomHandler);

        mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event, moves included, calls showScaleBar.
				showScaleBar();
				// The action is compared whole, not masked, so multi-pointer action codes match
				// none of the branches.
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
                	touchDownX = event.getX();
                	touchDownY = event.getY();
				} else if (action == MotionEvent.ACTION_UP) {
					// After ACTION_UP the start point is reset to 0,0. A move with no fresh
					// ACTION_DOWN is then measured from the top-left corner and usually counts as
					// a drag.
					touchDownX = 0f;
					touchDownY = 0f;
				} else if (action == MotionEvent.ACTION_MOVE) {
					double movedDistanceX = touchDownX - event.getX();
					double movedDistanceY = touchDownY - event.getY();
					// Both tests amount to an absolute movement of more than 20 px. For example, a
					// touch down at x 100 moving to 115 gives -15, which is not a drag, while
					// moving to 125 gives -25, which is a drag.
					boolean movedHorizontally = movedDistanceX > 0 ? movedDistanceX > 20 : movedDistanceX < -20;
					boolean movedVertically = movedDistanceY > 0 ? movedDistanceY > 20 : movedDistanceY < -20;
                	if(movedHorizontally || movedVertically) {
						// Stop following position
						NavigationMode navigationMode = NavigationMode.getInstance();
						// Following is turned off only while navigating, simulating or recording,
						// but the follow icon is hidden after any drag in every mode.
						if (navigationMode.isNavigating() || navigationMode.isSimulating() || navigationMode.isRecording()) {
							setMapFollowing(false);
							// Show recenter button when following position is disabled
							MapUiUtils.showDetailsBubble((MainActivity) getActivity(), contrastStyle);
						} else if (navigationMode.isIdle() || navigationMode.isRouteLoaded()) {
							// Do nothing, not moving the map is in default mode
						} else if (navigationMode.isNavigationEnded()) {
							// Do nothing, not moving the map is in setup mode
						}
						// Hide center button
						MapUiUtils.setFollowIcon(false);
					}
				}
				// Returning false lets the map view handle the same touch event for panning and
				// zooming.
				return false;
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get cache folder
        File osmdroidBasePath = LocalFileStorageService.getStorageFile("osmdroid", null);
        Configuration.getInstance().setOsmdroidBasePath(osmdroidBasePath);
        Configuration.getInstance().setUserAgentValue(this.getContext().getPackageName());

        // Manage map tile speed
        Configuration.getInstance().setTileDownloadThreads((short) 2);
        Configuration.getInstance().setTileFileSystemThreads((short) 10);
        // The mapsforge tile source is initialised with the application before applyMapType can
        // build offline providers from map files.
        MapsForgeTileSource.createInstance(getActivity().getApplication());

        return inflater.inflate(LayoutIds.fragmentMap, container, false);
	}

	/**
	 * Applies the chosen unit system to the scale bar
	 */
    @Override
    public void applyUnitSystem() {
        // Every scale bar overlay is switched to imperial or metric according to the stored
        // setting. If no scale bar is present, nothing changes.
        for (Overlay overlay: mapView.getOverlays()) {
            if (overlay instanceof ScaleBarOverlay) {
            	SharedPreferencesEditor setting = new SharedPreferencesEditor();
            	ScaleBarOverlay scaleBar = (ScaleBarOverlay)overlay;
                if (setting.isImperial()) {
                	scaleBar.setUnitsOfMeasure(ScaleBarOverlay.UnitsOfMeasure.imperial);
                } else {
					scaleBar.setUnitsOfMeasure(ScaleBarOverlay.UnitsOfMeasure.metric);
                }
            }
        }
    }

	@Override
  public void onDestroy()
  {
    super.onDestroy();
    // The map view and then its tile provider are detached after the base class has been
    // destroyed.
    this.mapView.onDetach();
      this.mapView.getTileProvider().detach();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.mapView.onPause();
  }

    /**
     * Draw the checkpoint as marker on the map
     *
     * @param navigationCheckpoint
     */
    public void addCheckpointMarker(NavigationCheckpoint navigationCheckpoint) {
        if(this.mapView != null){
            // Checkpoint markers use the checkpoint colour, except on single-point routes where
            // they take the route line colour.
            int markerColor = getResources().getColor(ColorIds.checkpointMarker, null);
            if (this.currentRoute != null && this.currentRoute.isSinglePoint()) {
                markerColor = this.appConfig.getLineColor();
            }
            Drawable markerIcon = getResources().getDrawable(DrawableIds.checkpointMarker, null);
            markerIcon.setTint(markerColor);
            // The related object is an int layout id. Its text matches no special tag, so a click
            // falls into the default branch, and with no info window set that shows nothing.
            Marker waypointMarker = new RouteMarker(LayoutIds.markerDistance, mapView);
            waypointMarker.setPosition(new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));
            waypointMarker.setIcon(markerIcon);
            waypointMarker.setInfoWindow(null);
            waypointMarker.setVisible(true);
            // Each call adds a new marker that is not kept in any field. These markers leave the
            // map only when clearRoute empties the overlays.
            if (this.mapView != null) {
                this.mapView.getOverlays().add(waypointMarker);
            }
        }
    }

	public void addTurnMarker(Route.Waypoint selectedWaypoint) {
		// Turn markers start hidden and centred, and only the zoom listener makes them visible.
		RouteMarker turnMarker = new RouteMarker("markerTurningInstruction", this.mapView);
		try {
			turnMarker.setPosition(new GeoPoint(
					selectedWaypoint.getLatLng().latitude,
					selectedWaypoint.getLatLng().longitude
			));
			turnMarker.setIcon(getResources().getDrawable(DrawableIds.turnMarker, null));
			// Only the names "LEFT" and "RIGHT" get a title. Any other hint name gives an empty
			// title.
			String markerTitle ="";
			if(selectedWaypoint.getName().equals("LEFT")) {
				markerTitle = this.getActivity().getString(StringIds.turnLeft);
			} else if(selectedWaypoint.getName().equals("RIGHT")) {
				markerTitle = this.getActivity().getString(StringIds.turnRight);
			}
			turnMarker.setTitle(markerTitle.toUpperCase());
			turnMarker.setRotation(0f);
			turnMarker.setAnchor(0.5f, 0.5f);
			turnMarker.setVisible(false);
			// If the map view is missing, the marker is still kept in turnMarkers but is never
			// drawn.
			if (this.mapView != null) {
				this.mapView.getOverlays().add(turnMarker);
			}
			this.turnMarkers.add(turnMarker);
		} catch (IllegalArgumentException e) {
			AnalyticsTracker.recordException(e);
		}
    }

	/**
	 * Returns the adjusted zoom when a route is loaded
	 * @return
	 */
	protected float getRouteZoom() {
        // "USER" returns -1 as a marker value. Callers test !(zoom > 0) and then either keep the
        // current zoom or use 18.8. Unknown travel modes get the bike zoom.
        switch (preferences.getTravelModeSetting()) {
            case "USER":
                return -1.0f;
            case "BIKE":
                return 18.8f;
            case "WALK":
                return 19.5f;
            default:
                return 18.8f;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view is resumed before the scale bar is shown.
        this.mapView.onResume();
		
		// Start location updates
        this.showScaleBar();

        NavigationMode navigationMode = NavigationMode.getInstance();

        // While recording, the track is rebuilt from the recorded route. restoreTrack nulls
        // trackLine, so the next recording update draws the full line again.
        if (navigationMode != null && navigationMode.isRecording()) {
            RecordedRoute recordedRoute = RecordedRoute.getCurrent();
            this.restoreTrack(recordedRoute);
        }
    }

    /**
	 * Shows the position marker before a route is started
	 * @param navigationCheckpoint
	 */
	protected void showStartMarker(NavigationCheckpoint navigationCheckpoint) {

        // The map is cleared only when no saved waypoints exist, so waypoints the user placed stay
        // on the map.
        if(this.preferences.getWaypoints().size() == 0) {
            this.clearRoute();
        }

        // Hide button from center selection
        MapUiUtils.showMapMode((MainActivity)getActivity());

        // Add position marker
        positionMarker = new RouteMarker("markerYourPosition", this.mapView);
        this.positionMarker.setPosition(new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));
        this.positionMarker.setIcon(getResources().getDrawable(DrawableIds.positionMarker, null));
        this.positionMarker.setTitle(this.getString(StringIds.yourPosition).trim());
        this.positionMarker.setVisible(true);
        this.positionMarker.showInfoWindow();
        this.mapView.getOverlays().add(this.positionMarker);

        IMapController mapController = this.mapView.getController();
        GeoPoint startPoint = new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
        boolean isOfflineTheme = MapStyles.isMapsforgeOrElevationLayer(this.preferences.getMapType());
        boolean isDefaultRequired = LocalFileStorageService.needsDefaultMap();
        // When an offline theme is selected but the default map file is still needed, the map
        // zooms out to level 5 and the offline maps dialog opens. Otherwise the current zoom is
        // kept.
        if(isOfflineTheme && isDefaultRequired) {
            mapController.animateTo(startPoint, 5d, 600L);
            Dialogs.showOfflineMapsDialog(this.getActivity());
        } else {
            mapController.animateTo(startPoint, this.mapView.getZoomLevelDouble(), 600L);
        }
    }
	
	/**
	 * Adds a way point marker
	 * @param waypoint
	 */
	@Override
	public void showRouteItem(Route.Waypoint waypoint) {
        // Waypoints without coordinates are skipped without any message.
        if(this.mapView != null && waypoint.getLatLng() != null){

            RouteMarker marker = new RouteMarker("markerWayPoint", this.mapView);
            marker.setPosition(new GeoPoint(waypoint.getLatLng().latitude, waypoint.getLatLng().longitude));

            // Add icon marker
            Drawable amenityDrawable = getResources().getDrawable(DrawableIds.wayPointMarker, null);
            marker.setIcon(amenityDrawable);

            // Add text marker
            marker.setTitle(waypoint.getName());

            // The waypoint icon is always drawn turned by 60.
            marker.setRotation(60f);

            marker.setVisible(true);
            this.mapView.getOverlays().add(marker);
        }
	}

	/**
	 * @param waypoints
	 * @param adjustPosition
	 */
	@Override
	public void showRoutePoints(ArrayList<Route.Waypoint> waypoints, boolean adjustPosition) {
        ArrayList<GeoPoint> geoPoints = new ArrayList<>();
        // Each waypoint is drawn and also collected so the map can be fitted to all of them.
        for (Route.Waypoint waypoint: waypoints) {
            showRouteItem(waypoint);
            geoPoints.add(new GeoPoint(waypoint.getLatLng().latitude, waypoint.getLatLng().longitude));
        }
        // Save displayed waypoints
        ArrayList<Route.Waypoint> displayedWaypoints = this.preferences.getWaypoints();
        displayedWaypoints.addAll(waypoints);
        this.preferences.setWaypoints(displayedWaypoints);
        // Adjust map position
        if(adjustPosition) {
            try {
                // The bounding box is padded by quarterWidth. If the box cannot be built or
                // applied, the map centres on the first waypoint at zoom 14.5, or does not move at
                // all when the list is empty.
                this.mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(geoPoints), true, this.quarterWidth);
            } catch (IllegalArgumentException e) {
                if(waypoints.size() > 0) {
                    this.mapView.getController().animateTo(geoPoints.get(0), 14.5d, 600L);
                }
            }
        }
    }

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Disable center selection
		MapUiUtils.setFollowIcon(false);
		// Load view
		this.initMapView(view);
	}

    @Override
    public void clearRoute() {
		// initMapView does nothing once the map view is known. Here it makes sure the map view
		// exists when clearRoute runs before the first layout.
		this.initMapView(getView());
		if(this.mapView != null){
			InfoWindow.closeAllInfoWindowsOn(this.mapView);
			// This removes every overlay, including the position, distance and next-waypoint
			// markers. Their fields still point at the removed objects, so later remove calls on
			// them have no effect.
			this.mapView.getOverlays().clear();
			// The lines and markers of the route before go with their overlays.
			this.routeLines.clear();
			this.routeOutlines.clear();
			this.turnMarkers.clear();
			// The orientation goes back to north and the zoom limits are restored before setupMap
			// adds the base overlays again.
			this.mapView.setMapOrientation(0f, true);
			this.mapView.setMinZoomLevel(MIN_ZOOM);
			this.mapView.setMaxZoomLevel(MAX_ZOOM);
			this.setupMap();
			this.mapView.invalidate();
            // Add again
            this.mapView.getOverlays().add(0, this.highlightLine);
            // Fling stays off, and the zoom is set to 14.5 at once with no animation.
            this.mapView.setFlingEnabled(false);
            this.mapView.getController().zoomTo(14.5d, 0L);
		}
    }

	/**
	 * Adjust map position according current loading and current selected progress
	 * @param progress
	 * @param center
	 */
	@Override
	public void applyZoomProgress(int progress, Route.Coordinate center) {
		View mapView = this.mapView;
		IMapController mapController = ((MapView) mapView).getController();
        // Any running animation is stopped before the new zoom and centre are set, so the
        // animation does not overwrite them.
        mapController.stopAnimation(true);
		// Progress 200 maps to MIN_ZOOM and 0 maps to MAX_ZOOM. For example, progress 100
		// gives 4.5 + 0.0775 * 100 = 12.25. Keep this the exact inverse of the zoom handler's
		// mapping, or the seek bar and the map drift apart.
		double zoom = MIN_ZOOM + ZOOM_STEP*(200 - progress);
		GeoPoint geoPoint = new GeoPoint(center.getLatitude(), center.getLongitude());
		mapController.setZoom(zoom);
        mapController.setCenter(geoPoint);
	}

	/**
	 * Looks up the map view once and registers its layout listener
	 */
	protected void initMapView(View view) {
		// The view lookup and listener registration happen only once. After that, every call does
		// nothing.
		if (this.mapView == null)
        {
            this.mapView = view.findViewById(IdIds.mapView);
            this.mapView.addOnFirstLayoutListener(new MapView.OnFirstLayoutListener()
            {
                @Override
                public void onFirstLayout(View v, int left, int top, int right, int bottom)
                {
                    // Adjust pin size
                    IConfigurationProvider config = Configuration.getInstance();
                    // Each first layout raises the tile cache count by half. For example, 100
                    // becomes 150, cast back to a short.
                    config.setCacheMapTileCount((short) (config.getCacheMapTileCount() * 1.5));

					// clearRoute runs first so the base overlays exist before the tile source is
					// chosen and the navigation state is redrawn on top.
					clearRoute();
					// Add multi finger rotation handler
		        	mapView.setMultiTouchControls(true);
                    mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
                    String mapTheme = preferences.getMapType();
                    applyMapType(mapTheme);
					refreshNavigationState();

                }
            });
            this.mapView.setFlingEnabled(false);

            Drawable tileLoadingImage = this.getContext().getResources().getDrawable(DrawableIds.tileLoading, null);
            // The tile-loading image is attached to the current provider. applyMapType attaches it
            // again whenever it installs a new provider.
            this.mapView.getTileProvider().setTileLoadFailureImage(tileLoadingImage);

		}
	}

	/**
	 * Returns the map center
	 * @return
	 */
    @Override
    public Route.Coordinate getMapCenter() {
        // The altitude of the returned coordinate is always 0.
        IGeoPoint mapCenter = this.mapView.getMapCenter();
        return new Route.Coordinate(mapCenter.getLatitude(), mapCenter.getLongitude(), 0.0);
    }

	/**
	 * Saves the current map image for a pending snapshot request
	 */
    public void scheduleMapSnapshot() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // The snapshot runs 1.2 s later on the main thread. Nothing is saved if no alarm is
        // pending or the alarm is not yet due.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppState.getPendingAlarm() == null) return;
                if (AppState.getPendingAlarm().isDue()) {
                    // Refresh bitmap cache
                    boolean wasCacheEnabled = mapView.isDrawingCacheEnabled();
                    // The drawing cache is turned on just long enough to grab the bitmap, then set
                    // back to its earlier state.
                    mapView.setDrawingCacheEnabled(true);
                    Bitmap cachedMap = mapView.getDrawingCache(true);

                    LocalFileStorageService.saveThumbnail(AppState.getPendingAlarm().getName(), AppState.getPendingAlarm().getTime(), cachedMap);
                    mapView.setDrawingCacheEnabled(wasCacheEnabled);
                }
            }
        }, 1200L);

    }

	/**
	 * Show navigationCheckpoint in map during route navigation
	 * @param navigationCheckpoint
	 */
	@Override
	protected void showNavigationPosition(NavigationCheckpoint navigationCheckpoint) {

		boolean rotateMap = preferences.isMapRotation();

		// Remove previous distance line
		if(this.distanceLine != null) {
			mapView.getOverlays().remove(this.distanceLine);
		}

		// Remove distance line icon
        if(this.distanceMarker != null){
            this.distanceMarker.remove(this.mapView);
        }

		// Draw distance line
		if(navigationCheckpoint.getDistanceToRoute() > 7f) {
            drawDistanceLine(navigationCheckpoint, getResources().getColor(ColorIds.distanceLineFar, null), 8f);
        }

        // Remove previous next link marker
        if(this.nextWayPointMarker != null) {
            this.nextWayPointMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.nextWayPointMarker);
        }

		// Display route from navigationCheckpoint when available
		if (navigationCheckpoint.isRouteLeft()) {
			// Add next link marker
			nextWayPointMarker = new RouteMarker("markerNextWayPoint", this.mapView);
			nextWayPointMarker.setPosition(new GeoPoint(navigationCheckpoint.getSnappedLatLng().latitude,
							navigationCheckpoint.getSnappedLatLng().longitude)
			);
			nextWayPointMarker.setTitle(this.getString(StringIds.nextWayPoint));
			nextWayPointMarker.setIcon(getResources().getDrawable(DrawableIds.destinationMarker, null));
			this.mapView.getOverlays().add(nextWayPointMarker);
            nextWayPointMarker.setVisible(true);
            if(getActivity().isInPictureInPictureMode()){
                // Close all info windows in pip mode
                InfoWindow.closeAllInfoWindowsOn(this.mapView);
            }else {
                nextWayPointMarker.showInfoWindow();
            }

			// Hide annotation
            MapUiUtils.updateTurnArrow((MainActivity)getActivity(), null);

			// Draw distance line to next step
            drawDistanceLine(navigationCheckpoint, getResources().getColor(ColorIds.accent, null), 10f);

		}

		// Add marker for recorded checkpoints
		if(navigationCheckpoint.isValid()) {
            // A valid checkpoint gets a marker when the route has been left, or when it is still
            // on a single-point route. Other on-route checkpoints get none.
            if (!navigationCheckpoint.isRouteLeft()) {
                if (this.currentRoute != null && this.currentRoute.isSinglePoint()) {
                    this.addCheckpointMarker(navigationCheckpoint);
                }
            } else {
				this.addCheckpointMarker(navigationCheckpoint);
			}
		}

        GeoPoint userLocation = new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());

        IMapController mapController = mapView.getController();
        double zoom = this.getRouteZoom();
        // The negated test also catches the "USER" value -1 and a NaN, and keeps the current zoom
        // in those cases.
        if(! (zoom > 0)) {
            zoom = mapView.getZoomLevelDouble();
        }

		// Move the map only when following the position
		if (isMapFollowing() && isUpdateDue()) {
			if(rotateMap) {
				float bearing = GeoDataService.roundBearingTo5Degrees(navigationCheckpoint.getBearing());
				mapController.animateTo(userLocation, zoom, 600L, bearing);
			} else {
				mapController.animateTo(userLocation, zoom, 600L, 0f);
			}
		}

        // Remove previous location marker
        if(this.positionMarker != null) {
            this.positionMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

		// Add current position marker
		positionMarker = new RouteMarker("markerYourPosition", this.mapView);
		positionMarker.setPosition(userLocation);
        positionMarker.setTitle(getString(StringIds.yourPosition));
		// In simulation the position marker keeps the pin anchor from the constructor. In
		// navigation it uses a centred arrow. In any other mode it has no explicit icon set here.
		if(NavigationMode.getInstance().isSimulating()) {
			positionMarker.setIcon(getResources().getDrawable(DrawableIds.positionMarker, null));
		} else if (NavigationMode.getInstance().isNavigating()) {
			positionMarker.setIcon(getResources().getDrawable(DrawableIds.navigationArrow, null));
			positionMarker.setAnchor(0.5f,0.5f);
		}

		// Rotate the marker by the bearing unless the map itself is rotated
		if(isMapFollowing()) {
			if (rotateMap) {
				positionMarker.setRotation(0f);
			} else {
				positionMarker.setRotation(GeoDataService.roundBearingTo5Degrees(
					navigationCheckpoint.getBearing()
				));
			}
		} else {
			positionMarker.setRotation(GeoDataService.roundBearingTo5Degrees(
					navigationCheckpoint.getBearing()
			));
			positionMarker.setFlat(true);
		}
		positionMarker.setVisible(true);
		this.mapView.getOverlays().add(positionMarker);

		// The map is redrawn before the highlight step, which then changes the overlays only when
		// the position is under 50 from the route.
		this.mapView.invalidate();
		if(navigationCheckpoint.getDistanceToRoute() < 50f) {
            this.drawHighlightRoute(navigationCheckpoint);
		}
	}

    /**
     * Show the recorded track and the current position
     * @param loggedCheckpoint
     */
    @Override
    protected void showRecordingPosition(NavigationCheckpoint loggedCheckpoint) {
        if(loggedCheckpoint == null) {
            return;
        }
        if(this.trackPoints == null) {
            this.trackPoints = new ArrayList<>();
        }
        boolean rotateMap = preferences.isMapRotation();
        GeoPoint userLocation = new GeoPoint(loggedCheckpoint.getLatitude(), loggedCheckpoint.getLongitude());
        // Create track line
		if(this.trackLine == null || this.trackPoints.size() < 5) {
			this.mapView.getOverlays().remove(this.trackLine);
			float width = this.appConfig.getLineWidth();
			int color = this.appConfig.getLineColor();

			this.trackLine = new Polyline();
			this.trackLine.getOutlinePaint().setStrokeWidth(width);
			this.trackLine.getOutlinePaint().setColor(color);
			this.trackLine.getOutlinePaint().setStrokeJoin(Paint.Join.ROUND);
			this.trackLine.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
			if(this.trackPoints.size() > 0) {
				this.trackLine.setPoints(this.trackPoints);
			}

			// The current position is added to the new line. The branch below then replaces all
			// the line's points anyway.
			this.trackLine.addPoint(userLocation);
			this.mapView.getOverlays().add(this.trackLine);
			this.trackLine.setVisible(true);
		}

        // Add point to route only if marked as record
        if(loggedCheckpoint.isValid()) {
            this.trackPoints.add(userLocation);
			this.trackLine.setPoints(this.trackPoints);
			this.trackLine.setVisible(true);

        } else {
            // Just display this point, don't calculate it to the route
            List<GeoPoint> tmpPoints = new ArrayList<>();
			tmpPoints.addAll(this.trackPoints);
            tmpPoints.add(userLocation);
			this.trackLine.setPoints(tmpPoints);
			this.trackLine.setVisible(true);
        }
		// Remove other lines if any
		this.trackLines.add(this.trackLine);
        if(this.trackLines.size() > 1){
			for(Polyline polyline: this.trackLines){
				if(polyline != this.trackLine && polyline != null) {
					this.mapView.getOverlays().remove(polyline);
					this.trackLines.remove(polyline);
				}

			}
		}

        // Update userLocation in map
        double zoom;
        IMapController mapController = mapView.getController();
        // This picks the same zoom as in navigation: a travel mode value when it is positive,
        // otherwise the current level.
        zoom = this.getRouteZoom();
        if(! (zoom > 0)) {
            zoom = mapView.getZoomLevelDouble();
        }

		// Move the map only when following the position
		if (isMapFollowing() && isUpdateDue()) {
			if(rotateMap) {
				float bearing = GeoDataService.roundBearingTo5Degrees(loggedCheckpoint.getBearing());
				mapController.animateTo(userLocation, zoom, 600L, bearing);
			} else {
				mapController.animateTo(userLocation, zoom, 600L, 0f);
			}
		}

        // Add current position marker
        if(this.positionMarker != null) {
            this.positionMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.positionMarker);
        }
        this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);
        this.positionMarker.setPosition(userLocation);
        // Recording uses its own centred position icon, with the same rotation rules as in
        // navigation.
        this.positionMarker.setIcon(getResources().getDrawable(DrawableIds.trackPosition, null));
        this.positionMarker.setTitle(this.getString(StringIds.yourPosition).trim());
        this.positionMarker.setAnchor(0.5f,0.5f);

        // Rotate the marker by the bearing unless the map itself is rotated
        if(isMapFollowing()) {
			if (rotateMap) {
				this.positionMarker.setRotation(0f);
			} else {
				this.positionMarker.setRotation(GeoDataService.roundBearingTo5Degrees(loggedCheckpoint.getBearing()));
			}
		} else {
        	this.positionMarker.setRotation(GeoDataService.roundBearingTo5Degrees(loggedCheckpoint.getBearing()));
        	this.positionMarker.setFlat(true);
		}
        this.positionMarker.setVisible(true);
        this.mapView.getOverlays().add(this.positionMarker);

        this.mapView.invalidate();
    }

    /**
     * Returns the position marker's coordinate when it lies closer to the map center
     * than a point right of the center
     * @return
     */
    @Override
    public Route.Coordinate getPositionNearCenter() {
        if(this.mapView != null && this.positionMarker != null) {
            // Get reference position from view
            int x = (int) (this.mapView.getWidth()/20*11f);
            int y = this.mapView.getHeight()/2;
            IGeoPoint actualMapPosition = this.mapView.getProjection().fromPixels(x, y);
            GeoPoint referencePoint = new GeoPoint(actualMapPosition.getLatitude(), actualMapPosition.getLongitude());
            GeoPoint mapCenter = this.getMapCenter().toGeoPoint();
            float referenceDistance = GeoDataService.distanceBetweenGeoPoints(mapCenter, referencePoint);
            float positionDistance = GeoDataService.distanceBetweenGeoPoints(mapCenter, this.positionMarker.getPosition());
            // The marker counts as near the centre only when its distance to the centre is shorter
            // than the centre-to-reference distance. Otherwise, or without a map or marker, the
            // result is null.
            if(positionDistance < referenceDistance) {
                return new Route.Coordinate(
                        this.positionMarker.getPosition().getLatitude(),
                        this.positionMarker.getPosition().getLongitude(),
                        0.0
                );
            }
        }
        return null;
    }
    /**
	 * Draws the route with its markers
	 * @param route
	 * @return
	 */
	@Override
	protected boolean loadRoute(Route route) {
		// Init map view when not existing
		this.clearRoute();
        float width = this.appConfig.getLineWidth();
        int color = this.appConfig.getLineColor();
		this.currentRoute = route;
        GeoPoint userLocation;
        // The user location comes from the existing position marker, or else from the last stored
        // checkpoint.
        if(this.positionMarker != null) {
			userLocation = this.positionMarker.getPosition();
		} else {
			NavigationCheckpoint navigationCheckpoint = this.preferences.getLastCheckpoint();
			userLocation = new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
		}

		// Determine distance start to end
		float minDistance = 1000f;
		boolean isDistantToStart = minDistance < GeoDataService.distanceBetweenGeoPoints(
				userLocation,
				new GeoPoint(route.getStartPoint().latitude,route.getStartPoint().longitude)
		);
		boolean isDistantToEnd = minDistance < GeoDataService.distanceBetweenGeoPoints(
				userLocation,
				new GeoPoint(route.getEndPoint().latitude,route.getEndPoint().longitude)
		);
		// Show position marker when far from start and end
		if(isDistantToStart && isDistantToEnd) {

			// Add current position marker
			this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);

			this.positionMarker.setPosition(userLocation);
			this.positionMarker.setIcon(getResources().getDrawable(DrawableIds.positionMarker, null));
			this.positionMarker.setTitle(this.getString(StringIds.yourPosition).trim());

			this.positionMarker.setVisible(true);
			this.positionMarker.showInfoWindow();
			this.mapView.getOverlays().add(positionMarker);
		}

		ArrayList<GeoPoint> lineCoordinates = new ArrayList<>();
		// Add route lines for sections
		for (ArrayList<Route.Coordinate> coordinates: route.getGroups()){
			ArrayList<GeoPoint> geoPoints = new ArrayList<>();
			for (int i = 0; i < coordinates.size(); i++) {
                Route.Coordinate point = coordinates.get(i);
                GeoPoint geoPoint = new GeoPoint(point.getLatitude(), point.getLongitude());
                geoPoints.add(geoPoint);
                lineCoordinates.add(geoPoint);
            }

			// Showing route
			Polyline line = new Polyline();
			line.setPoints(geoPoints);
			line.getOutlinePaint().setStrokeWidth(width);
			line.getOutlinePaint().setStrokeJoin(Paint.Join.ROUND);
			line.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
			line.getOutlinePaint().setColor(color);
			this.mapView.getOverlays().add(line);
			line.setVisible(true);
            this.routeLines.add(line);

			// Arrow milestones along the route
			Paint paint = new Paint();
			paint.setColor(this.getResources().getColor(ColorIds.routeArrow, null));
			paint.setStrokeWidth(7f);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);
			// The arrow path is drawn in pixels around the origin, with the tip at y 15 and a
			// narrow shaft reaching y -23.
			Path path = new Path();
			path.moveTo(0, 15);
			path.lineTo(-8, 0);
			path.lineTo(-1, 0);
			path.lineTo(-2, -23);
			path.lineTo(2, -23);
			path.lineTo(1, 0);
			path.lineTo(8, 0);
			path.close();
			List<MilestoneManager> outlineMarker = new ArrayList<>();
			outlineMarker.add(
					new MilestoneManager(
					    new MilestonePixelDistanceLister(800, 800),
						new MilestonePathDisplayer(-90, true, path, paint)
			));

			Polyline polylineOutline = new Polyline();
            polylineOutline.setPoints(geoPoints);
			polylineOutline.getOutlinePaint().setStrokeWidth(width);
            polylineOutline.getOutlinePaint().setStrokeJoin(Paint.Join.ROUND);
            polylineOutline.getOutlinePaint().setStrokeCap(Paint.Cap.ROUND);
            polylineOutline.getOutlinePaint().setColor(color);
            polylineOutline.setMilestoneManagers(outlineMarker);

            this.mapView.getOverlays().add(polylineOutline);
            // Outlines start hidden, and the zoom listener shows them once the zoom goes past 17.
            polylineOutline.setVisible(false);
			this.routeOutlines.add(polylineOutline);
		}

        // Add alert points
		if (route.hasWaypoints()) {
			for (Route.Waypoint alertPoint : route.getWaypoints()) {
				showRouteItem(alertPoint);
			}
		}

		// Add turn markers
        if (route.hasHints()) {
            for (Route.Waypoint hint : route.getHints()) {
                addTurnMarker(hint);
            }
        }

		// Add confirmed waypoints
        SharedPreferencesEditor setting = new SharedPreferencesEditor();
		List<Route.Waypoint> displayedWaypoints = setting.getWaypoints();
        if (displayedWaypoints != null) {
            for (Route.Waypoint point : displayedWaypoints) {
                showRouteItem(point);
            }
        }

		// Add past route points in case in route mode
        if (NavigationMode.getInstance().isNavigating()) {
            RecordedRoute recordedRoute = RecordedRoute.getCurrent();
            if (recordedRoute != null) {
                for (NavigationCheckpoint navigationCheckpoint : recordedRoute.getCheckpoints()) {
                    if (navigationCheckpoint.isRouteLeft()) {
                        this.addCheckpointMarker(navigationCheckpoint);
                    }
                }
            }
        }

		// A single-point route gets only a destination marker, titled with the route name and with
		// its info window open.
		if(route.isSinglePoint()) {
			// Destination point marker
			RouteMarker endMarker = new RouteMarker("markerRouteEnd", this.mapView);
			endMarker.setPosition(new GeoPoint(route.getEndPoint().latitude, route.getEndPoint().longitude));
			endMarker.setIcon(this.getResources().getDrawable(DrawableIds.destinationMarker, null));
			endMarker.setTitle(route.getName());
			endMarker.setRotation(0f);
			// Show info window
			endMarker.showInfoWindow();
			endMarker.setVisible(true);
			this.mapView.getOverlays().add(endMarker);

		} else {

			// Calculate default destination label and start label offset
			float offset = 0f;
			// When start and end are closer than 500, the two markers are turned in opposite
			// directions so their labels separate. A round trip ending 200 away gives end 40 and
			// start -40; otherwise both stay at 0.
			if (GeoDataService.distanceBetweenLatLngs(route.getStartPoint(),route.getEndPoint()) < 500f) {
				offset = 40f;
			}

			// Destination point marker
			RouteMarker endMarker = new RouteMarker("markerRouteEnd", this.mapView);
			endMarker.setPosition(new GeoPoint(route.getEndPoint().latitude, route.getEndPoint().longitude));
			
			endMarker.setIcon(this.getResources().getDrawable(DrawableIds.destinationMarker, null));
			endMarker.setTitle(getString(StringIds.routeEnd));
			endMarker.setRotation(offset);
			endMarker.setVisible(true);

			this.mapView.getOverlays().add(endMarker);

			// Start point marker
			RouteMarker startMarker = new RouteMarker("markerRouteStart", this.mapView);
			startMarker.setPosition(new GeoPoint(route.getStartPoint().latitude, route.getStartPoint().longitude));

			startMarker.setIcon(this.getResources().getDrawable(DrawableIds.positionMarker, null));
			startMarker.setTitle(getString(StringIds.routeStart));
			startMarker.setRotation(-offset);
			// Show info window by default
			startMarker.showInfoWindow();
			startMarker.setVisible(true);
			this.mapView.getOverlays().add(startMarker);
		}

        // A single-point route centres at zoom 14.5. Other routes are fitted to all their points,
        // and if fitting throws, the map centres on the start instead. A map snapshot is scheduled
        // in both of those paths.
        if(route.isSinglePoint()) {
            this.mapView.getController().animateTo(new GeoPoint(route.getStartPoint().latitude, route.getStartPoint().longitude), 14.5d, 100L);
        } else {
            try {
                this.mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(lineCoordinates), true, this.quarterWidth);
                this.scheduleMapSnapshot();
            } catch (Exception e) {
                AnalyticsTracker.recordException(e);
                this.mapView.getController().animateTo(new GeoPoint(route.getStartPoint().latitude, route.getStartPoint().longitude), 14.5d, 100L);
                this.scheduleMapSnapshot();
            }
        }

		// The result is always true once the route has been drawn.
		return true;
	}

	/**
	 * Show position marker by location change
	 * @param checkpoint
	 */
	@Override
	public void displayLocation(NavigationCheckpoint checkpoint) {
		
		NavigationMode navigationMode = NavigationMode.getInstance();
		// Route loaded and the two ended modes match no branch, so the location is not drawn in
		// those modes.
		if (navigationMode.isNavigating() || navigationMode.isSimulating()) {
            this.showNavigationPosition(checkpoint);
		} else if (navigationMode.isRecording()) {
            this.showRecordingPosition(checkpoint);
        } else if (navigationMode.isIdle()) {
            // Show position marker
            this.showStartMarker(checkpoint);
        }
	}

	@Override
	public void centerOnPositionAndNorth() {
		// Set bearing to 0, map twist is a trouble maker
		if(this.mapView != null && this.mapView.getMapOrientation() != 0) {
			this.mapView.getController().animateTo(
					this.mapView.getMapCenter(),
					this.mapView.getZoomLevelDouble() + 0.00001,
					250L,
					0f
			);
		} else {
			if (this.checkLocationEnabled(true)) {
				if (this.locationClient == null) {
					// Muting is set only when the location client is created here.
					AppState.setMuted(true);
					this.locationClient = new LocationProvider(Routes.getAppContext());
				}
				GeoPoint geoPoint = null;
				Location location = this.locationClient.refreshLocation();
				if (location != null) {
					// A location whose provider matches the placeholder location's provider is
					// ignored. The marker position and then the last checkpoint are used in that
					// order instead.
					if (!location.getProvider().equals(GeoDataService.createMountEverestLocation().getProvider())) {
						geoPoint = new GeoPoint(location.getLatitude(), location.getLongitude());
					}
				}
				if (geoPoint == null && this.positionMarker != null) {
					geoPoint = this.positionMarker.getPosition();
				}
				if (geoPoint == null) {
					NavigationCheckpoint navigationCheckpoint = this.preferences.getLastCheckpoint();
					geoPoint = new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
				}
				if (this.mapView != null) {
					this.mapView.getController().animateTo(geoPoint, this.mapView.getZoomLevelDouble(), 750L, 0f);
					this.mapView.invalidate();
					// Close open info windows
					InfoWindow.closeAllInfoWindowsOn(this.mapView);
					if (this.positionMarker != null) {
						// The old marker is removed and a new one is built at the chosen point
						// with its info window open, and following is switched on.
						this.positionMarker.remove(this.mapView);
					}
					// Again, add new position marker
					this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);
					this.positionMarker.setPosition(new GeoPoint(geoPoint));
					this.positionMarker.setIcon(this.getResources().getDrawable(DrawableIds.positionMarker, null));
					this.positionMarker.setTitle(this.getString(StringIds.yourPosition).trim());
					this.positionMarker.setVisible(true);
					this.positionMarker.showInfoWindow();
					this.mapView.getOverlays().add(this.positionMarker);
					// Set map center follow to position
					this.setMapFollowing(true);
				}
			}
		}
	}

	@Override
	public void setContrastStyle(boolean driving) {
		return;
	}

	/**
	 * Applies the map theme to the map view
	 * @param theme
	 */
	@Override
	public void applyMapType(String theme) {
		// This theme file is kept for the three elevation keys that break out of the switch.
		String renderTheme = "Elevate5.0.0.xml";
		switch (theme) {
            case "mf-default":
                renderTheme = "default.xml";
                break;
            case "elmt-hiking":
                renderTheme = "Elements5.0.0.xml";
                break;
            case "elv-winter":
                renderTheme = "Elevate_Winter2.5.xml";
                break;
            case "elv-city":
            case "elv-mtb":
            case "elv-cycling":
                break;
            case "osm-cyclosm":
                // Online tile sources set the tile source and return early, skipping the map file
                // scan and the offline maps dialog. They cover zoom 0 to 20 with 256 px tiles.
                mapView.setTileSource(new XYTileSource("osm-cyclosm", 0, 20, 256, ".png",
                    new String[]{
                        "https://a.tile-cyclosm.openstreetmap.fr/cyclosm/",
                        "https://b.tile-cyclosm.openstreetmap.fr/cyclosm/",
                        "https://c.tile-cyclosm.openstreetmap.fr/cyclosm/",
                    }){
                    @Override
                    public String getCopyrightNotice() {
                        return SetupFragment.this.getResources().getString(StringIds.attributionMapData) + " | " + SetupFragment.this.getResources().getString(StringIds.attributionCyclOsm);
                    }

                    @Override
                    public String getTileURLString(final long pMapTileIndex) {
                        // The tile URL is the base URL, zoom, x and y from MapTileIndex and the ".png"
                        // ending.
                        return getBaseUrl() + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex) + "/" + MapTileIndex.getY(pMapTileIndex) + mImageFilenameEnding;
                    }
                });
                return;
            case "osm-opentopomap":
                mapView.setTileSource(new XYTileSource("osm-opentopomap", 0, 20, 256, ".png",
                        new String[]{
                            "http://a.tile.opentopomap.org/",
                            "http://b.tile.opentopomap.org/",
                            "http://c.tile.opentopomap.org/",
                        }){
                    @Override
                    public String getCopyrightNotice() {
                        return SetupFragment.this.getResources().getString(StringIds.attributionMapData) + " | " + SetupFragment.this.getResources().getString(StringIds.attributionOpenTopoMap);
                    }

                    @Override
                    public String getTileURLString(final long pMapTileIndex) {
                        return getBaseUrl() + MapTileIndex.getZoom(pMapTileIndex) + "/" + MapTileIndex.getX(pMapTileIndex) + "/" + MapTileIndex.getY(pMapTileIndex) + mImageFilenameEnding;
                    }
                });
                return;
            default:
                // Every theme key not handled above, including unknown ones, falls back to the
                // standard Mapnik tiles.
                mapView.setTileSource(TileSourceFactory.MAPNIK);
                return;
		}
        File[] mapFiles = LocalFileStorageService.listMapFiles();
        // Remove not usable map files
        if (mapFiles != null) {
            // Only offline themes get here. Unreadable map files are dropped before the provider
            // is built.
            mapFiles = filterValidMapFiles(mapFiles);
        }
        MapTileProviderBase tileProvider = createMapTileProvider(
                mapFiles, Routes.getAppContext(), renderTheme, theme);
        // Check if renderer is available, if not, load a replacement
        if(tileProvider == null) {
            // Without a usable provider, the map type is switched to "osm-carto", the offline maps
            // dialog opens and the main activity is launched again.
            preferences.setMapType("osm-carto");
            Dialogs.showOfflineMapsDialog(getActivity());
            MainActivity.launchActivity(getActivity());
        } else {
            this.mapView.setTileProvider(tileProvider);
            Drawable tileLoadingImage = getContext().getResources().getDrawable(DrawableIds.tileLoading, null);
            this.mapView.getTileProvider().setTileLoadFailureImage(tileLoadingImage);
        }
        // The map type is read again here, so after the fallback above the online type no longer
        // counts as an offline theme.
        boolean isOfflineTheme = MapStyles.isMapsforgeOrElevationLayer(preferences.getMapType());
        boolean isDefaultRequired = LocalFileStorageService.needsDefaultMap();
        if(isOfflineTheme && isDefaultRequired) {
            Dialogs.showOfflineMapsDialog(getActivity());
        }
	}

	/**
	 * Create and return the file system tile provider for offline ones
	 * @param mapFiles
	 * @param context
	 * @param renderThemeFile render theme file name
	 * @param themeKey map theme key
	 */
	public static MapTileProviderBase createMapTileProvider(File[] mapFiles, Context context, String renderThemeFile, final String themeKey) {
        MapTileProviderBase provider = null;
        // Try to read selected map styling
        if (mapFiles != null && mapFiles.length > 0) {
            // Render theme may be located in different paths
            String path;
            // Winter themes load from their own asset folder, other elevation themes from the
            // shared elevate folder, and every other theme from the mapsforge folder.
            if (MapStyles.isElevationLayer(themeKey)) {
                if (themeKey.equals("elv-winter")) {
                    path = "elevate-winter/";
                } else {
                    path = "elevate/";
                }
            } else {
                path = "mapsforge/";
            }
            AssetsRenderTheme renderTheme = new AssetsRenderTheme(
                    context.getAssets(), path, renderThemeFile,
                    new XmlRenderThemeMenuCallback() {

                        @Override
                        public Set<String> getCategories(XmlRenderThemeStyleMenu styleMenu) {
                            // The categories of the layer named by the theme key are used as the
                            // base set for the render theme.
                            XmlRenderThemeStyleLayer layer = styleMenu.getLayer(themeKey);
                            Set<String> categories = layer.getCategories();

                            // Add only when map theme requested
                            for (XmlRenderThemeStyleLayer child: layer.getOverlays()) {
                                // The theme layer's categories are extended with those of each
                                // enabled child layer.
                                if (child.isEnabled()) {
                                    categories.addAll(child.getCategories());
                                }
                            }

                            return categories;
                        }
                    });
            try {
                MapsForgeTileSource tileSource = MapsForgeTileSource.createFromFiles(
                        mapFiles,
                        renderTheme, themeKey,
                        LocaleContextWrapper.localeForLanguage(Locale.getDefault().toLanguageTag()).getLanguage()
                );
                provider = new MapsForgeTileProvider(new SimpleRegisterReceiver(context), tileSource, null);
            } catch (MapFileException e) {
                e.printStackTrace();
            }
        }
        return provider;
	}

	/**
	 * Applies a color to the route and track lines
	 * @param color
	 */
	@Override
	public void setLineColor(int color) {

		// Paint the dimmed route
        if(this.routeLines != null && this.routeLines.size() > 0) {
            // Only lines that already exist are recoloured. The highlight and distance lines keep
            // their own colours.
            for (Polyline line: this.routeLines) {
                line.getOutlinePaint().setColor(color);
            }
        }

        // Paint the route outline
		if(this.routeOutlines != null && this.routeLines.size() > 0) {
			for (Polyline line: this.routeOutlines) {
				line.getOutlinePaint().setColor(color);
			}
		}

        // Paint the track
        if(this.trackLine != null) {
			this.trackLine.getOutlinePaint().setColor(color);
        }
	}

	@Override
	protected void restoreTrack(RecordedRoute recordedRoute) {
        // Force follow mode when moving
        setMapFollowing(true);
        if (recordedRoute == null) {
            return;
        }
        Iterator<NavigationCheckpoint> points = recordedRoute.getCheckpoints().iterator();
        ArrayList<GeoPoint> trackPoints = new ArrayList<>();
        NavigationCheckpoint navigationCheckpoint;
        // Every checkpoint of the recorded route becomes a track point, whatever its validity.
        while(points.hasNext()) {
            navigationCheckpoint = points.next();
            trackPoints.add(
                    new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude())
            );
        }
        this.trackPoints = trackPoints;
        // Setting this to null makes showRecordingPosition rebuild the track line from these points.
        this.trackLine = null;
	}

	/**
	 * Centers the map on the last known location
	 */
	@Override
	protected void centerOnCurrentLocation() {
		// When the map view is not set up yet, this only initialises it, and the first-layout
		// callback does the rest. The map is not centred in that case.
		if(this.mapView == null) {
			this.initMapView(getView());
		} else {
			this.clearRoute();
			Location lastLocation = null;
			if(this.checkLocationEnabled(true)) {
				if(this.locationClient == null) {
					this.locationClient = new LocationProvider(Routes.getAppContext());
				}
				// The current location is read before the refresh is requested, so the map centres
				// on the last known fix.
				lastLocation = this.locationClient.getCurrentLocation();
				AppState.setMuted(true);
				this.locationClient.refreshLocation();
			}
			// These fixed coordinates are used when no location is available.
			GeoPoint geoPoint = new GeoPoint(27.988456, 86.922709);
			if(lastLocation != null) {
				geoPoint = new GeoPoint(lastLocation.getLatitude(),lastLocation.getLongitude());
			}
			boolean isOfflineTheme = MapStyles.isMapsforgeOrElevationLayer(this.preferences.getMapType());
			boolean isDefaultRequired = LocalFileStorageService.needsDefaultMap();
			// With an offline theme that still needs the default map, the map zooms out to 5.
			// Otherwise it centres at 14.5.
			if(isOfflineTheme && isDefaultRequired) {
				this.mapView.getController().animateTo(geoPoint, 5d, 750L);
			} else {
				this.mapView.getController().animateTo(geoPoint, 14.5d, 750L);
			}

			this.mapView.invalidate();
		}
    }

	@Override
	public void updateScaleBarOffset() {
    	// Move scale bar
		for(Overlay overlay: this.mapView.getOverlays()) {
    		if(overlay instanceof ScaleBarOverlay){
    		    ScaleBarOverlay scaleBar = (ScaleBarOverlay) overlay;
				// For example, at density 3 with a 72 px status bar: x = 180 and y = 72 + 60 =
				// 132. While the info panel is visible, 105 px more gives y = 237.
				int bottomLeftX = MapUiUtils.dpToPx(60);
				int bottomLeftY = MapUiUtils.getStatusBarHeight() + MapUiUtils.dpToPx(20);
				if(MapUiUtils.isInfoVisible()) {
					bottomLeftY = bottomLeftY + MapUiUtils.dpToPx(35);
				}
                scaleBar.setScaleBarOffset(bottomLeftX, bottomLeftY);
            }
		}
	}

	/**
	 * Applies the line width to the route and track lines
	 */
	@Override
	public void applyLineWidth() {
        float width = this.appConfig.getLineWidth();
        if(this.routeLines != null && this.routeLines.size() > 0) {
            for (Polyline line: this.routeLines) {
                line.getOutlinePaint().setStrokeWidth(width);
            }
        }

		if(this.routeOutlines != null && this.routeLines.size() > 0) {
			for (Polyline line: this.routeOutlines) {
				line.getOutlinePaint().setStrokeWidth(width);
			}
		}

		if(this.trackLine != null) {
            this.trackLine.getOutlinePaint().setStrokeWidth(width);
        }
	}

	/**
	 * Enables or disables the scale bar
	 * @param enabled
	 */
	@Override
	public void setScaleBarVisible(boolean enabled) {
        // Every scale bar overlay is switched on or off. With no scale bar present, nothing
        // changes.
        for (Overlay overlay: mapView.getOverlays()) {
            if (overlay instanceof ScaleBarOverlay) {
            	ScaleBarOverlay scaleBar = (ScaleBarOverlay) overlay;
            	if (enabled) {
            		scaleBar.enableScaleBar();
				} else {
					scaleBar.disableScaleBar();
				}
            }
        }
	}

    @Override
    protected boolean showNavigationStart(NavigationCheckpoint navigationCheckpoint) {
		// On a single-point route, all info windows close when navigation starts.
		if (currentRoute.isSinglePoint()) {
			// Close open info windows
			InfoWindow.closeAllInfoWindowsOn(this.mapView);
		}

    	// Center position and zoom quite high
        IMapController mapController = this.mapView.getController();
        double zoom = this.getRouteZoom();

        // Unlike showNavigationPosition, the "USER" profile here falls back to a fixed 18.8 rather than to
        // the current level.
        if(! (zoom > 0)) {
            zoom = 18.8f;
        }

        // The zoom is set first, and animateTo without a zoom argument then keeps that level while
        // moving to the start position.
        mapController.setZoom(zoom);
        mapController.animateTo(new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        // Remove previous location marker
        if(this.positionMarker != null) {
            this.positionMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

        // Add current position marker
        this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);
        this.positionMarker.setPosition(new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        this.positionMarker.setTitle(this.getString(StringIds.yourPosition));
        this.positionMarker.setIcon(
        		MapUiUtils.getTintedDrawable(
							this.getActivity(),
							DrawableIds.positionDot,
							this.getResources().getColor(ColorIds.accent, null)
				)
		);
        // The accent-tinted dot is centred on the position, unlike the pin used before navigation.
        this.positionMarker.setAnchor(0.5f,0.5f);

        this.mapView.getOverlays().add(this.positionMarker);
        this.positionMarker.setVisible(true);
        return true;
    }

    /**
     *
     * @param navigationCheckpoint
     * @return
     */
    @Override
    protected boolean showRecordingStart(NavigationCheckpoint navigationCheckpoint) {
        // Reset track
        this.trackLine = null;
        // Reset so the next showRecordingPosition starts a new, empty track.
        this.trackPoints = null;

        // Center position and zoom quite high
        IMapController mapController = this.mapView.getController();
        // Like showNavigationStart, the "USER" profile falls back to 18.8 here.
        double zoom = this.getRouteZoom();

        if(! (zoom > 0)) {
            zoom = 18.8f;
        }

        mapController.setZoom(zoom);
        mapController.animateTo(new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        // Remove previous location marker
        if(this.positionMarker != null) {
            this.positionMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

        // Add current position marker
        this.positionMarker = new RouteMarker("markerYourPosition", mapView);
        this.positionMarker.setPosition(new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        // Same marker as showNavigationStart, but tinted with the recording color instead of the
        // accent color.
        this.positionMarker.setTitle(this.getString(StringIds.yourPosition));
        this.positionMarker.setIcon(
        		MapUiUtils.getTintedDrawable(
                        this.getActivity(),
						DrawableIds.positionDot,
						this.getResources().getColor(ColorIds.recording, null)

                )
        );
        this.positionMarker.setAnchor(0.5f,0.5f);

        this.mapView.getOverlays().add(this.positionMarker);
        this.positionMarker.setVisible(true);

        return true;
    }

    /**
     * Removes navigation overlays and shows the whole route
     */
    @Override
    protected void fitRoute() {
        // Adjust layers when route is loaded
        if(this.currentRoute.isSinglePoint()) {
            for (Overlay overlay : this.mapView.getOverlays()) {
                if (overlay instanceof RouteMarker) {
                    RouteMarker marker = (RouteMarker)overlay;
                    marker.showInfoWindow();
                }
            }
        }
        // Remove next marker
        if(this.nextWayPointMarker != null) {
            this.nextWayPointMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.nextWayPointMarker);
        }
        // Remove location marker
        if(this.positionMarker != null) {
            this.positionMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

        // Remove previous line
        if(this.distanceLine != null) {
            this.distanceLine.closeInfoWindow();
            this.mapView.getOverlays().remove(this.distanceLine);
        }

        // Remove distance line icon
        if(this.distanceMarker != null){
            this.distanceMarker.closeInfoWindow();
            this.mapView.getOverlays().remove(this.distanceMarker);
        }
		// Hide highlight polyline
		if(this.highlightLine != null) {
			// The highlight is hidden, not removed, so the object clearRoute re-adds stays the
			// same.
			this.highlightLine.setVisible(false);
		}
        // Reset bearing
        this.mapView.setMapOrientation(0f);

        // Adjust map zoom and position
        IMapController mapController = this.mapView.getController();
        // A route with too few points centres on its start at 14.5. Otherwise the map is fitted to
        // the points of all route lines, with the same fallback if building or applying the box
        // fails.
        if(!this.currentRoute.hasEnoughPoints()){
            mapController.animateTo(new GeoPoint(this.currentRoute.getStartPoint().latitude,this.currentRoute.getStartPoint().longitude),14.5d, 600L);
        } else {
            try {
                List<GeoPoint> geoPoints = new ArrayList<>();
                for(Polyline line: this.routeLines){
					geoPoints.addAll(line.getActualPoints());
				}
                // Get zoom level of adjusted bounding box
                this.mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(geoPoints), true, this.quarterWidth);
            } catch (IllegalArgumentException | NullPointerException exception) {
                mapController.animateTo(new GeoPoint(this.currentRoute.getStartPoint().latitude,this.currentRoute.getStartPoint().longitude),14.5d, 600L);
            }
        }
    }

    /**
     * Zooms to the recorded track or to the last position
     */
    @Override
    protected void fitTrack() {
        // Fits the track only once it has at least 5 points, the same count after which
        // showRecordingPosition stops rebuilding the line.
        if(this.trackLine != null && this.trackLine.getActualPoints().size() >= 5) {
            try {
                // The map is turned back to north before fitting, so the fitted box matches the
                // screen axes.
                this.mapView.setMapOrientation(0f,true);
                this.mapView.invalidate();
                this.mapView.zoomToBoundingBox(BoundingBox.fromGeoPoints(this.trackLine.getActualPoints()), true, this.quarterWidth);
            } catch (IllegalArgumentException exception) {
                // If the track cannot be fitted, only the zoom changes to 14.5 and the centre
                // stays where it is.
                this.mapView.getController().zoomTo(14.5d);
            }
        } else {
            // With a short or missing track, the map is cleared and centred on the last stored
            // checkpoint at 14.5, facing north.
            this.clearRoute();
            NavigationCheckpoint navigationCheckpoint = this.preferences.getLastCheckpoint();
            GeoPoint geoPoint = new GeoPoint(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
            this.mapView.getController().animateTo(geoPoint, 14.5d, 600L, 0f);
        }
        // The next showRecordingPosition then starts from an empty point list and rebuilds the line.
        this.trackPoints = null;
    }
}
