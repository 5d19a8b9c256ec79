// Stand-in for com.nambimobile.widgets.efab.Overlay (expandable-fab is not served as a jar here).
package com.nambimobile.widgets.efab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** The dimming layer behind an opened fab menu: hidden at first, and a click on it hides it. */
public class Overlay extends FrameLayout {

    public Overlay(Context context) {
        this(context, null);
    }

    public Overlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80000000);
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
            }
        });
    }
}
