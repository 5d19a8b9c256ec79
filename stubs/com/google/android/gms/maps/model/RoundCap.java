// Stand-in for com.google.android.gms.maps.model.RoundCap (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

public final class RoundCap extends Cap {

    public RoundCap() {
    }
}
