// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps is not served as a jar here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    /** The camera this update leads to from the camera and view size in the given projection. */
    public abstract CameraPosition apply(Projection current);
}
