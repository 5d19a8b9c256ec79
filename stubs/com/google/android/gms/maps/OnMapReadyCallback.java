// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (play-services-maps is not served as a jar here).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap map);
}
