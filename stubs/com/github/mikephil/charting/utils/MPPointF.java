// Stand-in for com.github.mikephil.charting.utils.MPPointF (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.utils;

/** A point in pixels. */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
