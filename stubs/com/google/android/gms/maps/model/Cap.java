// Stand-in for com.google.android.gms.maps.model.Cap (play-services-maps is not served as a jar here).
package com.google.android.gms.maps.model;

public abstract class Cap {
}
