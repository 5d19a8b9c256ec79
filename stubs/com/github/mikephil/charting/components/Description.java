// Stand-in for com.github.mikephil.charting.components.Description (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.components;

/** A text drawn in the chart's lower right corner. */
public class Description {
    private boolean enabled = true;
    private String text = "";

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
