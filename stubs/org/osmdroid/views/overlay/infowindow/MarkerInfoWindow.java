// Stand-in for org.osmdroid.views.overlay.infowindow.MarkerInfoWindow (osmdroid is not served as a jar here).
package org.osmdroid.views.overlay.infowindow;

import android.view.View;
import android.widget.TextView;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

public class MarkerInfoWindow extends InfoWindow {

    public MarkerInfoWindow(int layoutResId, MapView mapView) {
        super(layoutResId, mapView);
    }

    /** Puts the marker's title into the layout's text view with the id "bubble_title", if it has one. */
    @Override
    public void onOpen(Object item) {
        int id = view.getResources().getIdentifier("bubble_title", "id", view.getContext().getPackageName());
        View title = id == 0 ? null : view.findViewById(id);
        if (title instanceof TextView && item instanceof Marker) ((TextView) title).setText(((Marker) item).getTitle());
    }
}
