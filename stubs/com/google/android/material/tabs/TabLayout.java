// Stand-in for com.google.android.material.tabs.TabLayout (Material Components is not served as a
// jar here): a row of tabs, one per TabItem child of the layout, each a text label; a tap selects
// it and tells the listeners. The first tab starts selected. Obfuscated names: g_2 Tab, d_2
// OnTabSelectedListener (a reselected, b selected, c unselected), h addOnTabSelectedListener.
package com.google.android.material.tabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {

    /** OnTabSelectedListener */
    public interface d_2 {
        /** onTabReselected(Tab) */
        void a(g_2 tab);

        /** onTabSelected(Tab) */
        void b(g_2 tab);

        /** onTabUnselected(Tab) */
        void c(g_2 tab);
    }

    /** Tab */
    public static class g_2 {
        private final TextView mView;
        private int mPosition;

        g_2(TextView view) {
            mView = view;
        }
    }

    private final ArrayList<g_2> mTabs = new ArrayList<>();
    private final ArrayList<d_2> mListeners = new ArrayList<>();
    private g_2 mSelected;

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabItem) {
            addTab(((TabItem) child).text);
        } else {
            super.addView(child, index, params);
        }
    }

    private void addTab(CharSequence text) {
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setAllCaps(true);
        final g_2 tab = new g_2(view);
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab);
            }
        });
        super.addView(view, -1, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        if (mSelected == null) {
            selectTab(tab);
        } else {
            updateTab(tab);
        }
    }

    public int getSelectedTabPosition() {
        return mSelected != null ? mSelected.mPosition : -1;
    }

    /** addOnTabSelectedListener(OnTabSelectedListener) */
    public void h(d_2 listener) {
        mListeners.add(listener);
    }

    private void selectTab(g_2 tab) {
        g_2 old = mSelected;
        if (old == tab) {
            for (d_2 listener : new ArrayList<>(mListeners)) {
                listener.a(tab);
            }
            return;
        }
        mSelected = tab;
        if (old != null) {
            updateTab(old);
            for (d_2 listener : new ArrayList<>(mListeners)) {
                listener.c(old);
            }
        }
        updateTab(tab);
        for (d_2 listener : new ArrayList<>(mListeners)) {
            listener.b(tab);
        }
    }

    private void updateTab(g_2 tab) {
        boolean selected = tab == mSelected;
        tab.mView.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tab.mView.setAlpha(selected ? 1f : 0.6f);
    }
}
