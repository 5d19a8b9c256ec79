// Stand-in for com.github.mikephil.charting.components.MarkerView (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.utils.MPPointF;

/** A view from a layout that the chart draws at the highlighted entry, moved by getOffset(). */
public class MarkerView extends RelativeLayout {
    private final MPPointF offset = new MPPointF(0f, 0f);

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** Pixel offset of the marker's top left corner from the entry. */
    public MPPointF getOffset() {
        return offset;
    }
}
