// Stand-in for com.google.android.gms.maps.model.Dot (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

public final class Dot extends PatternItem {

    public Dot() {
        super(0);
    }
}
