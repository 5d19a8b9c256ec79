// Stand-in for com.google.android.gms.maps.model.Gap (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

public final class Gap extends PatternItem {

    public Gap(float length) {
        super(Math.max(0, length));
    }
}
