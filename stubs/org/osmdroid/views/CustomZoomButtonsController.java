// Stand-in for org.osmdroid.views.CustomZoomButtonsController (osmdroid is not served as a jar here).
package org.osmdroid.views;

/** Keeps when the zoom buttons would show; no buttons are drawn. */
public class CustomZoomButtonsController {

    /** Visibility */
    public enum Visibility {
        ALWAYS, NEVER, SHOW_AND_FADEOUT
    }

    private Visibility visibility = Visibility.SHOW_AND_FADEOUT;

    public void setVisibility(Visibility visibility) {
        this.visibility = visibility;
    }

    public Visibility getVisibility() {
        return visibility;
    }
}
