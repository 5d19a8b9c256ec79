/*
 * Drives the main map screen: it turns incoming view intents and picked files into route text
 * stored in preferences, parses that text on a worker thread into a Route, and hands the result to
 * the navigation and chart fragments. It also starts and ends navigation, recording and simulation
 * sessions. These sessions share the route field, the NavigationMode singleton, the window's
 * keep-screen-on flags, a partial wake lock, a ChartUpdater and, on API 26 and above, a bound
 * BackgroundNavigationService. onCreate builds the helper objects and sets the content view before
 * setupViews and handleIntent run, and most methods use those helpers without null checks. Speech
 * output is rebuilt when request code 10 returns, and button clicks are forwarded to a static
 * MapButtonHandler.
 */
package de.zenlavel.routenavigation.ui;

import android.app.PictureInPictureParams;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.daasuu.bl.BubbleLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.perf.metrics.Trace;

import app.res.IdIds;
import res.LayoutIds;
import res.StringIds;
import app.route.AppState;
import app.route.MapStyles;
import app.route.NavigationMode;
import app.route.RecordedRoute;
import app.route.Route;
import app.services.AnalyticsTracker;
import app.services.ChartUpdater;
import app.services.CompassController;
import app.services.PlaybackController;
import app.ui.action.AppConfig;
import app.ui.action.LocaleContextWrapper;
import app.ui.action.MapButtonHandler;
import app.ui.action.MapUiUtils;
import app.ui.action.VoiceCommandHandler;
import de.zenlavel.routenavigation.communication.BlinkingText;
import de.zenlavel.routenavigation.communication.Dialogs;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.communication.VoiceAssistant;
import de.zenlavel.routenavigation.service.BackgroundNavigationService;
import de.zenlavel.routenavigation.service.GeoDataService;
import de.zenlavel.routenavigation.service.LocalFileStorageService;
import de.zenlavel.routenavigation.service.Routes;
import com.google.firebase.perf.FirebasePerformance;
import startup.ActivityInitializer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Listens to the default shared preferences from setupViews until onDestroy; every changed key
 * goes to preferenceHandler together with the NavigationMode singleton and the current
 * voiceAssistant.
 */
public class MainActivity extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	// Private Felder
	private Uri fileUri = null;
	/**
	 * Created in setupViews from the bottom sheet view and null until then; showRoute checks it
	 * for null, onBackPressed does not.
	 */
	private BottomSheetBehavior<View> mBottomSheetBehavior = null;
	/**
	 * Each start, stop and pause path assigns a new Intent for BackgroundNavigationService here
	 * rather than reusing the one built in startBackgroundService.
	 */
	private Intent intent = null;
	/**
	 * Set by the service connection once the bind completes and cleared on disconnect; the stop
	 * and pause paths release its wake lock and unbind only while it is non-null.
	 */
	private BackgroundNavigationService gpsService = null;
	private boolean mBound = false;
	/**
	 * A new connection is built by each startBackgroundService call on API 26 and above; the stop
	 * and pause paths unbind whichever one is stored last.
	 */
	private android.content.ServiceConnection mLocationServConn = null;
	/**
	 * Replaced by each start of navigation, recording or simulation; the stop paths stop the
	 * current one only when it is non-null.
	 */
	private ChartUpdater chartUpdater = null;
	/**
	 * Assigned only in startSimulation; stopSimulation stops it when non-null.
	 */
	private PlaybackController simulationController = null;

	private AnalyticsTracker analytics = null;
	private SharedPreferencesEditor preferencesEditor = null;
	private AppConfig appConfig = null;
	private VoiceCommandHandler preferenceHandler = null;
	/**
	 * Replaced by each setWakeLockEnabled(true) call; disabling releases only the lock stored here
	 * at that moment.
	 */
	private android.os.PowerManager.WakeLock wakeLock = null;
	/**
	 * Stays null until request code 10 reports that the voice data check passed; onInit sets it
	 * back to null when the engine fails to start.
	 */
	private TextToSpeech tts = null;
	/**
	 * Built from tts in onCreate and onNewIntent, so it may wrap a null engine, and rebuilt in
	 * onInit once a language is accepted.
	 */
	private VoiceAssistant voiceAssistant = null;
	/**
	 * Set by showRoute and the file loader, and read by navigation, simulation and several button
	 * handlers; startNavigation refills it from preferences when it is null.
	 */
	private Route route = null;

	/**
	 * Static and assigned through this in onCreate and onNewIntent, so the handler built by the
	 * most recent call serves every button callback.
	 */
	private static MapButtonHandler fabHandler;

	/**
	 * The returned connection only stores or clears gpsService; nothing else reacts to the bind.
	 */
	private android.content.ServiceConnection createServiceConnection()
	{
		return new android.content.ServiceConnection()
		{
			@Override
			public void onServiceConnected(android.content.ComponentName className, android.os.IBinder service)
			{
				// The cast relies on the service returning its LocalBinder, which holds only for a
				// binding inside the same process.
				BackgroundNavigationService.LocalBinder binder = (BackgroundNavigationService.LocalBinder) service;
				gpsService = binder.getService();
			}

			@Override
			public void onServiceDisconnected(android.content.ComponentName name)
			{
				// After a disconnect the stop and pause paths skip releaseWakeLock and
				// unbindService, since both require gpsService to be non-null.
				gpsService = null;
			}
		};
	}

	/**
	 * Only ACTION_VIEW intents do anything. Content and file URIs are read as route text into
	 * preferences or, for archives, forwarded to PreferencesActivity; the listed map schemes and
	 * https links to accepted hosts start a map download; geo links become a one-point route.
	 * isNewIntent decides whether a read file is also marked paused.
	 */
	private void handleIntent(Intent intent, boolean isNewIntent)
	{
		String intentAction = intent.getAction();
		String intentScheme = intent.getScheme();
		String intentHost = null;

		// Without data the host becomes an empty string, so isMapDownloadHost never receives null
		// on this path.
		if (intent.getData() != null)
		{
			intentHost = intent.getData().getHost();
		} else
		{
			intentHost = "";
		}

		// compareTo returning 0 serves as a case-sensitive equality test for the action and the
		// scheme strings.
		if (intentAction != null && 0 == intentAction.compareTo(Intent.ACTION_VIEW))
		{
			if (null != intentScheme && (0 == intentScheme.compareTo(ContentResolver.SCHEME_CONTENT) || 0 == intentScheme.compareTo(ContentResolver.SCHEME_FILE)))
			{
				// When AppConfig forbids file access, content and file URIs are dropped without
				// any message.
				if (AppConfig.isFileAccessAllowed())
				{
					fileUri = intent.getData();

					// Read access is checked for the binder's calling pid and uid; if it is
					// reported denied, the activity grants it to its own package, and a
					// SecurityException there ends handling with the privacy dialog.
					int permission = checkUriPermission(fileUri, Binder.getCallingPid(), Binder.getCallingUid(),
							Intent.FLAG_GRANT_READ_URI_PERMISSION);
					if (permission == PackageManager.PERMISSION_DENIED)
					{
						try
						{
							grantUriPermission(getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
						} catch (SecurityException e)
						{
							Dialogs.showPrivacyDialog(this);
							return;
						}
					}

					String filename = LocalFileStorageService.getDisplayName(fileUri);
					String filecontent;

					// Names ending in .zip or .map, in any letter case, go to PreferencesActivity
					// with the URI attached; every other name is read as text. For example,
					// Tour.GPX is read and Alps.MAP is forwarded.
					if (!filename.toLowerCase().endsWith(".zip") && !filename.toLowerCase().endsWith(".map"))
					{
						// readUriContent reports failure through the returned text itself: the two
						// sentinel strings tested below are stored as route content before they
						// are compared.
						filecontent = LocalFileStorageService.readUriContent(fileUri);
						preferencesEditor.setRouteName(filename);
						preferencesEditor.setRouteContent(filecontent);
						// The pending flag is set whatever was read, whereas onActivityResult sets
						// it only for readable content.
						preferencesEditor.setFilePending(true);

						if (filecontent.equals("outofmemory"))
						{
							Dialogs.showNeutralMessageDialog(this);
						} else if (filecontent.equals("permissiondenial"))
						{
							Dialogs.showPrivacyDialog(this);
						} else if (isNewIntent)
						{
							preferencesEditor.markPaused();
						}
					} else
					{
						Intent startPreferencesActivity;
						startPreferencesActivity = new Intent(Routes.getAppContext(), PreferencesActivity.class);
						// ACTION_ATTACH_DATA is added as a category, not set as the action, and
						// the URI travels as the intent data.
						startPreferencesActivity.addCategory(Intent.ACTION_ATTACH_DATA);
						startPreferencesActivity.setData(fileUri);
						startActivity(startPreferencesActivity);
					}
				}
			} else if (null != intentScheme
					&& (0 == intentScheme.compareTo("mf-v4-map") || 0 == intentScheme.compareTo("orux-map")
							|| 0 == intentScheme.compareTo("backcountrynav-action-map")
							|| 0 == intentScheme.compareTo("bikecomputer-map")))
			{
				// Both this branch and the https branch below hand the whole intent to
				// downloadMap, with this activity as context.
				LocalFileStorageService.downloadMap(intent, this);
			} else if (null != intentScheme && 0 == intentScheme.compareTo("https") && isMapDownloadHost(intentHost))
			{
				LocalFileStorageService.downloadMap(intent, this);
			} else if (null != intentScheme && 0 == intentScheme.compareTo("geo"))
			{
				// Verarbeite geo: Link
				String geoIntentUri = Uri.decode(intent.getDataString());

				// Both coordinates stay 0 when parsing fails, which the zero check below treats as
				// no location.
				double latitude = 0;
				double longitude = 0;
				Route locationOnly = null;

				// geo:52.5,13.4 is an opaque URI without path segments: its coordinates come before any "?".
				List<String> segments = intent.getData().isOpaque()
						? java.util.Arrays.asList(intent.getData().getSchemeSpecificPart().split("\\?"))
						: intent.getData().getPathSegments();
				if (segments.size() > 0)
				{
					try
					{

						String oneCoordinate = segments.get(0).trim();
						// Everything before the first comma is latitude and the rest is longitude:
						// "52.5,13.4" gives 52.5 and 13.4. Without a comma indexOf returns -1 and
						// substring throws; with an altitude, "52.5,13.4,30" leaves "13.4,30" and
						// Double.valueOf throws. Both cases land in the catch below.
						String lat = oneCoordinate.substring(0, oneCoordinate.indexOf(","));
						String lon = oneCoordinate.substring(oneCoordinate.indexOf(",") + 1);
						latitude = Double.valueOf(lat);
						longitude = Double.valueOf(lon);
					} catch (Exception ex)
					{
						// Exception muss gecatcht werden !
						AnalyticsTracker.recordException(new Exception("Kann 'geo' Schema nicht parsen: " + geoIntentUri, ex));
					}
				}

				// Zero also means "not parsed", so only non-zero values create a route, in every
				// hemisphere: -33.9,18.4 does too.
				if (latitude != 0 && longitude != 0)
				{
					// The route name joins both values with " | ", e.g. "52.5 | 13.4".
					String locationWithDescription = latitude + " | " + longitude;

					ArrayList<Route.Coordinate> geoCoordinates = new ArrayList<>();
					geoCoordinates.add(new Route.Coordinate(latitude, longitude, 0D));
					// The route holds the single coordinate with altitude 0D and an empty second
					// constructor argument.
					locationOnly = new Route(locationWithDescription, "", geoCoordinates);
					// setze OutputName für Filename Recording
					SharedPreferencesEditor preferencesEditor;
					// This local SharedPreferencesEditor shadows the field of the same name for
					// the rest of the block.
					preferencesEditor = new SharedPreferencesEditor();
					preferencesEditor.setRouteName(locationOnly.getName());
					// The point is stored as GPX text in the same route-content slot that a read
					// file fills, and is then marked started rather than paused.
					preferencesEditor.setRouteContent(GeoDataService.toGpxString(locationOnly));

					preferencesEditor.markStarted();
				}
			}
		}
	}

	/**
	 * Accepts the one fixed host or any subdomain of it. Lower-casing with Locale.ROOT keeps the
	 * result independent of the device language. The leading dot in the suffix test rejects a
	 * longer name that merely ends with the same letters.
	 */
	private static boolean isMapDownloadHost(String host)
	{
		if (host == null)
		{
			return false;
		}
		String lowerHost = host.toLowerCase(Locale.ROOT);
		return lowerHost.equals("ftp.gwdg.de") || lowerHost.endsWith(".ftp.gwdg.de");
	}

	/**
	 * Gibt true zurück, wenn die letzte Abfrage weniger als 5 Minuten her ist. Sonst wird geprüft, ob der
	 * Standort aktiviert ist; falls nicht, wird ein Dialog angezeigt.
	 */
	private boolean ensurePermissions()
	{
		// Five minutes is 1000 * 60 * 5 = 300000 ms; if the stored prompt time lies inside that
		// window, the check passes without reading the location setting. Nothing in this method
		// updates that time.
		long prev = AppState.getLastPromptTime();

		// keine erneute Prüfung innerhalb von 5 Minuten zulassen
		if (System.currentTimeMillis() - prev < 1000 * 60 * 5)
		{
			return true;
		}

		boolean acceptedLocation = AppConfig.isLocationEnabled();

		if (!acceptedLocation)
		{
			// The dialog receives the battery-optimization and custom power-management state; the
			// method still returns false, so the calling start method returns without starting.
			Dialogs.showBatteryOptimizationDialog(AppConfig.isIgnoringBatteryOptimizations(), AppConfig.hasCustomPowerManagement());
		}

		return acceptedLocation;
	}

	public static void launchActivity(Context context)
	{
		Intent intent = new Intent(context, MainActivity.class);
		// REORDER_TO_FRONT brings an existing instance of this activity forward instead of
		// stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	private void setupViews()
	{
		final View view = findViewById(IdIds.bottom_sheet);
		// The sheet starts hidden; showRoute makes it visible only for a route with enough points
		// that is not a single point.
		view.setVisibility(View.INVISIBLE);

		mBottomSheetBehavior = BottomSheetBehavior.from(view);
		MapUiUtils.setPeekHeight(mBottomSheetBehavior, MapUiUtils.peekHeightLarge);

		final MainActivity activity = this;
		mBottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback()
		{
			@Override
			public void onSlide(View bottomSheet, float slideOffset)
			{
				// slideOffset nicht verwendet
			}

			@Override
			public void onStateChanged(View bottomSheet, int newState)
			{
				// Dragging is allowed only for a route with altitude: then the blinking hint is
				// reset, overlays are blocked and the buttons animate away. Otherwise, including
				// when no route is loaded, the sheet snaps back to collapsed.
				if (BottomSheetBehavior.STATE_DRAGGING == newState)
				{
					if (route != null && route.hasAltitude())
					{
						BlinkingText.reset();
						AppState.setOverlayAllowed(false);
						MapUiUtils.animateFabs(activity, bottomSheet.getRootView(), true);
					} else
					{
						mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
					}
				} else if (BottomSheetBehavior.STATE_COLLAPSED == newState)
				{
					// Collapsing undoes what dragging did: overlays are allowed again, the chart
					// reset button hides and the buttons animate back.
					AppState.setOverlayAllowed(true);
					MapUiUtils.setResetChartButtonVisibility(View.INVISIBLE);
					MapUiUtils.animateFabs(activity, bottomSheet.getRootView(), false);
				} else if (BottomSheetBehavior.STATE_EXPANDED == newState)
				{
					BlinkingText.reset();
					AppState.setOverlayAllowed(false);
					MapUiUtils.setResetChartButtonVisibility(View.VISIBLE);

					// An expanded sheet is collapsed again for a route without altitude; with no
					// route loaded it stays expanded.
					if (route != null && !route.hasAltitude())
					{
						mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
					}
				}
			}
		});

		FloatingActionButton fabTimeline = findViewById(IdIds.fabTimeline);
		fabTimeline.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View view)
			{
				onLongClickFabTimeline(view);
				// Returning true consumes the long click, so no ordinary click follows it.
				return true;
			}
		});

		// Registriere OnSharedPreferenceChangeListener
		PreferenceManager.getDefaultSharedPreferences(Routes.getAppContext()).registerOnSharedPreferenceChangeListener(this);
		// Runs last in setupViews, after the listeners are attached and the views are looked up.
		ActivityInitializer.init(this);
	}

	/**
	 * Zeigt die Route auf der Karte.
	 */
	public void showRoute(Route newRoute)
	{
		// While the background service runs, showRoute returns at once, so loading a file during a
		// session changes nothing on the map.
		if (BackgroundNavigationService.isServiceRunning(this))
		{
			return;
		}

		// route is assigned before loadRoute, so it holds newRoute even when the fragment rejects
		// it and the rest is skipped.
		route = newRoute;
		NavigationFragment navFrag = ((NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer));

		if (navFrag.loadRoute(route))
		{

			try
			{
				// Persisting the route can run out of memory. It is retried once after
				// System.gc(); a second failure shows a dialog, records the error and returns
				// before the mode and the bottom sheet change.
				preferencesEditor.setCurrentRoute(route);
			} catch (OutOfMemoryError e)
			{
				// throw away result and request it again
				System.gc();
				try
				{
					preferencesEditor.setCurrentRoute(route);
				} catch (OutOfMemoryError e2)
				{
					Dialogs.showNeutralMessageDialog(this);
					System.gc();
					AnalyticsTracker.recordException(e2);
					return;
				}
			}

			// Route geladen und Zustand setzen.

			NavigationMode.getInstance().setMode(1);
			// The play button's form depends on whether the new route is a single point.
			MapUiUtils.setPlayButtonMode(this, newRoute.isSinglePoint());

			final View view = findViewById(IdIds.bottom_sheet);
			if (mBottomSheetBehavior != null
					&& mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED)
			{
				// The sheet is collapsed before its visibility is decided, so a newly loaded route
				// never opens expanded.
				mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}

			// Bottom Sheet nur zeigen, wenn die Route genug Punkte hat und kein Einzelpunkt ist
			if (route.hasEnoughPoints() && !newRoute.isSinglePoint())
			{
				ChartFragment chartFragment = (ChartFragment) getSupportFragmentManager().findFragmentById(IdIds.chartFragment);
				// The chart is bound only in this branch; for a single point or too few points the
				// sheet is hidden instead.
				chartFragment.bindRoute(route);
				view.setVisibility(View.VISIBLE);
			} else
			{
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Oeffnet den Datei Dialog. Eingebaute Funktion von Android.
	 */
	public void openFilePicker(int requestCode)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		try
		{
			startActivityForResult(Intent.createChooser(intent, getString(StringIds.permissionOpenRoute)),
					requestCode);
		} catch (android.content.ActivityNotFoundException ex)
		{
			// When no app handles the chooser, a short toast is shown and the exception is
			// recorded.
			String message = getString(StringIds.error_explore);
			Toast.makeText(Routes.getMainActivity(), message, Toast.LENGTH_SHORT).show();

			AnalyticsTracker.recordException(ex);
		}
	}

	/**
	 * Importiere GeoDaten (GPX oder KML) und zeige Sie als Route (mit Hoehenprofil etc.) an.
	 */
	public void loadTrackFile()
	{
		// The old route is dropped before parsing starts, so route is null while the task runs and
		// stays null if loading fails.
		if (route != null)
		{
			route = null;
		}

		// AsyncTask runs onPreExecute and onPostExecute on the main thread and doInBackground on a
		// worker thread; the error field carries a failure from the worker to onPostExecute.
		AsyncTask<String, Integer, Route> loadTask = new AsyncTask<String, Integer, Route>()
		{
			// Reset in onPreExecute, set only by doInBackground, and tested in onPostExecute to
			// choose the error dialog.
			private Exception error;

			@Override
			protected Route doInBackground(String... strings)
			{
				Route loadedRoute = null;

				// Firebase Performance Trace
				Trace parseTrace = FirebasePerformance.getInstance().startTrace("trace_file_parser");
				// The parse trace is stopped in each of the three parser catches below and after a
				// route has been built.
				parseTrace.start();

				GeoDataService parser = null;
				String suffix = "";
				// Input comes from preferences, stored earlier by handleIntent or onActivityResult;
				// the execute argument is not used.
				String filename = preferencesEditor.getRouteName();
				String filecontent = preferencesEditor.getRouteContent();

				try
				{
					parser = new GeoDataService();
					// The suffix test has no dot and ignores case, so "Tour.KML" and also a name
					// ending in "notkml" both take the KML parser.
					if (filename.toLowerCase().endsWith("kml"))
					{
						loadedRoute = parser.parseKml(filecontent);
						suffix = "kml";
					} else if (filename.toLowerCase().endsWith("gpx"))
					{
						loadedRoute = parser.parseGpx(filecontent);
						suffix = "gpx";
					} else
					{
						// For any other name, GPX is tried first with its exceptions swallowed,
						// then KML only if GPX produced no route.
						try
						{
							loadedRoute = parser.parseGpx(filecontent);
						} catch (Exception e)
						{
							// zweiter Versuch mit KML folgt
						}

						// Fallback Lösung, zweiter Versuch.
						try
						{
							if (null == loadedRoute)
								loadedRoute = parser.parseKml(filecontent);
						} catch (Exception e)
						{
							// A missing LineString is rethrown unchanged so the user gets its own
							// dialog; every other KML failure is wrapped as an unsupported file
							// type that names the file.
							if (e instanceof GeoDataService.KmlNoLineStringFoundException)
							{
								throw e;
							} else
							{
								throw new GeoDataService.FileTypeNotSupportedException(
										"Keine gpx oder kml Dateiendung gefunden, beide Parser probiert." + " (fileName: "
												+ filename + ")", e);
							}
						}
					}
				} catch (GeoDataService.FileTypeNotSupportedException e)
				{
					// Each of these three catches hands its exception to onPostExecute through
					// error and returns no route.
					error = e;
					parseTrace.stop();
					return null;
				} catch (GeoDataService.KmlNoLineStringFoundException e)
				{
					error = e;
					parseTrace.stop();
					return null;
				} catch (GeoDataService.KmlGpxParsingException e)
				{
					error = e;
					parseTrace.stop();
					return null;
				} catch (OutOfMemoryError e)
				{
					// Unlike the catches above, this one does not return: execution falls through
					// with error set, so onPostExecute reports out of memory even if a route was
					// built.
					error = new GeoDataService.OutOfMemoryException(e.getMessage(), e.getCause());
				}
				if (loadedRoute != null)
				{
					// Names longer than four characters are kept with each "&" replaced by "+",
					// e.g. "Hike & Run.gpx" becomes "Hike + Run.gpx"; a name such as "a.gp"
					// becomes "RouteNameUnknown".
					if (filename != null && filename.length() > 4)
					{
						filename = filename.replaceAll("&", "+");
						loadedRoute.setName(filename);
					} else
						loadedRoute.setName("RouteNameUnknown");

					// Waypoint-only routes skip statistics and segment detection.
					if (!loadedRoute.isWaypointOnly())
					{
						loadedRoute.computeStatistics();
						loadedRoute.detectSegments(AppConfig.getSegmentThreshold());
					}

					// suffix stays empty when the file was recognised only by the fallback
					// parsers.
					analytics.logLoadRoute(suffix);

					// Metric und Parameter für Firebase Performance
					parseTrace.putMetric("anzahl.koordinaten", loadedRoute.getPointCount());
					// The total distance is cast to long, dropping any fraction.
					parseTrace.putMetric("route.length", (long) loadedRoute.getTotalDistance());
					if (loadedRoute.hasWaypoints())
					{
						parseTrace.putMetric("anzahl.marker", loadedRoute.getWaypointCount());
					} else
					{
						parseTrace.putMetric("anzahl.marker", 0L);
					}

					if (loadedRoute.hasAltitude())
					{
						// Ascent and descent are reported through longValue; a route without
						// altitude reports 0 for both, just as the marker count is 0 when there
						// are no waypoints.
						parseTrace.putMetric("route.altitude.up", loadedRoute.getAscent().longValue());
						parseTrace.putMetric("route.altitude.down", loadedRoute.getDescent().longValue());
					} else
					{
						parseTrace.putMetric("route.altitude.up", 0L);
						parseTrace.putMetric("route.altitude.down", 0L);
					}
					parseTrace.stop();
				}

				return loadedRoute;
			}

			@Override
			protected void onPreExecute()
			{
				error = null;

				// Ladezustand setzen
				AppState.setLoadingInProgress(true);

				// The loading dialog and the touch block are skipped when the activity is
				// finishing, but the loading flag above is still set.
				if (!isFinishing())
				{
					Dialogs.showTextDialog(MainActivity.this, getString(StringIds.loading_file));
					// FLAG_NOT_TOUCHABLE blocks all touches on the window until onPostExecute
					// clears it.
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				}
			}

			@Override
			protected void onPostExecute(Route loadedRoute)
			{
				if ((loadedRoute != null) && (error == null))
				{
					// A waypoint-only route is drawn as points only and is not stored in route; a
					// track replaces route and goes through showRoute, which still refuses it
					// while the background service runs.
					if (loadedRoute.isWaypointOnly())
					{
						NavigationFragment fragment = ((NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer));
						fragment.showRoutePoints(loadedRoute.getWaypoints(), true);
					} else
					{
						Trace uiTrace = FirebasePerformance.getInstance().startTrace("trace_route_ui_loading");
						uiTrace.start();

						MainActivity.this.route = loadedRoute;
						showRoute(MainActivity.this.route);
						MapUiUtils.showTutorialHint(MainActivity.this);

						uiTrace.stop();
					}
					// startImport runs for both kinds of successfully loaded route.
					LocalFileStorageService.startImport();
				} else
				{
					// A null route without an error ends here with no message; only the cleanup
					// below runs.
					if (error != null)
					{
						if (!isFinishing())
						{
							// Missing LineString: recorded, then the not-available dialog.
							// Unsupported type: only the download error dialog with the accepted
							// patterns. Out of memory: recorded, neutral dialog and System.gc().
							// Anything else: recorded, then the support dialog.
							if (error instanceof GeoDataService.KmlNoLineStringFoundException)
							{
								AnalyticsTracker.recordException(error);
								Dialogs.showNotAvailableDialog(MainActivity.this);
							} else if (error instanceof GeoDataService.FileTypeNotSupportedException)
							{
								Dialogs.showDownloadErrorDialog(MainActivity.this, "*.gpx,*.kml");
							} else if (error instanceof GeoDataService.OutOfMemoryException)
							{
								AnalyticsTracker.recordException(error);
								Dialogs.showNeutralMessageDialog(MainActivity.this);
								System.gc();
							} else
							{
								AnalyticsTracker.recordException(error);
								Dialogs.showSupportDialog(MainActivity.this);
							}
						}

						// The navigation state is refreshed after any error, even when the
						// activity is finishing and no dialog was shown.
						NavigationFragment fragment = ((NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer));
						fragment.refreshNavigationState();
					}
				}

				try
				{
					// The three cleanup steps share one try; if dismiss throws, the exception is
					// recorded and the two later steps do not run.
					AppState.getProgressDialog().dismiss();
					AppState.setLoadingInProgress(false);
					getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
				} catch (Exception e)
				{
					AnalyticsTracker.recordException(e);
				}
			}
		};
		loadTask.execute((String) null);
	}

	/**
	 * Ends navigation: unbinds and stops the background service, finishes the current recording
	 * and shows the route overview. It then stops chart updates, releases the screen and CPU
	 * locks, and either offers the recording controls or closes the session through clearSession.
	 */
	public synchronized void stopNavigation()
	{
		NavigationMode navigationMode = NavigationMode.getInstance();
		// Background mode 100 is the same value startNavigation writes when a session begins.
		preferencesEditor.setBackgroundMode(100);

		// Unbinding happens only on API 26 and above, the only level where startBackgroundService
		// binds, and only while both gpsService and mBound show a binding.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			if (gpsService != null && mBound)
			{
				gpsService.releaseWakeLock();

				unbindService(mLocationServConn);
				mBound = false;
			}
		}

		intent = new Intent(Routes.getAppContext(), BackgroundNavigationService.class);
		// stopService runs on every API level, whether or not a binding was released above.
		stopService(intent);

		RecordedRoute recordedRoute = RecordedRoute.getCurrent();
		if (recordedRoute != null)
		{
			// The current recording, if any, is finished before the mode switch and the overview.
			recordedRoute.finish();
		}

		navigationMode.setMode(3);
		NavigationFragment navFrag = ((NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer));
		if (navFrag != null)
		{
			navFrag.showRouteOverview();
		}
		if (null != chartUpdater)
		{
			chartUpdater.stop();
		}

		MapUiUtils.showNavigationMode(mBottomSheetBehavior, this);
		appConfig.reset();
		// launchActivity is called with this activity, so its existing instance is reordered to
		// the front.
		launchActivity(this);

		setKeepScreenOn(false);
		setWakeLockEnabled(false);

		analytics.logNavigation();
		// The recording is read again after the teardown. With enough checkpoints the controls
		// dialog and an announcement follow; otherwise clearSession sets the mode and saves only
		// when a recording exists and waypoints are stored.
		recordedRoute = RecordedRoute.getCurrent();

		if (recordedRoute != null && recordedRoute.hasEnoughCheckpoints())
		{
			Dialogs.showNavigationControlsDialog();
			voiceAssistant.announceNavigationState();
		} else
		{
			clearSession();
		}
	}

	/**
	 * Beendet die Aufzeichnung.
	 */
	public synchronized void stopRecording()
	{
		// Same teardown as stopNavigation, but the screen and CPU locks are released first, the
		// mode becomes 6, the track overview is shown and the activity is not brought to the
		// front.
		NavigationMode navigationMode = NavigationMode.getInstance();
		setKeepScreenOn(false);
		setWakeLockEnabled(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			if (gpsService != null && mBound)
			{
				gpsService.releaseWakeLock();

				unbindService(mLocationServConn);
				mBound = false;
			}
		}

		intent = new Intent(Routes.getAppContext(), BackgroundNavigationService.class);
		stopService(intent);

		navigationMode.setMode(6);

		if (null != chartUpdater)
		{
			chartUpdater.stop();
		}
		appConfig.reset();

		NavigationFragment fragment = ((NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer));
		if (fragment != null)
		{
			fragment.showTrackOverview();
		}

		MapUiUtils.showSecondaryMode(this, mBottomSheetBehavior);

		// With enough checkpoints the controls dialog is shown; otherwise stopSession either saves
		// a recording that has stored waypoints or clears it.
		RecordedRoute recordedRoute = RecordedRoute.getCurrent();
		if (recordedRoute != null && recordedRoute.hasEnoughCheckpoints())
		{
			Dialogs.showNavigationControlsDialog();
			voiceAssistant.announceRecordingState();
		} else
		{
			stopSession();
		}
	}

	/** Setzt die geladene Route zurück. */
	public void resetRoute()
	{
		// Clears the fragment's route, recenters north-up, drops the stored waypoints and sets
		// mode 0; the route field itself is left as it is.
		NavigationFragment navigationFragment = ((NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer));
		navigationFragment.clearRoute();
		navigationFragment.centerOnPositionAndNorth();

		preferencesEditor.setWaypoints(null);
		NavigationMode.getInstance().setMode(0);

		MapUiUtils.showMapMode(this);
	}

	// mode-navigation-or-recorder hat true für Recorder und false für Navigation
	public synchronized void startBackgroundService(final Boolean isRecorder)
	{
		intent = new Intent(Routes.getAppContext(), BackgroundNavigationService.class);
		intent.setAction("de.zenlavel.routenavigation.service.BackgroundNavigationService");
		// The mode travels as the string "true" for recording or "false" for navigation, under the
		// extra named in the comment above.
		intent.putExtra("mode-navigation-or-recorder", isRecorder.toString());
		if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
		{
			// On API 26 and above the service is started in the foreground and also bound, so
			// gpsService becomes available once the bind completes.
			startForegroundService(intent);
			this.mLocationServConn = createServiceConnection();
			// mBound holds the result of bindService. The stop and pause methods unbind only when
			// it is true and gpsService is non-null, and only on API 26 and above, the only level
			// where a binding is made.
			this.mBound = bindService(intent, mLocationServConn, Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
		}
		if (Build.VERSION_CODES.O > Build.VERSION.SDK_INT)
		{
			// Below API 26 the service is only started, never bound, so gpsService stays null and
			// the stop paths skip unbinding.
			startService(intent);
		}
	}

	/** Startet die Navigation. */
	public synchronized void startNavigation(final boolean force, boolean skipResumeCheck)
	{
		// Without skipResumeCheck, a stored recording with enough checkpoints blocks the start and
		// shows a dialog instead.
		if (!skipResumeCheck)
		{

			// determine recorded position
			RecordedRoute recordedPosition = preferencesEditor.getRecordedRoute();

			if (null != recordedPosition && recordedPosition.hasEnoughCheckpoints())
			{
				String routeName = preferencesEditor.getRouteName();

				boolean sameName = recordedPosition.getName().equals(routeName);
				// Six hours is 1000 * 60 * 60 * 6 = 21600000 ms. A same-named recording started 5
				// hours ago gets the location dialog; one started 7 hours ago, or under another
				// name, gets the recording dialog.
				boolean recent = (System.currentTimeMillis() - recordedPosition.getStartTime()) < 1000 * 60
						* 60 * 6; // 6 Stunden

				if (sameName && recent)
				{
					Dialogs.showLocationDialog();
				} else
				{
					Dialogs.showRecordingDialog();
				}
				// Whichever dialog is shown, navigation does not start here; the caller is
				// expected to call again with skipResumeCheck set.
				return;
			}
		}

		// A failed check returns before any state changes; within five minutes of the last prompt
		// the check passes without reading anything.
		if (!ensurePermissions())
		{
			return;
		}

		// Falls back to the route stored in preferences. A single-point route always saves the
		// location, whatever force says.
		if (route == null)
			route = preferencesEditor.getCurrentRoute();

		NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer);
		if (fragment != null)
		{
			// For a single-point route the start is always forced; otherwise force is passed
			// through.
			boolean result = route.isSinglePoint() ? fragment.locateNavigationStart(true)
					: fragment.locateNavigationStart(force);
			// Everything below runs only when the fragment confirmed the start; a refused start
			// leaves the mode, the flags and the locks unchanged.
			if (result)
			{
				NavigationMode.getInstance().setMode(2);

				setKeepScreenOn(true);
				setWakeLockEnabled(true);
				appConfig.startSession();

				preferencesEditor.setBackgroundMode(100);

				voiceAssistant.announceNavigationState();

				// false selects navigation in startBackgroundService.
				startBackgroundService(false);

				ChartFragment chartFragment = (ChartFragment) getSupportFragmentManager().findFragmentById(IdIds.chartFragment);

				// The updater is bound to the chart fragment, so the chart follows the session.
				chartUpdater = new ChartUpdater(chartFragment, voiceAssistant, this);
				chartUpdater.start();

				MapUiUtils.showIdleMode(this, preferencesEditor, mBottomSheetBehavior);
				MapUiUtils.setInfoText(getString(StringIds.wait_gps));

				// Dialog zum Stoppen, ob aufhören oder fortsetzen?
				if (AppState.getStopOrContinueDialog() != null
						&& AppState.getStopOrContinueDialog().isShowing())
				{
					try
					{
						// A stop-or-continue dialog left open is dismissed; the stored reference
						// is cleared in finally even if dismiss throws.
						AppState.getStopOrContinueDialog().dismiss();
					} catch (Exception ex)
					{
						// ignorieren
					} finally
					{
						AppState.setStopOrContinueDialog(null);
					}
				}
				// Logged only when the session actually started.
				analytics.logNavigationStart();
			}
		}
	}

	/** Startet die Aufzeichnung. */
	public synchronized void startRecording(boolean resumed)
	{
		if (!resumed)
		{
			// Unlike startNavigation, any stored recording with enough checkpoints blocks a fresh
			// start, whatever its name or age.
			RecordedRoute recordedPosition = preferencesEditor.getRecordedRoute();
			if (recordedPosition != null && recordedPosition.hasEnoughCheckpoints())
			{
				Dialogs.showRecordingDialog();
				return;
			}
		}

		if (!ensurePermissions())
			return;

		NavigationFragment navFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer);
		if (navFragment != null)
		{
			// locateRecordingStart decides whether recording begins; on false nothing below runs.
			boolean saved = navFragment.locateRecordingStart();
			if (saved)
			{
				NavigationMode.getInstance().setMode(5);

				if (resumed)
				{
					// A resumed recording is drawn again from the track RecordedRoute holds as
					// current.
					RecordedRoute prevRecording = RecordedRoute.getCurrent();
					navFragment.restoreTrack(prevRecording);
				}

				setKeepScreenOn(true);
				setWakeLockEnabled(true);
				appConfig.startSession();

				voiceAssistant.announceRecordingState();
				startBackgroundService(true);

				// Recording gets a ChartUpdater without a chart fragment.
				chartUpdater = new ChartUpdater(null, voiceAssistant, this);
				chartUpdater.start();

				MapUiUtils.showSearchMode(this, preferencesEditor, mBottomSheetBehavior);
				MapUiUtils.setInfoText(getString(StringIds.wait_gps));

				// Dialog zum Stoppen, ob aufhören oder fortsetzen?
				if (AppState.getStopOrContinueDialog() != null
						&& AppState.getStopOrContinueDialog().isShowing())
				{
					try
					{
						AppState.getStopOrContinueDialog().dismiss();
					} catch (Exception ex)
					{
						// ignorieren
					} finally
					{
						AppState.setStopOrContinueDialog(null);
					}
				}
				// Only fresh recordings are logged; resumed ones are not.
				if (!resumed)
				{
					analytics.logRecorderStart();
				}
			}
		}
	}

	/** Beendet die Sitzung und speichert eine vorhandene Aufzeichnung. */
	public void clearSession()
	{
		// The mode is set before the recording is checked, so it changes even when nothing is
		// saved.
		NavigationMode.getInstance().setMode(4);
		RecordedRoute recordedRoute = RecordedRoute.getCurrent();
		ArrayList<Route.Waypoint> waypoints = preferencesEditor.getWaypoints();
		// A recording is saved if it has enough checkpoints or at least one waypoint. getWaypoints
		// must not return null here.
		if (recordedRoute != null && (recordedRoute.hasEnoughCheckpoints() || waypoints.size() > 0))
		{
			// Saving finishes the recording, triggers the file save, logs it and asks for
			// feedback.
			recordedRoute.finish();
			LocalFileStorageService.triggerRecordingSave(true);
			analytics.logRecorder();
			Dialogs.showFeedbackDialog();
		}

		// The announcement runs whether or not anything was saved.
		voiceAssistant.announceNavigationState();
	}

	/**
	 * Beendet die Aufzeichnungssitzung: speichert eine vorhandene Aufzeichnung oder setzt den Zustand zurück.
	 */
	public synchronized void stopSession()
	{
		NavigationMode navigationMode = NavigationMode.getInstance();

		RecordedRoute recordedRoute = RecordedRoute.getCurrent();
		ArrayList<Route.Waypoint> waypoints = preferencesEditor.getWaypoints();

		// Same save rule as clearSession. A saved recording sets mode 7; otherwise mode 0 is set,
		// the current recording is cleared and the fragment's state is refreshed.
		if (recordedRoute != null && (recordedRoute.hasEnoughCheckpoints() || waypoints.size() > 0))
		{
			navigationMode.setMode(7);
			recordedRoute.finish();

			LocalFileStorageService.triggerRecordingSave(true);
			analytics.logRecorder();
			Dialogs.showFeedbackDialog();
		} else
		{
			navigationMode.setMode(0);
			RecordedRoute.clear();
			NavigationFragment navigationFragment = ((NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer));
			navigationFragment.refreshNavigationState();
		}

		voiceAssistant.announceRecordingState();
	}

	/**
	 * Releases the screen flags and the wake lock, unbinds and stops the service, sets mode 4 and
	 * stops chart updates, without finishing the recording or showing dialogs; onDestroy uses it
	 * to end a running session.
	 */
	public synchronized void pauseNavigation()
	{
		setKeepScreenOn(false);
		setWakeLockEnabled(false);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			if (gpsService != null && mBound)
			{
				gpsService.releaseWakeLock();

				unbindService(mLocationServConn);
				mBound = false;
			}
		}

		intent = new Intent(Routes.getAppContext(), BackgroundNavigationService.class);
		stopService(intent);

		NavigationMode.getInstance().setMode(4);

		if (null != chartUpdater)
		{
			chartUpdater.stop();
		}
		appConfig.reset();
	}

	/**
	 * Stops playback and chart updates and returns to the route overview with mode 1, the value
	 * showRoute sets after loading. Only the screen flags are released, since startSimulation
	 * takes no wake lock and starts no service.
	 */
	public void stopSimulation()
	{
		setKeepScreenOn(false);

		if (simulationController != null)
		{
			simulationController.stop();
		}
		if (null != chartUpdater)
		{
			chartUpdater.stop();
		}
		NavigationFragment fragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(IdIds.fragmentContainer);

		if (fragment != null)
		{
			fragment.showRouteOverview();
		}

		NavigationMode.getInstance().setMode(1);
		MapUiUtils.showFinishedMode(this, mBottomSheetBehavior);

		Toast.makeText(Routes.getAppContext(), StringIds.direction, Toast.LENGTH_SHORT)
				.show();
		// false here mirrors the true passed by startSimulation.
		voiceAssistant.announceGpsStatus(false);
		appConfig.reset();
		CompassController.updateCompass();
		analytics.logSimulation();
	}

	/**
	 * Setzt oder entfernt die Fensterflags, die den Bildschirm eingeschaltet halten.
	 */
	public void setKeepScreenOn(boolean allow)
	{
		if (allow)
		{
			// Enabling adds the four flags only when the config allows keeping the screen on;
			// disabling always clears all four, whatever the config says.
			if (appConfig.isKeepScreenOn())
			{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
			}
		} else
		{
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	/**
	 * Methode zur Kontrolle der CPU Sperre.
	 */
	public void setWakeLockEnabled(boolean allow)
	{
		if (allow)
		{
			// The wake lock tag depends on an exact, case-sensitive comparison of
			// Build.MANUFACTURER with one fixed name.
			String tag = Build.MANUFACTURER.equals("Huawei") ? "LocationManagerService"
					: "routes:BackgroundNavigationService";
			wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
					PowerManager.PARTIAL_WAKE_LOCK, tag);
			// acquire without a timeout keeps the CPU awake until setWakeLockEnabled(false)
			// releases this lock.
			wakeLock.acquire();
		} else
		{
			// Releasing checks isHeld, so a second disable, or one before any enable, does
			// nothing.
			if (null != wakeLock && wakeLock.isHeld())
			{
				wakeLock.release();
			}
		}
	}

	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration)
	{
		final SharedPreferencesEditor sharedPreferencesEditor = new SharedPreferencesEditor();
		// The stored locale wins; when none is stored the current locale is used. Only its
		// language code reaches localeForLanguage (de-AT passes "de"), and the result is set
		// before the superclass applies the configuration.
		Locale locale = sharedPreferencesEditor.getLocale();

		if (locale == null)
		{
			locale = LocaleContextWrapper.currentLocale(this);
		}

		Locale targetLocale = LocaleContextWrapper.localeForLanguage(locale.getLanguage());
		overrideConfiguration.setLocale(targetLocale);

		super.applyOverrideConfiguration(overrideConfiguration);
	}

	@Override
	protected void attachBaseContext(Context newBase)
	{
		ContextWrapper wrapper = LocaleContextWrapper.wrapWithPreferredLocale(newBase);
		// When wrapping yields null, the unwrapped context is attached, so a base context is
		// attached in both cases.
		if (null != wrapper)
		{
			super.attachBaseContext(wrapper);
		} else
		{
			super.attachBaseContext(newBase);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		final MainActivity mainActivity = this;

		// Request code 0 is a file picked through openFilePicker and 10 is a voice data check; any
		// other code is ignored.
		switch (requestCode)
		{
			case 0:
			{
				if (resultCode == RESULT_OK)
				{
					// On RESULT_OK, data is used without a null check.
					fileUri = data.getData();
					String filename = LocalFileStorageService.getDisplayName(fileUri);
					String filecontent;

					// Same extension rule as handleIntent: .zip and .map go to
					// PreferencesActivity, and anything else is read as route text.
					if (!filename.toLowerCase().endsWith(".zip") && !filename.toLowerCase().endsWith(".map"))
					{
						filecontent = LocalFileStorageService.readUriContent(fileUri);
						preferencesEditor.setRouteName(filename);
						preferencesEditor.setRouteContent(filecontent);

						// Unlike handleIntent, a permission denial here shows the support dialog,
						// and the pending flag and the pause mark are set only for readable
						// content.
						if (filecontent.equals("outofmemory"))
						{
							Dialogs.showNeutralMessageDialog(this);
						} else if (filecontent.equals("permissiondenial"))
						{
							Dialogs.showSupportDialog(this);
						} else
						{
							preferencesEditor.setFilePending(true);
							preferencesEditor.markPaused();
						}
					} else
					{
						Intent startPreferencesActivity;
						startPreferencesActivity = new Intent(Routes.getAppContext(), PreferencesActivity.class);
						startPreferencesActivity.addCategory(Intent.ACTION_ATTACH_DATA);
						startPreferencesActivity.setData(fileUri);
						startActivity(startPreferencesActivity);
					}
				}
				break;
			}

			case 10:
			{
				if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
				{
					// Any earlier engine is shut down before a new one replaces it in tts.
					if (tts != null)
					{
						tts.shutdown();
					}
					// The engine is built on the application context and reports through onInit
					// later; the audio attributes below are set right after construction.
					tts = new TextToSpeech(Routes.getAppContext(), new TextToSpeech.OnInitListener()
					{
						@Override
						public void onInit(int status)
						{
							if (status == TextToSpeech.SUCCESS)
							{
								// The default locale's full tag, e.g. "de-DE", is passed to
								// localeForLanguage, whereas applyOverrideConfiguration passes
								// only the language.
								Locale locale = LocaleContextWrapper.localeForLanguage(Locale.getDefault()
										.toLanguageTag());
								// setLanguage returns one of the non-negative availability codes
								// when the language is usable; only then is the assistant rebuilt
								// on this engine.
								if (tts != null && tts.setLanguage(locale) >= TextToSpeech.LANG_AVAILABLE)
								{
									voiceAssistant = new VoiceAssistant(tts);
								}
							} else
							{
								// On a failed start the engine reference is dropped, a toast is
								// shown and the failure is reported with the system and configured
								// languages.
								tts = null;
								try
								{
									Toast.makeText(Routes.getAppContext(), Routes.getAppContext()
											.getText(StringIds.noSpeech), Toast.LENGTH_LONG).show();
									ArrayList<String> languages = new ArrayList<String>();
									languages.add("no voices available");
									if (data != null)
									{
										// The default "no voices available" list is replaced
										// whenever data exists, even by null when the extra is
										// missing, which the check below guards against.
										languages = data.getStringArrayListExtra("availableVoices");
									}

									String errorMessage = "Init Fehler (status=" + status + ")" + " - System Sprache: "
											+ Locale.getDefault().toLanguageTag()
											+ " | Konfigurierte Sprache: " + preferencesEditor.getLocale();
									if (languages != null && languages.size() > 0)
									{
										errorMessage += " | Verfügbare Sprachen: " + languages;
									}
									AnalyticsTracker.recordException(new VoiceAssistant.VoiceAssistantInitException(errorMessage));
								} catch (Exception ex)
								{
									String errorMessage = "Init Fehler (status=" + status + ")";
									AnalyticsTracker.recordException(new VoiceAssistant.VoiceAssistantInitException(errorMessage));
								}
							}
						}
					});
					AudioAttributes.Builder audioAttrBuilder = new AudioAttributes.Builder();
					// The new engine gets speech content, assistant usage and the music stream as
					// its legacy stream type.
					audioAttrBuilder.setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
							.setUsage(AudioAttributes.USAGE_ASSISTANT)
							.setLegacyStreamType(AudioManager.STREAM_MUSIC);
					AudioAttributes audioAttributes = audioAttrBuilder.build();
					tts.setAudioAttributes(audioAttributes);
				} else
				{
					try
					{
						// When the check did not pass, the voice data install activity is started
						// if one resolves; otherwise announcements are turned off, the user is
						// told and the failure is reported.
						Intent installIntent = new Intent();
						installIntent.setAction(android.speech.tts.TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
						if (installIntent.resolveActivity(getPackageManager()) != null)
						{
							startActivity(installIntent);
						} else
						{
							try
							{
								preferencesEditor.setAnnouncementEnabled(false);
								Dialogs.showVoiceDisabledDialog(mainActivity);
								ArrayList<String> languages = new ArrayList<String>();
								languages.add("no voices available");
								if (data != null)
								{
									languages = data.getStringArrayListExtra("availableVoices");
								}

								String errorMessage = "Install Intent Fehler" + " - System Sprache: "
										+ Locale.getDefault().toLanguageTag() + " | Konfigurierte Sprache: "
										+ preferencesEditor.getLocale();
								if (languages != null && languages.size() > 0)
								{
									errorMessage += " | Verfügbare Sprachen: " + languages;
								}
								AnalyticsTracker.recordException(new VoiceAssistant.VoiceAssistantInitException(errorMessage));
							} catch (Exception ex)
							{
								AnalyticsTracker.recordException(new VoiceAssistant.VoiceAssistantInitException("Install Intent Fehler",
										ex));
							}
						}
					} catch (Exception ex)
					{
						try
						{
							// Any exception from the install attempt shows a toast and is reported
							// as the cause, with language details.
							Toast.makeText(Routes.getAppContext(), StringIds.speechLang, Toast.LENGTH_LONG).show();
							ArrayList<String> languages = new ArrayList<String>();
							languages.add("no voices available");
							if (data != null)
							{
								languages = data.getStringArrayListExtra("availableVoices");
							}

							String errorMessage = "TTS Daten fehlen" + " - System Sprache: "
									+ Locale.getDefault().toLanguageTag() + " | Konfigurierte Sprache: "
									+ preferencesEditor.getLocale();
							if (languages != null && languages.size() > 0)
							{
								errorMessage += " | Verfügbare Sprachen: " + languages;
							}
							AnalyticsTracker.recordException(new VoiceAssistant.VoiceAssistantInitException(errorMessage, ex));
						} catch (Exception e)
						{
							// If building that report fails too, the earlier exception is attached
							// to the new one as suppressed.
							e.addSuppressed(ex);
							AnalyticsTracker.recordException(e);
						}
					}
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		RecordedRoute recordedRoute = RecordedRoute.getCurrent();
		NavigationMode navigationMode = NavigationMode.getInstance();
		// Back is handled in priority order: an expanded sheet collapses; a running session asks
		// through the slide dialog; an unfinished recording offers the recording dialog; otherwise
		// the exit dialog opens. The overlay click runs in every case.
		if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
		{
			mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		} else if ((navigationMode.isNavigating()) || (navigationMode.isSimulating()) || (navigationMode.isRecording()))
		{
			Dialogs.showSlideActionDialog();
		} else if (recordedRoute != null && recordedRoute.hasEnoughCheckpoints())
		{
			Dialogs.showRecordingDialog();
		} else
		{
			Dialogs.showExitDialog(this);
		}
		MapUiUtils.clickOverlay();
	}

	/**
	 * Most public onClick methods from here on forward to the static fabHandler, passing the View
	 * only where the handler takes it.
	 */
	public void onClickFabCompass(View v)
	{
		fabHandler.onClickFabCompass();
	}

	public void onClickFabFeedback(View v)
	{
		fabHandler.onClickFabFeedback();
	}

	public void onClickFabHelp(View v)
	{
		fabHandler.openHelp();
	}

	public void onClickFabMapCenterPositionAndNorth(View v)
	{
		fabHandler.onClickFabMapCenterPositionAndNorth(v);
	}

	public void onClickFabMute(View view)
	{
		fabHandler.cycleBackgroundMode();
	}

	public void onClickFabNavigationMode(View v)
	{
		fabHandler.onClickFabNavigationMode(v);
	}

	public void onClickFabPlay(View v)
	{
		fabHandler.onClickFabPlay();
	}

	public void onClickFabRecord(View v)
	{
		fabHandler.onClickFabRecord();
	}

	public void onClickFabSettings(View v)
	{
		// Settings open directly through PreferencesActivity with a null second argument, without
		// fabHandler.
		PreferencesActivity.start(this, null);
	}

	public void onClickFabTimeline(View v)
	{
		fabHandler.onClickFabTimeline(v);
	}

	public void onClickFabTurnAround(View v)
	{
		// The current route, possibly null, goes to the handler.
		fabHandler.onClickFabTurnAround(route);
	}

	public void onClickFabTurningInstruction(View v)
	{
		fabHandler.onClickFabTurningInstruction(v);
	}

	public void onClickGpsMissing(View v)
	{
		fabHandler.onClickGpsMissing(v);
	}

	public void onClickReCenterButton(View v)
	{
		fabHandler.reCenterMap();
	}

	public void onClickToolTip(View view)
	{
		// The clicked tooltip hides itself.
		view.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Status bar padding is reapplied after a configuration change only while the info view is
		// visible.
		if (MapUiUtils.isInfoVisible())
		{
			MapUiUtils.applyStatusBarPadding();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The activity is registered before the helpers are built. setContentView must come before
		// setupViews and handleIntent because both look up views.
		Routes.setMainActivity(this);

		// Erstelle Hilfsklassen
		this.preferencesEditor = new SharedPreferencesEditor();
		// The helpers are built before setContentView; onNewIntent builds the same set again.
		this.analytics = new AnalyticsTracker();
		this.appConfig = new AppConfig();
		this.preferenceHandler = new VoiceCommandHandler(this);
		// fabHandler is static, so this assignment replaces the handler for every instance.
		this.fabHandler = new MapButtonHandler(this);
		// For a fresh activity tts is still null here, so the assistant starts without an engine
		// until request code 10 rebuilds it.
		this.voiceAssistant = new VoiceAssistant(tts);

		// Setze UI Contentview
		setContentView(LayoutIds.main_activity);

		// Fragment Setup
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// The first fragment depends on the stored map type: one kind of layer gets StartFragment,
		// every other gets SetupFragment.
		if (MapStyles.isGoogleLayer(preferencesEditor.getMapType()))
		{
			StartFragment startFragment = new StartFragment();
			transaction.add(IdIds.fragmentContainer, startFragment);
			transaction.setPrimaryNavigationFragment(startFragment);
		} else
		{
			SetupFragment setupFragment = new SetupFragment();
			transaction.add(IdIds.fragmentContainer, setupFragment);
			transaction.setPrimaryNavigationFragment(setupFragment);
		}
		// The fragment is committed without a back stack entry.
		transaction.disallowAddToBackStack().commit();

		MapUiUtils.applyThemeMode();
		MapUiUtils.setupSeekBar();

		MapUiUtils.applyStatusBarPadding();

		// Setuppe UI Elemente
		setupViews();

		// Intent von außen verarbeiten
		handleIntent(getIntent(), false);

		Dialogs.showUpdateDialog(this);
		analytics.logAppStart();

		// The rate prompt appears only for beta builds.
		if (analytics.isBetaBuild())
			Dialogs.showRatePromptDialog(this);
	}

	@Override
	public void onDestroy()
	{
		// Preferences are unregistered first; then an active session is paused, which stops the
		// service and releases the locks, and the speech engine is shut down.
		super.onDestroy();

		// De-registriere OnSharedPreferenceChangeListener
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);

		NavigationMode navigationMode = NavigationMode.getInstance();
		if (navigationMode.isNavigating() || navigationMode.isRecording() || navigationMode.isSimulating())
		{
			// laufende Sitzung beenden
			pauseNavigation();
		}

		if (null != tts)
		{
			tts.shutdown();
		}
	}

	public void onLongClickFabTimeline(View v)
	{
		fabHandler.showHintBubble(v);
	}

	public void onLongClickPlayFab(View v)
	{
		// The current route, possibly null, goes with the view to startSimulationIfAllowed.
		fabHandler.startSimulationIfAllowed(v, route);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		// The activity registers itself again and rebuilds every helper but not the views or the
		// fragment; the new voiceAssistant wraps whatever tts holds now. handleIntent then runs
		// with isNewIntent true.
		Routes.setMainActivity(this);

		// Erstelle Hilfsklassen
		this.preferencesEditor = new SharedPreferencesEditor();
		this.analytics = new AnalyticsTracker();
		this.appConfig = new AppConfig();
		this.preferenceHandler = new VoiceCommandHandler(this);
		this.fabHandler = new MapButtonHandler(this);
		this.voiceAssistant = new VoiceAssistant(tts);

		// Intent von außen verarbeiten
		handleIntent(intent, true);
	}

	@Override
	public void onPause()
	{
		super.onPause();

		NavigationMode navigationMode = NavigationMode.getInstance();
		// The mode is refreshed before it is read. During an active session only the screen flags
		// are dropped; the wake lock and the background service keep running.
		navigationMode.refresh();

		if (navigationMode.isNavigating() || navigationMode.isSimulating() || navigationMode.isRecording())
		{
			setKeepScreenOn(false);
		}

		MapUiUtils.clickOverlay();
		CompassController.stopCompass();
	}

	@Override
	public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig)
	{
		if (isInPictureInPictureMode)
		{
			// Entering picture-in-picture saves the current travel mode under transport and forces
			// "BIKE"; leaving copies transport back, so a setting of X before entering is X again
			// afterwards.
			String travelMode = preferencesEditor.getTravelModeSetting();
			preferencesEditor.setTransport(travelMode);
			preferencesEditor.setTravelModeSetting("BIKE");

			AppState.setOverlayAllowed(false);
			fabHandler.reCenterMap();
			MapUiUtils.hideAllControls(this);

			CompassController.stopCompass();
		} else
		{
			String travelMode = preferencesEditor.getTransport();
			preferencesEditor.setTravelModeSetting(travelMode);

			AppState.setOverlayAllowed(true);
			MapUiUtils.showControls(this, preferencesEditor);

			CompassController.updateCompass();
		}
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
		// The mode singleton is refreshed so later checks see its current values.
		NavigationMode.getInstance().refresh();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		NavigationMode navigationMode = NavigationMode.getInstance();
		// The screen flags return during an active session, still subject to the keep-screen-on
		// setting.
		navigationMode.refresh();

		if ((navigationMode.isNavigating()) || (navigationMode.isSimulating()) || (navigationMode.isRecording()))
		{
			setKeepScreenOn(true);
		}

		if (navigationMode.isIdle())
		{
			final TextView infoText = ((TextView) findViewById(IdIds.infoText));
			final BubbleLayout bubbleLayout = ((BubbleLayout) findViewById(IdIds.tooltip));

			// While idle, a blinking hint is created in the tooltip with the argument 8 * 1000L =
			// 8000 and started with 0L.
			BlinkingText overlay = BlinkingText.create(bubbleLayout, infoText, StringIds.overlayText,
					8 * 1000L);
			overlay.start(0L);
		}

		// After onStop sets the TTS check pending, every later resume with announcements enabled takes
		// this branch.
		if (preferencesEditor.isAnnouncementEnabled()
				&& (null == tts || null == voiceAssistant || AppState.isTtsCheckPending()))
		{
			// markStopped runs when announcements are on and the engine or the assistant is
			// missing or a check is pending.
			preferencesEditor.markStopped();
		}

		// The compass is updated on each resume; onPause stops it.
		CompassController.updateCompass();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		// Only the superclass state is saved; the mode comes back through NavigationMode.refresh
		// instead.
		super.onSaveInstanceState(savedInstanceState);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		NavigationMode navigationMode = NavigationMode.getInstance();
		// The handler receives the current voiceAssistant, which is replaced in onNewIntent and
		// after speech setup.
		preferenceHandler.onPreferenceChanged(key, navigationMode, voiceAssistant);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Set on every stop and read in onResume.
		AppState.setTtsCheckPending(true);
	}

	@Override
	public void onUserLeaveHint()
	{
		// Picture-in-picture is entered only on API 26 and above, when the device supports it,
		// navigation is active and the beta setting is on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			boolean supportsPip = Routes.getAppContext().getPackageManager()
					.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
			NavigationMode navigationMode = NavigationMode.getInstance();
			boolean debug = preferencesEditor.isBetaEnabled();
			if (supportsPip && navigationMode.isNavigating() && debug)
			{
				PictureInPictureParams.Builder pictureInPictureParamsBuilder = PictureInPictureHelper
						.createPipParamsBuilder();
				// A 13:17 ratio gives a window narrower than it is tall.
				Rational aspectRatio = new Rational(13, 17);
				PictureInPictureParams aspectParam = pictureInPictureParamsBuilder.setAspectRatio(aspectRatio)
						.build();
				try
				{
					// An IllegalStateException from entering is ignored, leaving the activity as
					// it was.
					enterPictureInPictureMode(aspectParam);
				} catch (IllegalStateException ex)
				{
					// Gerät kann PIP nicht ausführen, ignoriere.
				}
			}
		}
	}

	public void startSimulation(View v)
	{
		// Simulation sets mode 8 and keeps the screen on but takes no wake lock and starts no
		// background service; PlaybackController plays the current route, and stopSimulation
		// undoes these steps.
		NavigationMode.getInstance().setMode(8);

		setKeepScreenOn(true);
		appConfig.startSession();

		simulationController = new PlaybackController(this, route);
		simulationController.start();

		voiceAssistant.announceGpsStatus(true);

		final ChartFragment chartFragment = (ChartFragment) getSupportFragmentManager().findFragmentById(IdIds.chartFragment);

		chartUpdater = new ChartUpdater(chartFragment, voiceAssistant, this);
		chartUpdater.start();

		MapUiUtils.showStopMode(this, preferencesEditor, mBottomSheetBehavior);

		// The compass stops during the simulation; stopSimulation updates it again.
		CompassController.stopCompass();
		analytics.logSimulationStart();
	}
}
