// Stand-in for com.google.android.material.button.MaterialButton (Material Components is not
// served as a jar here): a Button that can draw an outline in a stroke colour.
package com.google.android.material.button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.Button;

public class MaterialButton extends Button {
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHasStroke;

    public MaterialButton(Context context) {
        this(context, null);
    }

    public MaterialButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setStrokeColorResource(int colorResId) {
        mStrokePaint.setColor(getContext().getColor(colorResId));
        mHasStroke = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasStroke) {
            float half = mStrokePaint.getStrokeWidth() / 2;
            // The outline here is a plain rectangle, while Material draws it along the button's
            // shape, which has rounded corners by default.
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, mStrokePaint);
        }
    }
}
