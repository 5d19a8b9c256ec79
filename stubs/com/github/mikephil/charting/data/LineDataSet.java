// Stand-in for com.github.mikephil.charting.data.LineDataSet (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** One line of a chart: its entries, label and how it is drawn (widths and radii in dp). */
public class LineDataSet {
    private final List<Entry> entries;
    private String label;
    private boolean drawCircles = true;
    private boolean drawValues = true;
    /**
     * The library's LineDataSet starts with a circle radius of 8 dp, not 4 as in this stub.
     */
    private float circleRadius = 4f;
    /**
     * The library's default line width is 2.5 dp, not 1, and its setter clamps the width to at
     * most 10, which this stub does not.
     */
    private float lineWidth = 1f;
    private int color = Color.rgb(140, 234, 255);
    private int circleHoleColor = Color.WHITE;
    private int[] circleColors = {Color.rgb(140, 234, 255)};

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries != null ? entries : new ArrayList<Entry>();
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setDrawCircles(boolean enabled) {
        drawCircles = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    public void setCircleHoleColor(int color) {
        circleHoleColor = color;
    }

    /** The colour of circle i is colors[i % colors.length]. */
    public int getCircleColor(int index) {
        return circleColors[index % circleColors.length];
    }

    public void setCircleColors(int... colors) {
        if (colors != null && colors.length > 0) circleColors = colors;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
