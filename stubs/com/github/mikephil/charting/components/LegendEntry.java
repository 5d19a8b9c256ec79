// Stand-in for com.github.mikephil.charting.components.LegendEntry (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.components;

/** One legend line: a coloured form and a label (null: form only). */
public class LegendEntry {
    public String label;
    public int formColor;

    public LegendEntry(String label, int formColor) {
        this.label = label;
        this.formColor = formColor;
    }
}
