// Stand-in for com.google.android.material.slider.LabelFormatter (Material Components is not
// served as a jar here).
package com.google.android.material.slider;

public interface LabelFormatter {
    String getFormattedValue(float value);
}
