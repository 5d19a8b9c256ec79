// Stand-in for com.google.android.material.slider.Slider (Material Components is not served as a
// jar here): a horizontal track with a thumb for a value from valueFrom to valueTo in steps of
// stepSize (read from the layout by attribute name, android: or app:), dragged by touch; while
// pressed the thumb carries a label made by its LabelFormatter.
package com.google.android.material.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class Slider extends View {

    public interface OnSliderTouchListener {
        void onStartTrackingTouch(Slider slider);

        void onStopTrackingTouch(Slider slider);
    }

    public interface OnChangeListener {
        void onValueChange(Slider slider, float value, boolean fromUser);
    }

    private float mValueFrom;
    private float mValueTo = 1f;
    private float mStepSize;
    private float mValue;
    private LabelFormatter mLabelFormatter;
    private final ArrayList<OnSliderTouchListener> mTouchListeners = new ArrayList<>();
    private final ArrayList<OnChangeListener> mChangeListeners = new ArrayList<>();
    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDp;

    public Slider(Context context) {
        this(context, null);
    }

    public Slider(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = getResources().getDisplayMetrics().density;
        if (attrs != null) {
            mValueFrom = floatAttr(attrs, "valueFrom", mValueFrom);
            mValueTo = floatAttr(attrs, "valueTo", mValueTo);
            mStepSize = floatAttr(attrs, "stepSize", mStepSize);
        }
        mValue = attrs != null ? floatAttr(attrs, "value", mValueFrom) : mValueFrom;
        int accent = Color.DKGRAY;
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)) {
            accent = value.data;
        }
        mTrackPaint.setColor(Color.LTGRAY);
        mTrackPaint.setStrokeWidth(4 * mDp);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mActivePaint.setColor(accent);
        mActivePaint.setStrokeWidth(4 * mDp);
        mActivePaint.setStrokeCap(Paint.Cap.ROUND);
        mLabelPaint.setColor(accent);
        mLabelPaint.setTextSize(14 * mDp);
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    private static float floatAttr(AttributeSet attrs, String name, float defaultValue) {
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                try {
                    // Parses the raw attribute text, so a resource reference or any other text
                    // that is not a float falls back to the default; Material resolves such values
                    // through styled attributes.
                    return Float.parseFloat(attrs.getAttributeValue(i));
                } catch (NumberFormatException e) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    public float getValue() {
        return mValue;
    }

    /** As in Material, a value outside the range or off the steps is refused. */
    public void setValue(float value) {
        if (value < mValueFrom || value > mValueTo) {
            throw new IllegalStateException("Slider value(" + value + ") must be greater or equal to valueFrom("
                    + mValueFrom + "), and lower or equal to valueTo(" + mValueTo + ")");
        }
        if (mStepSize > 0) {
            float steps = (value - mValueFrom) / mStepSize;
            if (Math.abs(steps - Math.round(steps)) > 1e-4f) {
                throw new IllegalStateException("Value(" + value + ") must be equal to valueFrom(" + mValueFrom
                        + ") plus a multiple of stepSize(" + mStepSize + ") when using stepSize(" + mStepSize + ")");
            }
        }
        setValueInternal(value, false);
    }

    private void setValueInternal(float value, boolean fromUser) {
        if (value == mValue) {
            return;
        }
        mValue = value;
        for (OnChangeListener listener : new ArrayList<>(mChangeListeners)) {
            listener.onValueChange(this, value, fromUser);
        }
        invalidate();
    }

    public void setLabelFormatter(LabelFormatter formatter) {
        mLabelFormatter = formatter;
        invalidate();
    }

    public void addOnSliderTouchListener(OnSliderTouchListener listener) {
        mTouchListeners.add(listener);
    }

    public void addOnChangeListener(OnChangeListener listener) {
        mChangeListeners.add(listener);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(72 * mDp) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    private float trackStart() {
        return getPaddingLeft() + 16 * mDp;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - 16 * mDp;
    }

    private float fraction() {
        return mValueTo == mValueFrom ? 0 : (mValue - mValueFrom) / (mValueTo - mValueFrom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) * 2 / 3f;
        float start = trackStart();
        float end = trackEnd();
        float x = start + (end - start) * fraction();
        canvas.drawLine(start, y, end, y, mTrackPaint);
        canvas.drawLine(start, y, x, y, mActivePaint);
        canvas.drawCircle(x, y, 10 * mDp, mActivePaint);
        if (isPressed()) {
            // Without a formatter this shows String.valueOf, for example 5.0 for 5, while Material
            // prints whole values with no decimals and others with two.
            String label = mLabelFormatter != null ? mLabelFormatter.getFormattedValue(mValue) : String.valueOf(mValue);
            canvas.drawText(label, x, y - 20 * mDp, mLabelPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The gesture is claimed at once here; inside a scrolling container Material first
                // waits for the touch slop so that a vertical scroll can still take it.
                getParent().requestDisallowInterceptTouchEvent(true);
                setPressed(true);
                for (OnSliderTouchListener listener : new ArrayList<>(mTouchListeners)) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    trackTouch(event.getX());
                }
                for (OnSliderTouchListener listener : new ArrayList<>(mTouchListeners)) {
                    listener.onStopTrackingTouch(this);
                }
                setPressed(false);
                return true;
            default:
                return false;
        }
    }

    private void trackTouch(float x) {
        float start = trackStart();
        float end = trackEnd();
        float fraction = end > start ? Math.max(0, Math.min(1, (x - start) / (end - start))) : 0;
        float value = mValueFrom + fraction * (mValueTo - mValueFrom);
        if (mStepSize > 0) {
            value = mValueFrom + Math.round((value - mValueFrom) / mStepSize) * mStepSize;
            value = Math.min(mValueTo, value);
        }
        setValueInternal(value, true);
    }
}
