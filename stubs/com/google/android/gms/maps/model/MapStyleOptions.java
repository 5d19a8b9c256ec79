// Stand-in for com.google.android.gms.maps.model.MapStyleOptions (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

public final class MapStyleOptions {

    public final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }
}
