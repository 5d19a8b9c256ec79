// Stand-in for com.github.mikephil.charting.highlight.Highlight (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.highlight;

/** A highlighted value: x and y in data coordinates and the index of its data set. */
public class Highlight {
    private final float x;
    private final float y;
    private final int dataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        this.x = x;
        this.y = y;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
