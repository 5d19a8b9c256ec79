/*
 * Supplies a device location from three sources in order: a live fix delivered to one of the
 * single-shot listeners, a cached last-known fix, and finally a fallback point from
 * GeoDataService. The constructor and refreshLocation both go through requestUpdates, which
 * reloads the cache from last-known fixes and registers new listeners for the enabled providers.
 * loadLastKnownLocation reloads the cache with its own selection rules. Fixes arrive
 * asynchronously, so a value returned right after a request still reflects the earlier state.
 */
package app.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import app.route.NavigationCheckpoint;
import de.zenlavel.routenavigation.communication.SharedPreferencesEditor;
import de.zenlavel.routenavigation.service.GeoDataService;

/**
 * Combines one-shot GPS and network fixes with last-known locations. Each live fix is also stored
 * through preferences.setLastCheckpoint.
 */
public class LocationProvider {
    private final LocationManager locationManager;
    private LocationListener gpsListener;
    private LocationListener networkListener;
    private SharedPreferencesEditor preferences;
    private boolean gpsEnabled;
    private boolean networkEnabled;

    /**
     * Latest live fix from either listener. Once set it is only replaced by a later fix and never
     * cleared, so it always wins over the cache.
     */
    private Location lastLocation;
    /**
     * May become null in requestUpdates when neither last-known fix is fresh.
     */
    private Location cachedLocation;


    public LocationProvider(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        preferences = new SharedPreferencesEditor();
        requestUpdates();
    }

    /**
     * Fresh means younger than 300,000 ms: a fix 4 minutes old passes and one 6 minutes old fails.
     * A timestamp ahead of now gives a negative age and counts as fresh.
     */
    private boolean isFresh(Location loc, long now) {
        if (loc == null) {
            return false;
        }
        final long age = now - loc.getTime();
        return age < 5L * 60L * 1000L;
    }

    /**
     * a wins whenever it is fresh, even if b is newer. Both callers pass the GPS fix as a, so GPS
     * is preferred.
     */
    private Location firstFresh(Location a, Location b) {
        long now = System.currentTimeMillis();
        boolean aFresh = isFresh(a, now);
        boolean bFresh = isFresh(b, now);
        if (aFresh) {
            return a;
        }
        if (bFresh) {
            return b;
        }
        return null;
    }

    /**
     * Runs from the constructor and on every refreshLocation. Each call removes the listeners of
     * the call before, then registers new single-shot listeners.
     */
    private void requestUpdates() {
        stopUpdates();
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Last-known fixes are read here whether or not their provider is enabled.
        Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        cachedLocation = firstFresh(gpsLocation, networkLocation);

        if (gpsEnabled) {
            gpsListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lastLocation = location;
                    // Unregisters after the first fix, so each requestUpdates yields at most one
                    // live fix per provider.
                    locationManager.removeUpdates(this);
                    NavigationCheckpoint checkpoint = new NavigationCheckpoint(location);
                    // The provider is tagged with the "sls-" prefix plus the Android provider
                    // name, e.g. "sls-gps".
                    checkpoint.setProvider("sls-" + location.getProvider());
                    preferences.setLastCheckpoint(checkpoint);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // A null looper delivers callbacks on the calling thread's looper, so this must run on
            // a thread that has one, such as the main thread.
            locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener, null);
        }

        if (networkEnabled) {
            networkListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    lastLocation = location;
                    locationManager.removeUpdates(this);
                    NavigationCheckpoint checkpoint = new NavigationCheckpoint(location);
                    checkpoint.setProvider("sls-" + location.getProvider());
                    preferences.setLastCheckpoint(checkpoint);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, networkListener, null);
        }
    }

    @SuppressLint("MissingPermission")
    public Location loadLastKnownLocation() {
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Unlike requestUpdates, disabled providers are skipped here. A single available fix is
        // used regardless of age, and of two stale fixes the newer one. When neither provider
        // yields a fix, the previous cache is kept.
        Location gpsLocation = gpsEnabled ?
                locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER) : null;
        Location networkLocation = networkEnabled ?
                locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER) : null;
        if (gpsLocation != null && networkLocation != null) {
            Location fresher = firstFresh(gpsLocation, networkLocation);
            // A fresh fix is picked as in firstFresh; if both are stale the newer wins. For
            // example, GPS 10 minutes old against network 7 minutes old gives the network fix.
            cachedLocation = fresher != null ? fresher : (gpsLocation.getTime() >= networkLocation.getTime() ? gpsLocation : networkLocation);
        } else if (gpsLocation != null) {
            cachedLocation = gpsLocation;
        } else if (networkLocation != null) {
            cachedLocation = networkLocation;
        }

        return cachedLocation;
    }

    public Location getCurrentLocation() {
        if (lastLocation != null) {
            return lastLocation;
        }
        if (cachedLocation != null) {
            return cachedLocation;
        }
        // Fixed fallback location, so this never returns null.
        return GeoDataService.createMountEverestLocation();
    }

    @SuppressLint("MissingPermission")
    public Location refreshLocation() {
        // Fixes from the new listeners arrive later, so the value returned now is the previous
        // live fix, the reloaded cache or the fallback.
        requestUpdates();
        return getCurrentLocation();
    }

    /**
     * The listener fields keep their references after removal. requestUpdates calls this first so
     * that listeners from an earlier call do not stay registered.
     */
    public void stopUpdates() {
        if (locationManager != null) {
            if (gpsListener != null) {
                locationManager.removeUpdates(gpsListener);
            }
            if (networkListener != null) {
                locationManager.removeUpdates(networkListener);
            }
        }
    }
}
