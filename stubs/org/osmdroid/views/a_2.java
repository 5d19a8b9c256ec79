// Stand-in for org.osmdroid.views.CustomZoomButtonsController (osmdroid is not served as a jar here).
package org.osmdroid.views;

/** Keeps when the zoom buttons would show; no buttons are drawn. */
public class a_2 {

    /** Visibility */
    public enum f_2 {
        ALWAYS, NEVER, SHOW_AND_FADEOUT
    }

    private f_2 visibility = f_2.SHOW_AND_FADEOUT;

    /** setVisibility */
    public void q(f_2 visibility) {
        this.visibility = visibility;
    }

    public f_2 getVisibility() {
        return visibility;
    }
}
