// Stand-in for com.github.mikephil.charting.listener.ChartTouchListener (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {

    /** The gesture a touch sequence turned out to be. */
    public enum ChartGesture {
        NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, ROTATE, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING
    }
}
