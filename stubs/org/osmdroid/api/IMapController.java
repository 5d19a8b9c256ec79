// Stand-in for org.osmdroid.api.IMapController (osmdroid is not served as a jar here).
package org.osmdroid.api;

public interface IMapController {

    boolean zoomTo(double zoom, long speedMs);

    void animateTo(IGeoPoint point, double zoom, long speedMs, float orientation);

    void stopAnimation(boolean jumpToTarget);

    void setCenter(IGeoPoint point);

    void animateTo(IGeoPoint point);

    void animateTo(IGeoPoint point, double zoom, long speedMs);

    double setZoom(double zoom);

    boolean zoomTo(double zoom);
}
