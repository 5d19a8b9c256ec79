// Stand-in for com.github.mikephil.charting.components.YAxis (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.components;

public class YAxis {

    /** The axis a data set is plotted against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
