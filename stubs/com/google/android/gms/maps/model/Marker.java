// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

public final class Marker {

    private final GoogleMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private boolean visible;
    private float anchorU;
    private float anchorV;
    private float rotation;
    private final float zIndex;
    private boolean flat;
    private Object tag;
    private boolean infoWindowShown;

    /**
     * Public here, unlike the real Marker, which has no public constructor and comes only from
     * GoogleMap.addMarker.
     */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.icon = options.icon;
        this.title = options.title;
        this.snippet = options.snippet;
        this.visible = options.visible;
        this.anchorU = options.anchorU;
        this.anchorV = options.anchorV;
        this.rotation = options.rotation;
        this.zIndex = options.zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getTag() {
        return tag;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
        map.invalidate();
    }

    public void remove() {
        map.remove(this);
    }

    public void setAnchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        map.invalidate();
    }

    public void setFlat(boolean flat) {
        this.flat = flat;
        map.invalidate();
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
        map.invalidate();
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
        map.invalidate();
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.invalidate();
    }

    /** Only one info window is open at a time. */
    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    /**
     * This setter is not part of the real Marker; here it only sets the flag and, unlike the other
     * setters, does not redraw the map.
     */
    public void setInfoWindowShown(boolean shown) {
        infoWindowShown = shown;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getRotation() {
        return rotation;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isFlat() {
        return flat;
    }
}
