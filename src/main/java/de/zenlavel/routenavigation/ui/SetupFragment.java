package de.zenlavel.routenavigation.ui;

import Z6.r_2;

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

import c7.l_2;
import c7.m_2;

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

import org.mapsforge.map.reader.header.MapFileException;
import org.osmdroid.views.MapView;

/**
 * Map fragment that draws routes, tracks, the position and markers on the MapView and keeps them
 * in step with NavigationMode.
 */
public class SetupFragment extends NavigationFragment {

	/**
	 * Marker whose click listener dispatches on the text of marker.y(). Every marker in this
	 * fragment is of this type.
	 */
	public class RouteMarker extends c7.f_2 {
		public RouteMarker(Object relatedObject, MapView mapView) {
			super(mapView);
			this.P(0.5f, 1f);
			this.T(new g7.c_2(LayoutIds.markerInfoWindow, SetupFragment.this.mapView));
			this.U(this.createClickListener());
			this.E(relatedObject);
		}

		private c7.f_2.a_2 createClickListener() {
			return new c7.f_2.a_2() {
				@Override
				public boolean a(c7.f_2 marker, MapView mapView) {
					if (marker.y() != null) {
						NavigationMode navigationMode = NavigationMode.getInstance();
						String tagValue = marker.y().toString();
						// Tags are matched by substring, so any tag containing
						// "markerYourPosition" lands here. A tap only requests a fresh location
						// outside route, record and live modes, but the tap is consumed in every
						// mode.
						if (tagValue.contains("markerYourPosition")) {
							if (!(navigationMode.isMode2() || navigationMode.isMode5() || navigationMode.isMode8())) {
								if (SetupFragment.this.checkLocationEnabled(true)) {
									if (SetupFragment.this.locationClient == null) {
										SetupFragment.this.locationClient = new LocationProvider(Routes.getAppContext());
									}
									SetupFragment.this.locationClient.refreshLocation();
								}
							}
							return true;
						} else if(tagValue.contains("markerDistanceDottedLine")) {
						    MapButtonHandler.showRouteInfo(SetupFragment.this.getActivity(), SetupFragment.this.preferences);
						    return true;
                        } else {
							// Every other marker ends here, including those tagged with a layout
							// id, and returns false so the tap is not consumed.
							marker.Y();
							return false;
						}
					} else {
						marker.Y();
						return false;
					}
				}
			};
		}
	}


	private static final Double MIN_ZOOM = 4.5;
	private static final Double MAX_ZOOM = 20d;
	/**
	 * One seek-bar step across the zoom range: (20 - 4.5) / 200 = 0.0775 levels, so progress 0 to
	 * 200 covers the whole range.
	 */
	private static final Double ZOOM_STEP = (MAX_ZOOM - MIN_ZOOM) / 200;

    private RouteMarker distanceMarker = null;
    private ArrayList<RouteMarker> turnMarkers = new ArrayList<>();
    private ArrayList<l_2> routeLines = new ArrayList<>();
	private ArrayList<l_2> routeOutlines = new ArrayList<>();
    private l_2 trackLine = null;
	private Set<l_2> trackLines = new ArraySet<>();
    private l_2 distanceLine = null;
    private l_2 highlightLine = new l_2();;
	private ArrayList<Z6.f_2> trackPoints = null;
    private RouteMarker nextWayPointMarker, positionMarker;
	private MapView mapView;
	private float touchDownX = 0;
	private float touchDownY = 0;

	/**
	 * Draws a dashed line from the current position to the next point
	 */
	private void drawDistanceLine(NavigationCheckpoint navigationCheckpoint, int color, float width) {
		// Only one distance line exists at a time, so a second call during the same update
		// replaces the first.
		if(distanceLine != null) {
			mapView.getOverlays().remove(distanceLine);
		}
		ArrayList<Z6.f_2> waypoints = new ArrayList<>();
		waypoints.add(
                new Z6.f_2(navigationCheckpoint.getLatitude(),
						navigationCheckpoint.getLongitude())
        );
		waypoints.add(new Z6.f_2(navigationCheckpoint.getSnappedLatLng().latitude, navigationCheckpoint.getSnappedLatLng().longitude)
		);
		distanceLine = new l_2();
		distanceLine.Y(waypoints);
		distanceLine.P().setStrokeWidth(width);
		distanceLine.P().setColor(color);
		// 10 px dash followed by a 15 px gap.
		distanceLine.P().setPathEffect(new DashPathEffect(new float[]{10, 15}, 0));
		mapView.getOverlays().add(distanceLine);
		distanceLine.Z(true);
        if(distanceMarker != null) {
            distanceMarker.x();
            mapView.getOverlays().remove(distanceMarker);
        }
        // The label marker is skipped in picture-in-picture mode and when there is no next point.
        // The line itself is drawn either way.
        if (navigationCheckpoint.isRouteLeft() && !getActivity().isInPictureInPictureMode()) {
            Drawable icon = createMarkerIcon(getActivity().getLayoutInflater().inflate(LayoutIds.markerDistance, null),
                    navigationCheckpoint.getDistanceToRouteText());
            Z6.a_2 boundingBox = distanceLine.N();
            distanceMarker = new RouteMarker(LayoutIds.markerDistance, mapView);
            distanceMarker.V(boundingBox.j());
            distanceMarker.F(navigationCheckpoint.getDistanceToRouteText());
            distanceMarker.S(icon);
            // The click listener matches this text to open the distance dialog instead of treating
            // the tap as an ordinary marker tap.
            distanceMarker.E("markerDistanceDottedLine");
            mapView.getOverlays().add(distanceMarker);
            distanceMarker.X(true);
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

        Annotation annotation = Annotation.parse(navigationCheckpoint.getLabel());
        MapUiUtils.updateTurnArrow((MainActivity)getActivity(), annotation);
        // Draw highlight
		if(this.preferences.isDetailEnabled() && this.currentRoute != null) {
            float width = this.locationHelper.getLineWidth();
            width = width * 2.2f;
            List<Z6.f_2> waypoints = new ArrayList<>();
			for (int i = navigationCheckpoint.getSegmentStartIndex(); i <= navigationCheckpoint.getSegmentEndIndex(); i++) {
				Route.Coordinate point = this.currentRoute.getPoint(i);
                if (point != null) {
                    Z6.f_2 geoPoint = new Z6.f_2(point.getLatitude(), point.getLongitude());
                    waypoints.add(geoPoint);
                }
			}

            this.highlightLine = new l_2();
			this.highlightLine.Y(waypoints);
            this.highlightLine.P().setStrokeWidth(width);
            this.highlightLine.P().setStrokeJoin(Paint.Join.ROUND);
            this.highlightLine.P().setStrokeCap(Paint.Cap.ROUND);
            this.highlightLine.P().setColor(getResources().getColor(ColorIds.highlightRoute, null));
            mapView.getOverlays().add(0, this.highlightLine);
			this.highlightLine.Z(true);
        }
    }

	/**
	 * Renders the distance view into a drawable
	 */
	private Drawable createMarkerIcon(View view, String distance) {
		// Write distance to view
        TextView distanceText = view.findViewById(IdIds.distanceText);
        distanceText.setText(distance);
        // Transform layout into drawable
        view.setDrawingCacheEnabled(true);
        // UNSPECIFIED lets the layout take its natural size. Measure and layout must both run
        // before the drawing cache is built, or the bitmap has no size.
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
        // Each file is tested alone with the default theme. Only files for which a provider can be
        // built are kept, in input order. Empty input yields an empty array.
        for (int i=0; i<mapFiles.length; i++) {
            V6.h_2 rendererTest = createMapTileProvider(new File[]{mapFiles[i]}, Routes.getAppContext(),
                    "default.xml", "mf-default");
            if(rendererTest != null) {
                validFileList.add(mapFiles[i]);
            }
        }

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

		c7.a_2 compassOverlay = new c7.a_2(getActivity());
		this.mapView.getOverlays().add(compassOverlay);

		// Add scale bar
        m_2 scaleBarOverlay = new m_2(mapView);
        // Same placement as forwardRefresh but without its bottom offset: 60 dp across, top offset
        // plus 20 dp down.
        scaleBarOverlay.N(MapUiUtils.dpToPx(60), MapUiUtils.getStatusBarHeight() + MapUiUtils.dpToPx(20));
        scaleBarOverlay.K(false);
        scaleBarOverlay.L(true);
        scaleBarOverlay.M(2);
        scaleBarOverlay.C().setColor(getResources().getColor(ColorIds.scaleBar, null));
        Paint textPaint = scaleBarOverlay.H();
        textPaint.setTextSize(36f);
        textPaint.setColor(getResources().getColor(ColorIds.scaleBar, null));
        this.mapView.getOverlays().add(scaleBarOverlay);

        // Apply unit system to the scale bar
        this.onLocationRefresh();

        // Initialize progress poller
        AppState.setLastVoiceTime(System.currentTimeMillis());
        ProgressPoller progressPoller = new ProgressPoller();
        progressPoller.start();

		// Add user interaction handlers
        f7.b_2 myLocationNewOverlay = new f7.b_2(this.mapView) {
		    @Override
		    public void a(float orientation) {
		        long timestamp = System.currentTimeMillis();
		        // Changes are forwarded inside the debounce window. Outside it they are forwarded
		        // only beyond 4.5 in either direction. Smaller changes are dropped and do not
		        // refresh the stop time.
		        if(AppState.isWithinDebounce(timestamp)){
		            AppState.setLastStopTime(timestamp);
		            super.a(orientation);
                } else if (orientation > 4.5f || orientation < -4.5f) {
                    AppState.setLastStopTime(timestamp);
                    super.a(orientation);
                }
            }
        };

        myLocationNewOverlay.w(true);
        this.mapView.getOverlays().add(myLocationNewOverlay);
        S6.a_2 locationHandler = new S6.a_2() {

            @Override
            public boolean a(Z6.f_2 p) {
                NavigationMode navigationMode = NavigationMode.getInstance();
                AlertFeedback alertFeedback = new AlertFeedback();

                // Live mode falls through and returns false with no feedback. The handled active
                // modes are route and record.
                if (!navigationMode.isMode0() && !navigationMode.isMode1() && !navigationMode.isMode4() && !navigationMode.isMode7()) {
                    if (navigationMode.isMode2() || navigationMode.isMode5()) {
                        alertFeedback.scheduleVibration(AlertFeedback.tickPattern);
                        Dialogs.showPointActionsDialog(SetupFragment.this, p.c(), p.b());
                        if (checkLocationEnabled(true)) {
                            if (locationClient == null) {
                                locationClient = new LocationProvider(Routes.getAppContext());
                            }
                            Location location = locationClient.getCurrentLocation();
                            // The toast needs both a last location and a valid tapped coordinate.
                            // Otherwise only the dialog is shown.
                            if (location != null) {
                                LatLng startLoc = new LatLng(location.getLatitude(), location.getLongitude());
                                if(ClipboardHelper.copyPosition(p.c(), p.b())) {
                                    float distance = GeoDataService.distanceBetweenLatLngs(
                                        startLoc,
                                        new LatLng(p.c(), p.b())
                                    );
                                    String formattedDistance = Routes.getAppContext().getString(StringIds.pointSelected) + "\n" +
                                        Routes.getAppContext().getString(StringIds.distanceLabel) + " " +
                                        DistanceFormatter.format(distance);
                                    Toast.makeText(Routes.getAppContext(), formattedDistance, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                        return false;
                    }

                } else {
                    Dialogs.showPointActionsDialog(SetupFragment.this, p.c(), p.b());
                    alertFeedback.scheduleVibration(AlertFeedback.tickPattern);
                    return false;
                }

                return false;
            }

            @Override
            public boolean b(Z6.f_2 p) {
                return false;
            }

        };

        c7.e_2 mapEventsOverlay = new c7.e_2(locationHandler);
        this.mapView.getOverlays().add(mapEventsOverlay);

        S6.b_2 zoomHandler = new S6.b_2() {

            @Override
            public boolean a(S6.d_2 event) {
                if(!AppState.isStopRequested()){
                    // This is the inverse of updateWaypoint. Level 12.25 gives (12.25 - 4.5) /
                    // 0.0775 = 100 and progress 200 - 100 = 100. Level 20 gives progress 0 and
                    // level 4.5 gives 200. Levels outside the range are clamped below.
                    int zoomIndex = (int) ((event.a()- MIN_ZOOM)/ZOOM_STEP);
                    int zoom = 200 - zoomIndex;
                    if(zoom < 0){
                        zoom = 0;
                    } else if (zoom > 200){
                        zoom = 200;
                    }
                    VerticalSeekBar volumeBar = Routes.getMainActivity().findViewById(IdIds.zoomSeekBar);
                    volumeBar.setProgressAndThumb(zoom);
                }
                NavigationMode navigationMode = NavigationMode.getInstance();
                // Record and default modes never swap the route lines.
                if(!navigationMode.isMode5() && !navigationMode.isMode0()){
                    double zoom = mapView.getZoomLevelDouble();
                    // Hide open route when enough zoom
                    if (zoom > 17d && routeLines != null && routeLines.size() > 0) {
                        for (l_2 line : routeLines) {
                            line.Z(false);
                        }
                        for(l_2 line: routeOutlines) {
							line.Z(true);
						}
						if(preferences.isDetailEnabled()) {
							for (c7.f_2 marker : turnMarkers) {
								marker.X(true);
							}
						}

                    }

                    // Show open route when little zoom
                    if (zoom <= 17d && routeLines != null && routeLines.size() > 0) {
                        for (l_2 line : routeLines) {
                            line.Z(true);
                        }
						for(l_2 line: routeOutlines) {
							line.Z(false);
						}
						for(RouteMarker marker: turnMarkers) {
							marker.x();
							marker.X(false);
						}
                    }
                }

                return false;
            }

            @Override
            public boolean b(S6.c_2 event) {
                MapUiUtils.setLocateRotation(mapView.getMapOrientation());

                if (positionMarker != null) {
                    if (getNextPoint() != null) {
                        MapUiUtils.setFollowIcon(true);
                    } else {
                        MapUiUtils.setFollowIcon(false);
                    }
                }

                return false;
            }
        };

        this.mapView.m(zoomHandler);

        mapView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch event, moves included, calls startLocationUpdates.
				startLocationUpdates();
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN) {
                	touchDownX = event.getX();
                	touchDownY = event.getY();
				} else if (action == MotionEvent.ACTION_UP) {
					touchDownX = 0f;
					touchDownY = 0f;
				} else if (action == MotionEvent.ACTION_MOVE) {
					double movedDistanceX = touchDownX - event.getX();
					double movedDistanceY = touchDownY - event.getY();
					// The threshold is more than 20 px on either axis from the down position.
					boolean movedHorizontally = movedDistanceX > 0 ? movedDistanceX > 20 : movedDistanceX < -20;
					boolean movedVertically = movedDistanceY > 0 ? movedDistanceY > 20 : movedDistanceY < -20;
                	if(movedHorizontally || movedVertically) {
						// Stop following position
						NavigationMode navigationMode = NavigationMode.getInstance();
						// A drag stops following only in route, live and record modes. The center
						// button is hidden after any drag.
						if (navigationMode.isMode2() || navigationMode.isMode8() || navigationMode.isMode5()) {
							setMapFollowing(false);
							// Show recenter button when following position is disabled
							MapUiUtils.showBubbleLayout((MainActivity) getActivity(), updating);
						} else if (navigationMode.isMode0() || navigationMode.isMode1()) {
							// Do nothing, not moving the map is in default mode
						} else if (navigationMode.isMode4()) {
							// Do nothing, not moving the map is in setup mode
						}
						// Hide center button
						MapUiUtils.setFollowIcon(false);
					}
				}
				return false;
			}
		});

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Get cache folder
        File osmdroidBasePath = LocalFileStorageService.getStorageFile("osmdroid", null);
        R6.a_2.a().q(osmdroidBasePath);
        R6.a_2.a().o(this.getContext().getPackageName());

        // Manage map tile speed
        R6.a_2.a().z((short) 2);
        R6.a_2.a().f((short) 10);
        U6.c_2.n(getActivity().getApplication());

        return inflater.inflate(LayoutIds.fragmentMap, container, false);
	}

	/**
	 * Applies the chosen unit system to the scale bar
	 */
    @Override
    public void onLocationRefresh() {
        for (c7.g_2 overlay: mapView.getOverlays()) {
            if (overlay instanceof m_2) {
            	SharedPreferencesEditor setting = new SharedPreferencesEditor();
            	m_2 unitChangeSetting = (m_2)overlay;
                if (setting.isImperial()) {
                	unitChangeSetting.O(m_2.b_2.imperial);
                } else {
					unitChangeSetting.O(m_2.b_2.metric);
                }
            }
        }
    }

	@Override
  public void onDestroy()
  {
    super.onDestroy();
    this.mapView.B();
      this.mapView.getTileProvider().f();
  }

  @Override
  public void onPause()
  {
    super.onPause();
    this.mapView.C();
  }

    /**
     * Draw the checkpoint as marker on the map
     *
     * @param navigationCheckpoint
     */
    public void addCurrentMarker(NavigationCheckpoint navigationCheckpoint) {
        if(this.mapView != null){
            int markerColor = getResources().getColor(ColorIds.checkpointMarker, null);
            // Open routes tint the marker with the user's line color. Otherwise it takes the
            // checkpoint color.
            if (this.currentRoute != null && this.currentRoute.isSinglePoint()) {
                markerColor = this.locationHelper.getLineColor();
            }
            Drawable markerIcon = getResources().getDrawable(DrawableIds.checkpointMarker, null);
            markerIcon.setTint(markerColor);
            c7.f_2 waypointMarker = new RouteMarker(LayoutIds.markerDistance, mapView);
            waypointMarker.V(new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));
            waypointMarker.S(markerIcon);
            waypointMarker.T(null);
            waypointMarker.X(true);
            if (this.mapView != null) {
                this.mapView.getOverlays().add(waypointMarker);
            }
        }
    }

	public void addTurnMarker(Route.Waypoint selectedWaypoint) {
		RouteMarker turnMarker = new RouteMarker("markerTurningInstruction", this.mapView);
		try {
			turnMarker.V(new Z6.f_2(
					selectedWaypoint.getLatLng().latitude,
					selectedWaypoint.getLatLng().longitude
			));
			turnMarker.S(getResources().getDrawable(DrawableIds.turnMarker, null));
			// Labels other than "LEFT" and "RIGHT" give an empty title.
			String markerTitle ="";
			if(selectedWaypoint.getName().equals("LEFT")) {
				markerTitle = this.getActivity().getString(StringIds.turnLeft);
			} else if(selectedWaypoint.getName().equals("RIGHT")) {
				markerTitle = this.getActivity().getString(StringIds.turnRight);
			}
			turnMarker.F(markerTitle.toUpperCase());
			turnMarker.W(0f);
			turnMarker.P(0.5f, 0.5f);
			turnMarker.X(false);
			if (this.mapView != null) {
				this.mapView.getOverlays().add(turnMarker);
			}
			this.turnMarkers.add(turnMarker);
		} catch (IllegalArgumentException e) {
			AnalyticsTracker.recordException2(e);
		}
    }

	/**
	 * Returns the adjusted zoom when a route is loaded
	 * @return
	 */
	protected float getRouteZoom() {
        switch (preferences.getTravelModeSetting()) {
            case "USER":
                // -1 is a sentinel meaning keep the user's zoom. Callers test !(zoom > 0), which
                // also catches NaN, and fall back to the current level or to 18.8.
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
        this.mapView.D();
		
		// Start location updates
        this.startLocationUpdates();

        NavigationMode navigationMode = NavigationMode.getInstance();

        // In record mode the recorded checkpoints are reloaded as track points.
        if (navigationMode != null && navigationMode.isMode5()) {
            RecordedRoute recordedRoute = RecordedRoute.getCurrent();
            this.applyPlace(recordedRoute);
        }
    }

    /**
	 * Shows the position marker before a route is started
	 * @param navigationCheckpoint
	 */
	protected void showStartMarker(NavigationCheckpoint navigationCheckpoint) {

        // With no displayed waypoints the map is reset first. Otherwise existing overlays stay and
        // the new marker is added on top.
        if(this.preferences.getRoutes().size() == 0) {
            this.clearRoute();
        }

        // Hide button from center selection
        MapUiUtils.showMapMode((MainActivity)getActivity());

        // Add position marker
        positionMarker = new RouteMarker("markerYourPosition", this.mapView);
        this.positionMarker.V(new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));
        this.positionMarker.S(getResources().getDrawable(DrawableIds.positionMarker, null));
        this.positionMarker.F(this.getString(StringIds.yourPosition).trim());
        this.positionMarker.X(true);
        this.positionMarker.Y();
        this.mapView.getOverlays().add(this.positionMarker);

        O6.b_2 mapController = this.mapView.getController();
        Z6.f_2 startPoint = new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
        boolean elevationMapAvailability = MapStyles.isMapfOrElevationLayer(this.preferences.getMapType());
        boolean isDefaultRequired = LocalFileStorageService.needsDefaultMap();
        // With an offline theme and empty map storage, the map zooms out to 5 and the download
        // dialog is offered. Otherwise the current level is kept.
        if(elevationMapAvailability && isDefaultRequired) {
            mapController.h(startPoint, 5d, 600L);
            Dialogs.showPermissionStatusDialog(this.getActivity());
        } else {
            mapController.h(startPoint, this.mapView.getZoomLevelDouble(), 600L);
        }
    }
	
	/**
	 * Adds a way point marker
	 * @param waypoint
	 */
	@Override
	public void showRouteItem(Route.Waypoint waypoint) {
        if(this.mapView != null && waypoint.getLatLng() != null){

            RouteMarker m = new RouteMarker("markerWayPoint", this.mapView);
            m.V(new Z6.f_2(waypoint.getLatLng().latitude, waypoint.getLatLng().longitude));

            // Add icon marker
            Drawable amenityDrawable = getResources().getDrawable(DrawableIds.wayPointMarker, null);
            m.S(amenityDrawable);

            // Add text marker
            m.F(waypoint.getName());

            m.W(60f);

            m.X(true);
            this.mapView.getOverlays().add(m);
        }
	}

	/**
	 * @param geoData
	 * @param adjustPosition
	 */
	@Override
	public void showRoutePoints(ArrayList<Route.Waypoint> geoData, boolean adjustPosition) {
        ArrayList<Z6.f_2> geoPoints = new ArrayList<>();
        for (Route.Waypoint waypoint: geoData) {
            showRouteItem(waypoint);
            geoPoints.add(new Z6.f_2(waypoint.getLatLng().latitude, waypoint.getLatLng().longitude));
        }
        // Save displayed waypoints
        ArrayList<Route.Waypoint> displayedWaypoints = this.preferences.getRoutes();
        // Appended to the stored list, so calling twice with the same data stores duplicates.
        displayedWaypoints.addAll(geoData);
        this.preferences.setRoutes(displayedWaypoints);
        // Adjust map position
        if(adjustPosition) {
            try {
                this.mapView.U(Z6.a_2.d(geoPoints), true, this.quarterWidth);
            } catch (IllegalArgumentException e) {
                // If the bounding box cannot be built, the map centers on the first point at 14.5.
                // With empty input the map is left as it is.
                if(geoData.size() > 0) {
                    this.mapView.getController().h(geoPoints.get(0), 14.5d, 600L);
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
		// Looks up the map view on first use. Once it is set this does nothing, so calling
		// clearRoute from the layout listener registers no further listener.
		this.initMapView(getView());
		if(this.mapView != null){
			g7.b_2.b(this.mapView);
			// Every overlay is removed; setupMap then rebuilds the compass, scale bar, location
			// and event overlays.
			this.mapView.getOverlays().clear();
			// The lines and markers of the route before go with their overlays.
			this.routeLines.clear();
			this.routeOutlines.clear();
			this.turnMarkers.clear();
			this.mapView.K(0f, true);
			this.mapView.setMinZoomLevel(MIN_ZOOM);
			this.mapView.setMaxZoomLevel(MAX_ZOOM);
			this.setupMap();
			this.mapView.invalidate();
            // Add again
            this.mapView.getOverlays().add(0, this.highlightLine);
            this.mapView.setFlingEnabled(false);
            this.mapView.getController().b(14.5d, 0L);
		}
    }

	/**
	 * Adjust map position according current loading and current selected progress
	 * @param currentCount
	 * @param coordinates
	 */
	@Override
	public void updateWaypoint(int currentCount, Route.Coordinate coordinates) {
		View mapView = this.mapView;
		O6.b_2 mapController = ((MapView) mapView).getController();
        mapController.e(true);
		// Progress 200 maps to MIN_ZOOM and 0 maps to MAX_ZOOM. For example, currentCount 100
		// gives 4.5 + 0.0775 * 100 = 12.25. Keep this the exact inverse of the zoom handler's
		// mapping, or the seek bar and the map drift apart.
		double zoom = MIN_ZOOM + ZOOM_STEP*(200 - currentCount);
		Z6.f_2 geoPoint = new Z6.f_2(coordinates.getLatitude(), coordinates.getLongitude());
		mapController.j(zoom);
        mapController.f(geoPoint);
	}

	/**
	 * Looks up the map view once and registers its layout listener
	 */
	protected void initMapView(View view) {
		if (this.mapView == null)
        {
            this.mapView = view.findViewById(IdIds.mapView);
            // Each time this listener fires, the map is reset and the theme and navigation state
            // are applied again.
            this.mapView.n(new MapView.f_2()
            {
                @Override
                public void a(View v, int left, int top, int right, int bottom)
                {
                    // Adjust pin size
                    R6.c_2 config = R6.a_2.a();
                    config.k((short) (config.w() * 1.5));

					clearRoute();
					// Add multi finger rotation handler
		        	mapView.setMultiTouchControls(true);
                    mapView.getZoomController().q(org.osmdroid.views.a_2.f_2.NEVER);
                    String mapTheme = preferences.getMapType();
                    showMessage(mapTheme);
					refreshNavigationState();

                }
            });
            this.mapView.setFlingEnabled(false);

            Drawable scaleIndicator = this.getContext().getResources().getDrawable(DrawableIds.tileLoading, null);
            this.mapView.getTileProvider().v(scaleIndicator);

		}
	}

	/**
	 * Returns the map center
	 * @return
	 */
    @Override
    public Route.Coordinate getSelectedPoint() {
        O6.a_2 mapCenter = this.mapView.getMapCenter();
        // Altitude is always 0.
        return new Route.Coordinate(mapCenter.c(), mapCenter.b(), 0.0);
    }

	/**
	 * Saves the current map image for a pending snapshot request
	 */
    public void saveMapSnapshot() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // Runs 1200 ms later on the main thread. The pending alarm is read when it runs, so a
        // request cleared in between saves nothing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppState.getPendingAlarm() == null) return;
                if (AppState.getPendingAlarm().isDue()) {
                    // Refresh bitmap cache
                    boolean current = mapView.isDrawingCacheEnabled();
                    mapView.setDrawingCacheEnabled(true);
                    Bitmap cachedMap = mapView.getDrawingCache(true);

                    LocalFileStorageService.saveThumbnail(AppState.getPendingAlarm().getName(), AppState.getPendingAlarm().getTime(), cachedMap);
                    // Restores the drawing-cache setting that was in place before.
                    mapView.setDrawingCacheEnabled(current);
                }
            }
        }, 1200L);

    }

	/**
	 * Show navigationCheckpoint in map during route navigation
	 * @param navigationCheckpoint
	 */
	@Override
	protected void showPosition(NavigationCheckpoint navigationCheckpoint) {

		boolean isIconVariant = preferences.isMapRotation();

		// Remove previous distance line
		if(this.distanceLine != null) {
			mapView.getOverlays().remove(this.distanceLine);
		}

		// Remove distance line icon
        if(this.distanceMarker != null){
            this.distanceMarker.N(this.mapView);
        }

		// Draw distance line
		if(navigationCheckpoint.getDistanceToRoute() > 7f) {
            // When the checkpoint also has a next point, the later drawDistanceLine call below
            // replaces this line. Only the accent line of width 10 then remains.
            drawDistanceLine(navigationCheckpoint, getResources().getColor(ColorIds.distanceLineFar, null), 8f);
        }

        // Remove previous next link marker
        if(this.nextWayPointMarker != null) {
            this.nextWayPointMarker.x();
            this.mapView.getOverlays().remove(this.nextWayPointMarker);
        }

		// Display route from navigationCheckpoint when available
		if (navigationCheckpoint.isRouteLeft()) {
			// Add next link marker
			nextWayPointMarker = new RouteMarker("markerNextWayPoint", this.mapView);
			nextWayPointMarker.V(new Z6.f_2(navigationCheckpoint.getSnappedLatLng().latitude,
							navigationCheckpoint.getSnappedLatLng().longitude)
			);
			nextWayPointMarker.F(this.getString(StringIds.nextWayPoint));
			nextWayPointMarker.S(getResources().getDrawable(DrawableIds.destinationMarker, null));
			this.mapView.getOverlays().add(nextWayPointMarker);
            nextWayPointMarker.X(true);
            if(getActivity().isInPictureInPictureMode()){
                // Close all info windows in pip mode
                g7.b_2.b(this.mapView);
            }else {
                nextWayPointMarker.Y();
            }

			// Hide annotation
            MapUiUtils.updateTurnArrow((MainActivity)getActivity(), null);

			// Draw distance line to next step
            drawDistanceLine(navigationCheckpoint, getResources().getColor(ColorIds.accent, null), 10f);

		}

		// Add marker for recorded checkpoints
		if(navigationCheckpoint.isValid()) {
            // Checkpoints without a next point get a marker only on open routes. Checkpoints with
            // one always get a marker.
            if (!navigationCheckpoint.isRouteLeft()) {
                if (this.currentRoute != null && this.currentRoute.isSinglePoint()) {
                    this.addCurrentMarker(navigationCheckpoint);
                }
            } else {
				this.addCurrentMarker(navigationCheckpoint);
			}
		}

        Z6.f_2 userLocation = new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());

        O6.b_2 mapController = mapView.getController();
        double zoom = this.getRouteZoom();
        // A non-positive value (the "USER" profile) keeps the current map level.
        if(! (zoom > 0)) {
            zoom = mapView.getZoomLevelDouble();
        }

		// Move the map only when following the position
		if (isMapFollowing() && isUpdateDue()) {
			// With map rotation on, the bearing goes to the camera call and the marker below gets
			// 0. Otherwise the camera call gets 0 and the marker gets the bearing. Changing one
			// branch without the other applies the bearing twice or not at all.
			if(isIconVariant) {
				float bearing = GeoDataService.roundBearingTo5Degrees(navigationCheckpoint.getBearing());
				mapController.d(userLocation, zoom, 600L, bearing);
			} else {
				mapController.d(userLocation, zoom, 600L, 0f);
			}
		}

        // Remove previous location marker
        if(this.positionMarker != null) {
            this.positionMarker.x();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

		// Add current position marker
		positionMarker = new RouteMarker("markerYourPosition", this.mapView);
		positionMarker.V(userLocation);
        positionMarker.F(getString(StringIds.yourPosition));
		if(NavigationMode.getInstance().isMode8()) {
			positionMarker.S(getResources().getDrawable(DrawableIds.positionMarker, null));
		} else if (NavigationMode.getInstance().isMode2()) {
			positionMarker.S(getResources().getDrawable(DrawableIds.navigationArrow, null));
			positionMarker.P(0.5f,0.5f);
		}

		// Rotate the marker by the bearing unless the map itself is rotated
		if(isMapFollowing()) {
			if (isIconVariant) {
				positionMarker.W(0f);
			} else {
				positionMarker.W(GeoDataService.roundBearingTo5Degrees(
					navigationCheckpoint.getBearing()
				));
			}
		} else {
			positionMarker.W(GeoDataService.roundBearingTo5Degrees(
					navigationCheckpoint.getBearing()
			));
			positionMarker.R(true);
		}
		positionMarker.X(true);
		this.mapView.getOverlays().add(positionMarker);

		this.mapView.invalidate();
		// The section highlight is redrawn only below a route distance of 50. Otherwise the
		// previous highlight stays as it was.
		if(navigationCheckpoint.getDistanceToRoute() < 50f) {
            this.drawHighlightRoute(navigationCheckpoint);
		}
	}

    /**
     * Show the recorded track and the current position
     * @param loggedCheckpoint
     */
    @Override
    protected void showLastPosition(NavigationCheckpoint loggedCheckpoint) {
        if(loggedCheckpoint == null) {
            return;
        }
        if(this.trackPoints == null) {
            this.trackPoints = new ArrayList<>();
        }
        boolean isIconVariant = preferences.isMapRotation();
        Z6.f_2 userLocation = new Z6.f_2(loggedCheckpoint.getLatitude(), loggedCheckpoint.getLongitude());
        // Create track line
		if(this.trackLine == null || this.trackPoints.size() < 5) {
			this.mapView.getOverlays().remove(this.trackLine);
			float width = this.locationHelper.getLineWidth();
			int color = this.locationHelper.getLineColor();

			this.trackLine = new l_2();
			this.trackLine.P().setStrokeWidth(width);
			this.trackLine.P().setColor(color);
			this.trackLine.P().setStrokeJoin(Paint.Join.ROUND);
			this.trackLine.P().setStrokeCap(Paint.Cap.ROUND);
			if(this.trackPoints.size() > 0) {
				this.trackLine.Y(this.trackPoints);
			}

			this.trackLine.G(userLocation);
			this.mapView.getOverlays().add(this.trackLine);
			this.trackLine.Z(true);
		}

        // Add point to route only if marked as record
        if(loggedCheckpoint.isValid()) {
            // Recorded points are kept. Other points go only into a copy below, so the next update
            // drops them again and the line simply ends at the latest position.
            this.trackPoints.add(userLocation);
			this.trackLine.Y(this.trackPoints);
			this.trackLine.Z(true);

        } else {
            // Just display this point, don't calculate it to the route
            List<Z6.f_2> tmpPoints = new ArrayList<>();
			tmpPoints.addAll(this.trackPoints);
            tmpPoints.add(userLocation);
			this.trackLine.Y(tmpPoints);
			this.trackLine.Z(true);
        }
		// Remove other lines if any
		this.trackLines.add(this.trackLine);
        if(this.trackLines.size() > 1){
			for(l_2 polyline: this.trackLines){
				if(polyline != this.trackLine && polyline != null) {
					this.mapView.getOverlays().remove(polyline);
					this.trackLines.remove(polyline);
				}

			}
		}

        // Update userLocation in map
        double zoom;
        O6.b_2 mapController = mapView.getController();
        zoom = this.getRouteZoom();
        if(! (zoom > 0)) {
            zoom = mapView.getZoomLevelDouble();
        }

		// Move the map only when following the position
		if (isMapFollowing() && isUpdateDue()) {
			if(isIconVariant) {
				float bearing = GeoDataService.roundBearingTo5Degrees(loggedCheckpoint.getBearing());
				mapController.d(userLocation, zoom, 600L, bearing);
			} else {
				mapController.d(userLocation, zoom, 600L, 0f);
			}
		}


        // Add current position marker
        if(this.positionMarker != null) {
            this.positionMarker.x();
            this.mapView.getOverlays().remove(this.positionMarker);
        }
        this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);
        this.positionMarker.V(userLocation);
        this.positionMarker.S(getResources().getDrawable(DrawableIds.trackPosition, null));
        this.positionMarker.F(this.getString(StringIds.yourPosition).trim());
        this.positionMarker.P(0.5f,0.5f);

        // Rotate the marker by the bearing unless the map itself is rotated
        if(isMapFollowing()) {
			if (isIconVariant) {
				this.positionMarker.W(0f);
			} else {
				this.positionMarker.W(GeoDataService.roundBearingTo5Degrees(loggedCheckpoint.getBearing()));
			}
		} else {
        	this.positionMarker.W(GeoDataService.roundBearingTo5Degrees(loggedCheckpoint.getBearing()));
        	this.positionMarker.R(true);
		}
        this.positionMarker.X(true);
        this.mapView.getOverlays().add(this.positionMarker);

        this.mapView.invalidate();
    }

    /**
     * Returns the position marker's coordinate when it lies closer to the map center
     * than a point right of the center
     * @return
     */
    @Override
    public Route.Coordinate getNextPoint() {
        if(this.mapView != null && this.positionMarker != null) {
            // Get reference position from view
            int x = (int) (this.mapView.getWidth()/20*11f);
            int y = this.mapView.getHeight()/2;
            O6.a_2 actualMapPosition = this.mapView.getProjection_2().f(x, y);
            Z6.f_2 startPoint = new Z6.f_2(actualMapPosition.c(), actualMapPosition.b());
            Z6.f_2 userPoint = this.getSelectedPoint().toGeoPoint();
            float distance = GeoDataService.distanceBetweenWaypoints(userPoint, startPoint);
            float positionDistance = GeoDataService.distanceBetweenWaypoints(userPoint, this.positionMarker.I());
            // The marker counts as near the center only when it is closer to the map center than
            // the reference point is. Otherwise this returns null, and the zoom handler then hides
            // the center button.
            if(positionDistance < distance) {
                return new Route.Coordinate(
                        this.positionMarker.I().c(),
                        this.positionMarker.I().b(),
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
        float width = this.locationHelper.getLineWidth();
        int color = this.locationHelper.getLineColor();
		this.currentRoute = route;
        Z6.f_2 userLocation;
        // Prefers the shown position marker. Without one, a stored last checkpoint is required.
        if(this.positionMarker != null) {
			userLocation = this.positionMarker.I();
		} else {
			NavigationCheckpoint navigationCheckpoint = this.preferences.getRouteSettings();
			userLocation = new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
		}

		// Determine distance start to end
		float distanceStartEnd = 1000f;
		boolean isDistantToStart = distanceStartEnd < GeoDataService.distanceBetweenWaypoints(
				userLocation,
				new Z6.f_2(route.getStartPoint().latitude,route.getStartPoint().longitude)
		);
		boolean isDistantToEnd = distanceStartEnd < GeoDataService.distanceBetweenWaypoints(
				userLocation,
				new Z6.f_2(route.getEndPoint().latitude,route.getEndPoint().longitude)
		);
		// Show position marker when far from start and end
		if(isDistantToStart && isDistantToEnd) {

			// Add current position marker
			this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);

			this.positionMarker.V(userLocation);
			this.positionMarker.S(getResources().getDrawable(DrawableIds.positionMarker, null));
			this.positionMarker.F(this.getString(StringIds.yourPosition).trim());

			this.positionMarker.X(true);
			this.positionMarker.Y();
			this.mapView.getOverlays().add(positionMarker);
		}

		ArrayList<Z6.f_2> lineCoordinates = new ArrayList<>();
		// Add route lines for sections
		for (ArrayList<Route.Coordinate> coordinates: route.getGroups()){
			// Each section gets its own plain line and its own outline. lineCoordinates gathers
			// the points of all sections for the final bounding box.
			ArrayList<Z6.f_2> geoPoints = new ArrayList<>();
			for (int i = 0; i < coordinates.size(); i++) {
                Route.Coordinate point = coordinates.get(i);
                Z6.f_2 geoPoint = new Z6.f_2(point.getLatitude(), point.getLongitude());
                geoPoints.add(geoPoint);
                lineCoordinates.add(geoPoint);
            }

			// Showing route
			l_2 line = new l_2();
			line.Y(geoPoints);
			line.P().setStrokeWidth(width);
			line.P().setStrokeJoin(Paint.Join.ROUND);
			line.P().setStrokeCap(Paint.Cap.ROUND);
			line.P().setColor(color);
			this.mapView.getOverlays().add(line);
			line.Z(true);
            this.routeLines.add(line);

			// Arrow milestones along the route
			Paint paint = new Paint();
			paint.setColor(this.getResources().getColor(ColorIds.routeArrow, null));
			paint.setStrokeWidth(7f);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);
			Path path = new Path();
			// Arrow shape in pixels around the anchor: a head with its point at y 15 and 16 wide
			// at y 0, then a shaft 2 wide there, widening to 4 at y -23.
			path.moveTo(0, 15);
			path.lineTo(-8, 0);
			path.lineTo(-1, 0);
			path.lineTo(-2, -23);
			path.lineTo(2, -23);
			path.lineTo(1, 0);
			path.lineTo(8, 0);
			path.close();
			List<h7.c_2> outlineMarker = new ArrayList<>();
			outlineMarker.add(
					new h7.c_2(
					    new h7.e_2(800, 800),
						new h7.d_2(-90, true, path, paint)
			));

			l_2 polylineOutline = new l_2();
            polylineOutline.Y(geoPoints);
			polylineOutline.P().setStrokeWidth(width);
            polylineOutline.P().setStrokeJoin(Paint.Join.ROUND);
            polylineOutline.P().setStrokeCap(Paint.Cap.ROUND);
            polylineOutline.P().setColor(color);
            polylineOutline.X(outlineMarker);

            this.mapView.getOverlays().add(polylineOutline);
            // Outlines start in the opposite state to the plain lines. The zoom handler swaps both
            // sets at level 17.
            polylineOutline.Z(false);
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
            for (Route.Waypoint turnMarker : route.getHints()) {
                addTurnMarker(turnMarker);
            }
        }

		// Add confirmed waypoints
        SharedPreferencesEditor setting = new SharedPreferencesEditor();
		List<Route.Waypoint> displaWaypoint = setting.getRoutes();
        if (displaWaypoint != null) {
            for (Route.Waypoint point : displaWaypoint) {
                showRouteItem(point);
            }
        }

		// Add past route points in case in route mode
        if (NavigationMode.getInstance().isMode2()) {
            RecordedRoute recordedRoute = RecordedRoute.getCurrent();
            if (recordedRoute != null) {
                for (NavigationCheckpoint navigationCheckpoint : recordedRoute.getCheckpoints()) {
                    if (navigationCheckpoint.isRouteLeft()) {
                        this.addCurrentMarker(navigationCheckpoint);
                    }
                }
            }
        }

		if(route.isSinglePoint()) {
			// Destination point marker
			RouteMarker endMarker = new RouteMarker("markerRouteEnd", this.mapView);
			endMarker.V(new Z6.f_2(route.getEndPoint().latitude, route.getEndPoint().longitude));
			endMarker.S(this.getResources().getDrawable(DrawableIds.destinationMarker, null));
			endMarker.F(route.getName());
			endMarker.W(0f);
			// Show info window
			endMarker.Y();
			endMarker.X(true);
			this.mapView.getOverlays().add(endMarker);

		} else {

			// Calculate default destination label and start label offset
			float offset = 0f;
			// When start and end are closer than 500, the end and start markers get offsets of +40
			// and -40. Otherwise both get 0.
			if (GeoDataService.distanceBetweenLatLngs(route.getStartPoint(),route.getEndPoint()) < 500f) {
				offset = 40f;
			}

			// Destination point marker
			RouteMarker endMarker = new RouteMarker("markerRouteEnd", this.mapView);
			endMarker.V(new Z6.f_2(route.getEndPoint().latitude, route.getEndPoint().longitude));
			
			endMarker.S(this.getResources().getDrawable(DrawableIds.destinationMarker, null));
			endMarker.F(getString(StringIds.routeEnd));
			endMarker.W(offset);
			endMarker.X(true);

			this.mapView.getOverlays().add(endMarker);

			// Start point marker
			RouteMarker startMarker = new RouteMarker("markerRouteStart", this.mapView);
			startMarker.V(new Z6.f_2(route.getStartPoint().latitude, route.getStartPoint().longitude));

			startMarker.S(this.getResources().getDrawable(DrawableIds.positionMarker, null));
			startMarker.F(getString(StringIds.routeStart));
			startMarker.W(-offset);
			// Show info window by default
			startMarker.Y();
			startMarker.X(true);
			this.mapView.getOverlays().add(startMarker);
		}

        // Open routes center on the start at 14.5. Closed routes fit all section points and fall
        // back to the same centering if fitting throws. A snapshot is scheduled only for closed
        // routes.
        if(route.isSinglePoint()) {
            this.mapView.getController().h(new Z6.f_2(route.getStartPoint().latitude, route.getStartPoint().longitude), 14.5d, 100L);
        } else {
            try {
                this.mapView.U(Z6.a_2.d(lineCoordinates), true, this.quarterWidth);
                this.saveMapSnapshot();
            } catch (Exception e) {
                AnalyticsTracker.recordException2(e);
                this.mapView.getController().h(new Z6.f_2(route.getStartPoint().latitude, route.getStartPoint().longitude), 14.5d, 100L);
                this.saveMapSnapshot();
            }
        }

		return true;
	}

	/**
	 * Show position marker by location change
	 * @param loc
	 */
	@Override
	public void displayLocation(NavigationCheckpoint loc) {
		
		NavigationMode navigationMode = NavigationMode.getInstance();
		// Preview, setup and planning modes ignore location updates here.
		if (navigationMode.isMode2() || navigationMode.isMode8()) {
            this.showPosition(loc);
		} else if (navigationMode.isMode5()) {
            this.showLastPosition(loc);
        } else if (navigationMode.isMode0()) {
            // Show position marker
            this.showStartMarker(loc);
        }
	}

	@Override
	public void onRouteFinished() {
		// Set bearing to 0, map twist is a trouble maker
		if(this.mapView != null && this.mapView.getMapOrientation() != 0) {
			this.mapView.getController().d(
					this.mapView.getMapCenter(),
					this.mapView.getZoomLevelDouble() + 0.00001,
					250L,
					0f
			);
		} else {
			if (this.checkLocationEnabled(true)) {
				if (this.locationClient == null) {
					// Muting happens only when the client is created here.
					AppState.setMuted(true);
					this.locationClient = new LocationProvider(Routes.getAppContext());
				}
				Z6.f_2 geoPoint = null;
				Location location = this.locationClient.refreshLocation();
				if (location != null) {
					// Fixes from the fallback provider are ignored. The position comes from a
					// fresh fix, then the position marker, then the stored last checkpoint.
					if (!location.getProvider().equals(GeoDataService.createMountEverestLocation().getProvider())) {
						geoPoint = new Z6.f_2(location.getLatitude(), location.getLongitude());
					}
				}
				if (geoPoint == null && this.positionMarker != null) {
					geoPoint = this.positionMarker.I();
				}
				if (geoPoint == null) {
					NavigationCheckpoint navigationCheckpoint = this.preferences.getRouteSettings();
					geoPoint = new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
				}
				if (this.mapView != null) {
					this.mapView.getController().d(geoPoint, this.mapView.getZoomLevelDouble(), 750L, 0f);
					this.mapView.invalidate();
					// Close open info windows
					g7.b_2.b(this.mapView);
					if (this.positionMarker != null) {
						this.positionMarker.N(this.mapView);
					}
					// Again, add new position marker
					this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);
					this.positionMarker.V(new Z6.f_2(geoPoint));
					this.positionMarker.S(this.getResources().getDrawable(DrawableIds.positionMarker, null));
					this.positionMarker.F(this.getString(StringIds.yourPosition).trim());
					this.positionMarker.X(true);
					this.positionMarker.Y();
					this.mapView.getOverlays().add(this.positionMarker);
					// Set map center follow to position
					this.setMapFollowing(true);
				}
			}
		}
	}


	@Override
	public void setDriving(boolean driving) {
		return;
	}

	/**
	 * Applies the map theme to the map view
	 * @param theme
	 */
	@Override
	public void showMessage(String theme) {
		// Default render theme, kept for the "elv-city", "elv-mtb" and "elv-cycling" keys, which
		// only break.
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
            // Online tile themes set their source and return, skipping the offline renderer below.
            case "osm-cyclosm":
                mapView.setTileSource(new X6.c_2("osm-cyclosm", 0, 20, 256, ".png",
                    new String[]{
                        "https://a.tile-cyclosm.openstreetmap.fr/cyclosm/",
                        "https://b.tile-cyclosm.openstreetmap.fr/cyclosm/",
                        "https://c.tile-cyclosm.openstreetmap.fr/cyclosm/",
                    }){
                    @Override
                    public String d() {
                        return SetupFragment.this.getResources().getString(StringIds.attributionMapData) + " | " + SetupFragment.this.getResources().getString(StringIds.attributionCyclOsm);
                    }

                    @Override
                    public String o(final long pMapTileIndex) {
                        // The tile URL is the base URL, three path parts from r_2 and the ".png"
                        // ending.
                        return m() + r_2.e(pMapTileIndex) + "/" + r_2.c(pMapTileIndex) + "/" + r_2.d(pMapTileIndex) + f;
                    }
                });
                return;
            case "osm-opentopomap":
                mapView.setTileSource(new X6.c_2("osm-opentopomap", 0, 20, 256, ".png",
                        new String[]{
                            "http://a.tile.opentopomap.org/",
                            "http://b.tile.opentopomap.org/",
                            "http://c.tile.opentopomap.org/",
                        }){
                    @Override
                    public String d() {
                        return SetupFragment.this.getResources().getString(StringIds.attributionMapData) + " | " + SetupFragment.this.getResources().getString(StringIds.attributionOpenTopoMap);
                    }

                    @Override
                    public String o(final long pMapTileIndex) {
                        return m() + r_2.e(pMapTileIndex) + "/" + r_2.c(pMapTileIndex) + "/" + r_2.d(pMapTileIndex) + f;
                    }
                });
                return;
            // Any unlisted key, "osm-carto" included, uses the built-in tile source.
            default:
                mapView.setTileSource(X6.d_2.d);
                return;
		}
        File[] mapFiles = LocalFileStorageService.listMapFiles();
        // Remove not usable map files
        if (mapFiles != null) {
            // If filtering leaves no files, createMapTileProvider returns null and the fallback
            // below runs.
            mapFiles = filterValidMapFiles(mapFiles);
        }
        V6.h_2 renderer = createMapTileProvider(
                mapFiles, Routes.getAppContext(), renderTheme, theme);
        // Check if renderer is available, if not, load a replacement
        if(renderer == null) {
            // The theme is switched to "osm-carto" before relaunching, so the next call takes the
            // default branch above and a missing offline map cannot repeat this path.
            preferences.setMapType("osm-carto");
            Dialogs.showPermissionStatusDialog(getActivity());
            MainActivity.launchActivity(getActivity());
        } else {
            this.mapView.setTileProvider(renderer);
            Drawable tileProgress = getContext().getResources().getDrawable(DrawableIds.tileLoading, null);
            this.mapView.getTileProvider().v(tileProgress);
        }
        boolean isElevationMapAvailable = MapStyles.isMapfOrElevationLayer(preferences.getMapType());
        boolean isDefaultRequired = LocalFileStorageService.needsDefaultMap();
        if(isElevationMapAvailable && isDefaultRequired) {
            Dialogs.showPermissionStatusDialog(getActivity());
        }
	}

	/**
	 * Create and return the file system tile provider for offline ones
	 * @param tileSources
	 * @param context
	 * @param xmlRenderTheme render theme file name
	 * @param themeKey map theme key
	 */
	public static V6.h_2 createMapTileProvider(File[] tileSources, Context context, String xmlRenderTheme, final String themeKey) {
        // Returns null when there are no sources or a map file cannot be read. Callers treat null
        // as unusable.
        V6.h_2 provider = null;
        // Try to read selected map styling
        if (tileSources != null && tileSources.length > 0) {
            // Render theme may be located in different paths
            String path;
            // The winter theme has its own asset folder. Other elevate themes share one folder,
            // and all remaining themes use the mapsforge folder.
            if (MapStyles.isElevationLayer(themeKey)) {
                if (themeKey.equals("elv-winter")) {
                    path = "elevate-winter/";
                } else {
                    path = "elevate/";
                }
            } else {
                path = "mapsforge/";
            }
            A6.a_2 renderer = new A6.a_2(
                    context.getAssets(), path, xmlRenderTheme,
                    new J6.f_2() {

                        @Override
                        public Set<String> a(J6.h_2 renderThemeCallback) {
                            J6.g_2 layer = renderThemeCallback.b(themeKey);
                            Set<String> categories = layer.d();

                            // Add only when map theme requested
                            for (J6.g_2 child: layer.e()) {
                                // The theme layer's categories are extended with those of each
                                // child layer whose f() check holds.
                                if (child.f()) {
                                    categories.addAll(child.d());
                                }
                            }

                            return categories;
                        }
                    });
            try {
                U6.c_2 tileCache = U6.c_2.m(
                        tileSources,
                        renderer, themeKey,
                        LocaleContextWrapper.localeForLanguage(Locale.getDefault().toLanguageTag()).getLanguage()
                );
                provider = new U6.b_2(new Y6.d_2(context), tileCache, null);
            } catch (MapFileException e) {
                e.printStackTrace();
            }
        }
        return provider;
	}

	/**
	 * Applies a color to the route and track lines
	 * @param volume
	 */
	@Override
	public void showCount(int volume) {

		// Paint the dimmed route
        if(this.routeLines != null && this.routeLines.size() > 0) {
            for (l_2 line: this.routeLines) {
                // The argument is applied as a paint color to every route line, outline and the
                // track line.
                line.P().setColor(volume);
            }
        }

        // Paint the route outline
		if(this.routeOutlines != null && this.routeLines.size() > 0) {
			for (l_2 line: this.routeOutlines) {
				line.P().setColor(volume);
			}
		}

        // Paint the track
        if(this.trackLine != null) {
			this.trackLine.P().setColor(volume);
        }
	}

	@Override
	protected void applyPlace(RecordedRoute recordedRoute) {
        // Force follow mode when moving
        setMapFollowing(true);
        if (recordedRoute == null) {
            return;
        }
        Iterator<NavigationCheckpoint> points = recordedRoute.getCheckpoints().iterator();
        ArrayList<Z6.f_2> trackPoints = new ArrayList<>();
        NavigationCheckpoint navigationCheckpoint;
        while(points.hasNext()) {
            navigationCheckpoint = points.next();
            trackPoints.add(
                    new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude())
            );
        }
        this.trackPoints = trackPoints;
        // Setting this to null makes showLastPosition rebuild the track line from these points.
        this.trackLine = null;
	}

	/**
	 * Centers the map on the last known location
	 */
	@Override
	protected void showRouteDialog() {
		// On the first call only the map view is set up. Centering happens on later calls.
		if(this.mapView == null) {
			this.initMapView(getView());
		} else {
			this.clearRoute();
			Location lastLocation = null;
			if(this.checkLocationEnabled(true)) {
				if(this.locationClient == null) {
					this.locationClient = new LocationProvider(Routes.getAppContext());
				}
				lastLocation = this.locationClient.getCurrentLocation();
				AppState.setMuted(true);
				this.locationClient.refreshLocation();
			}
			// Fixed point used when no last location is known.
			Z6.f_2 geoPoint = new Z6.f_2(27.988456, 86.922709);
			if(lastLocation != null) {
				geoPoint = new Z6.f_2(lastLocation.getLatitude(),lastLocation.getLongitude());
			}
			boolean isElevationMapAvailable = MapStyles.isMapfOrElevationLayer(this.preferences.getMapType());
			boolean isDefaultRequired = LocalFileStorageService.needsDefaultMap();
			// An offline theme with empty map storage zooms out to 5. Otherwise the map shows the
			// point at 14.5.
			if(isElevationMapAvailable && isDefaultRequired) {
				this.mapView.getController().h(geoPoint, 5d, 750L);
			} else {
				this.mapView.getController().h(geoPoint, 14.5d, 750L);
			}

			this.mapView.invalidate();
		}
    }

	@Override
	public void forwardRefresh() {
    	// Move scale bar
		for(c7.g_2 overlay: this.mapView.getOverlays()) {
    		if(overlay instanceof m_2){
    		    m_2 scaleBar = (m_2) overlay;
				int bottomLeftX = MapUiUtils.dpToPx(60);
				int bottomLeftY = MapUiUtils.getStatusBarHeight() + MapUiUtils.dpToPx(20);
				// Adds 35 dp when a bottom offset is present. Keep the base values in step with
				// setupMap.
				if(MapUiUtils.isInfoVisible()) {
					bottomLeftY = bottomLeftY + MapUiUtils.dpToPx(35);
				}
                scaleBar.N(bottomLeftX, bottomLeftY);
            }
		}
	}

	/**
	 * Applies the line width to the route and track lines
	 */
	@Override
	public void hideDialog() {
        float width = this.locationHelper.getLineWidth();
        if(this.routeLines != null && this.routeLines.size() > 0) {
            for (l_2 line: this.routeLines) {
                line.P().setStrokeWidth(width);
            }
        }

		if(this.routeOutlines != null && this.routeLines.size() > 0) {
			for (l_2 line: this.routeOutlines) {
				line.P().setStrokeWidth(width);
			}
		}


		if(this.trackLine != null) {
            this.trackLine.P().setStrokeWidth(width);
        }
	}

	/**
	 * Enables or disables the scale bar
	 * @param enabled
	 */
	@Override
	public void startGps(boolean enabled) {
        for (c7.g_2 overlay: mapView.getOverlays()) {
            if (overlay instanceof m_2) {
            	m_2 s = (m_2) overlay;
            	if (enabled) {
            		s.B();
				} else {
					s.y();
				}
            }
        }
	}

    @Override
    protected boolean saveRoute(NavigationCheckpoint navigationCheckpoint) {
		if (currentRoute.isSinglePoint()) {
			// Close open info windows
			g7.b_2.b(this.mapView);
		}

    	// Center position and zoom quite high
        O6.b_2 mapController = this.mapView.getController();
        double zoom = this.getRouteZoom();

        // Unlike showPosition, the "USER" profile here falls back to a fixed 18.8 rather than to
        // the current level.
        if(! (zoom > 0)) {
            zoom = 18.8f;
        }

        mapController.j(zoom);
        mapController.g(new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        // Remove previous location marker
        if(this.positionMarker != null) {
            this.positionMarker.x();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

        // Add current position marker
        this.positionMarker = new RouteMarker("markerYourPosition", this.mapView);
        this.positionMarker.V(new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        this.positionMarker.F(this.getString(StringIds.yourPosition));
        this.positionMarker.S(
        		MapUiUtils.getTintedDrawable(
							this.getActivity(),
							DrawableIds.positionDot,
							this.getResources().getColor(ColorIds.accent, null)
				)
		);
        this.positionMarker.P(0.5f,0.5f);

        this.mapView.getOverlays().add(this.positionMarker);
        this.positionMarker.X(true);
        return true;
    }

    /**
     *
     * @param navigationCheckpoint
     * @return
     */
    @Override
    protected boolean saveRouteAndCheck(NavigationCheckpoint navigationCheckpoint) {
        // Reset track
        this.trackLine = null;
        // Reset so the next showLastPosition starts a new, empty track.
        this.trackPoints = null;

        // Center position and zoom quite high
        O6.b_2 mapController = this.mapView.getController();
        double zoom = this.getRouteZoom();

        if(! (zoom > 0)) {
            zoom = 18.8f;
        }

        mapController.j(zoom);
        mapController.g(new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        // Remove previous location marker
        if(this.positionMarker != null) {
            this.positionMarker.x();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

        // Add current position marker
        this.positionMarker = new RouteMarker("markerYourPosition", mapView);
        this.positionMarker.V(new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude()));

        // Same marker as saveRoute, but tinted with the recording color instead of the
        // accent color.
        this.positionMarker.F(this.getString(StringIds.yourPosition));
        this.positionMarker.S(
        		MapUiUtils.getTintedDrawable(
                        this.getActivity(),
						DrawableIds.positionDot,
						this.getResources().getColor(ColorIds.recording, null)

                )
        );
        this.positionMarker.P(0.5f,0.5f);

        this.mapView.getOverlays().add(this.positionMarker);
        this.positionMarker.X(true);

        return true;
    }

    /**
     * Removes navigation overlays and shows the whole route
     */
    @Override
    protected void onResumeMap() {
        // Adjust layers when route is loaded
        if(this.currentRoute.isSinglePoint()) {
            for (c7.g_2 overlay : this.mapView.getOverlays()) {
                if (overlay instanceof RouteMarker) {
                    RouteMarker marker = (RouteMarker)overlay;
                    marker.Y();
                }
            }
        }
        // Remove next marker
        if(this.nextWayPointMarker != null) {
            this.nextWayPointMarker.x();
            this.mapView.getOverlays().remove(this.nextWayPointMarker);
        }
        // Remove location marker
        if(this.positionMarker != null) {
            this.positionMarker.x();
            this.mapView.getOverlays().remove(this.positionMarker);
        }

        // Remove previous line
        if(this.distanceLine != null) {
            this.distanceLine.x();
            this.mapView.getOverlays().remove(this.distanceLine);
        }

        // Remove distance line icon
        if(this.distanceMarker != null){
            this.distanceMarker.x();
            this.mapView.getOverlays().remove(this.distanceMarker);
        }
		// Hide highlight polyline
		if(this.highlightLine != null) {
			this.highlightLine.Z(false);
		}
        // Reset bearing
        this.mapView.setMapOrientation(0f);

        // Adjust map zoom and position
        O6.b_2 mapController = this.mapView.getController();
        // Without route lines, the map centers on the start at 14.5. Otherwise it fits the points
        // of all plain lines, falling back to the same centering if that throws.
        if(!this.currentRoute.hasEnoughPoints()){
            mapController.h(new Z6.f_2(this.currentRoute.getStartPoint().latitude,this.currentRoute.getStartPoint().longitude),14.5d, 600L);
        } else {
            try {
                List<Z6.f_2> geoPoints = new ArrayList<>();
                for(l_2 line: this.routeLines){
					geoPoints.addAll(line.M());
				}
                // Get zoom level of adjusted bounding box
                this.mapView.U(Z6.a_2.d(geoPoints), true, this.quarterWidth);
            } catch (IllegalArgumentException | NullPointerException exception) {
                mapController.h(new Z6.f_2(this.currentRoute.getStartPoint().latitude,this.currentRoute.getStartPoint().longitude),14.5d, 600L);
            }
        }
    }

    /**
     * Zooms to the recorded track or to the last position
     */
    @Override
    protected void startRecording() {
        // Fits the track only once it has at least 5 points, the same count after which
        // showLastPosition stops rebuilding the line.
        if(this.trackLine != null && this.trackLine.M().size() >= 5) {
            try {
                this.mapView.K(0f,true);
                this.mapView.invalidate();
                this.mapView.U(Z6.a_2.d(this.trackLine.M()), true, this.quarterWidth);
            } catch (IllegalArgumentException exception) {
                this.mapView.getController().l(14.5d);
            }
        } else {
            this.clearRoute();
            NavigationCheckpoint navigationCheckpoint = this.preferences.getRouteSettings();
            Z6.f_2 geoPoint = new Z6.f_2(navigationCheckpoint.getLatitude(), navigationCheckpoint.getLongitude());
            this.mapView.getController().d(geoPoint, 14.5d, 600L, 0f);
        }
        // The next showLastPosition then starts from an empty point list and rebuilds the line.
        this.trackPoints = null;
    }
}
