// Stand-in for com.google.android.gms.maps.UiSettings (play-services-maps is not served as a jar here).
package com.google.android.gms.maps;

public final class UiSettings {

    public boolean compassEnabled = true;
    public boolean mapToolbarEnabled = true;
    public boolean myLocationButtonEnabled = true;
    public boolean zoomControlsEnabled = true;

    /**
     * Setters only store flags here; the real class shows or hides controls.
     */
    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
