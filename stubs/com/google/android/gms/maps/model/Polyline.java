// Stand-in for com.google.android.gms.maps.model.Polyline (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final GoogleMap map;
    private List<LatLng> points;
    private int color;
    private float width;
    private Cap startCap;
    private final Cap endCap;
    private final List<PatternItem> pattern;
    private boolean visible = true;
    private float zIndex;

    /**
     * Public here, unlike the real Polyline, which has no public constructor and comes only from
     * GoogleMap.addPolyline.
     */
    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        this.points = new ArrayList<>(options.points);
        this.color = options.color;
        this.width = options.width;
        this.startCap = options.startCap;
        this.endCap = options.endCap;
        this.pattern = options.pattern;
    }

    /** A copy. */
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void remove() {
        map.remove(this);
    }

    public void setColor(int color) {
        this.color = color;
        map.invalidate();
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
        map.invalidate();
    }

    public void setStartCap(Cap cap) {
        this.startCap = cap;
        map.invalidate();
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        map.invalidate();
    }

    public void setWidth(float width) {
        this.width = width;
        map.invalidate();
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        map.invalidate();
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public Cap getStartCap() {
        return startCap;
    }

    public Cap getEndCap() {
        return endCap;
    }

    public List<PatternItem> getPattern() {
        return pattern;
    }

    public boolean isVisible() {
        return visible;
    }

    public float getZIndex() {
        return zIndex;
    }
}
