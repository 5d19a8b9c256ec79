// Stand-in for com.google.android.material.floatingactionbutton.FloatingActionButton (Material
// Components is not served as a jar here): a round image button, 56dp (40dp when mini), on an
// oval in the theme's accent colour (android:backgroundTint recolours it).
package com.google.android.material.floatingactionbutton;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {
    public static final int SIZE_AUTO = -1;
    public static final int SIZE_MINI = 1;

    private int mSize = SIZE_AUTO;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        TypedValue accent = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, accent, true)) {
            oval.setColor(accent.data);
        }
        setBackground(oval);
        setScaleType(ScaleType.CENTER);
    }

    public void setSize(int size) {
        mSize = size;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float dp = getResources().getDisplayMetrics().density;
        int size = Math.round((mSize == SIZE_MINI ? 40 : 56) * dp);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }
}
