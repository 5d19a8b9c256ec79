// Stand-in for com.github.mikephil.charting.components.Legend (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.components;

import java.util.List;

/** The chart's legend; the chart rebuilds its entries when it gets new data. */
public class Legend {
    private boolean enabled = true;
    private LegendEntry[] entries = new LegendEntry[0];

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public LegendEntry[] getEntries() {
        return entries;
    }

    public void setEntries(List<LegendEntry> entries) {
        this.entries = entries.toArray(new LegendEntry[0]);
    }
}
