// Stand-in for com.google.android.gms.maps.model.PatternItem (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

public abstract class PatternItem {

    /** Length in pixels; 0 for a dot. */
    public final float length;

    PatternItem(float length) {
        this.length = length;
    }
}
