// Stand-in for com.github.mikephil.charting.data.LineData (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The data sets of a LineChart and the range of all their entries. */
public class LineData {
    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData() {
    }

    public LineData(LineDataSet... sets) {
        Collections.addAll(dataSets, sets);
    }

    public void addDataSet(LineDataSet set) {
        dataSets.add(set);
    }

    /** Shows or hides the value labels of every data set. */
    public void setDrawValues(boolean enabled) {
        for (LineDataSet set : dataSets) set.setDrawValues(enabled);
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    public int getDataSetCount() {
        return dataSets.size();
    }

    public int getEntryCount() {
        int count = 0;
        for (LineDataSet set : dataSets) count += set.getEntries().size();
        return count;
    }

    /** {minX, maxX, minY, maxY} over all entries; only meaningful when getEntryCount() > 0. */
    public float[] getBounds() {
        float[] bounds = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (LineDataSet set : dataSets) {
            for (Entry entry : set.getEntries()) {
                bounds[0] = Math.min(bounds[0], entry.getX());
                bounds[1] = Math.max(bounds[1], entry.getX());
                bounds[2] = Math.min(bounds[2], entry.getY());
                bounds[3] = Math.max(bounds[3], entry.getY());
            }
        }
        return bounds;
    }
}
