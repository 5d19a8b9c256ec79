// Stand-in for com.github.mikephil.charting.data.Entry (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.data;

/** One value of a data set. */
public class Entry {
    private final float x;
    private final float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
