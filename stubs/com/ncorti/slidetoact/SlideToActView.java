// Stand-in for com.ncorti.slidetoact.SlideToActView (slidetoact is not served as a jar here).
package com.ncorti.slidetoact;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rounded bar with a text and a knob: dragging the knob to the end completes the slide and calls
 * the listener; let go earlier, it slides back. resetSlider() puts a completed slider back.
 */
public class SlideToActView extends View {

    public interface OnSlideCompleteListener {
        void onSlideComplete(SlideToActView view);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private OnSlideCompleteListener onSlideCompleteListener;
    private int outerColor = Color.rgb(77, 99, 221);
    private int innerColor = Color.WHITE;
    private int textColor = Color.WHITE;
    private CharSequence text = "";
    /** Knob position, 0 at the start and 1 at the end. */
    private float position;
    private float touchOffset;
    private boolean dragging, completed;

    public SlideToActView(Context context) {
        this(context, null);
    }

    public SlideToActView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
    }

    public void setOnSlideCompleteListener(OnSlideCompleteListener listener) {
        onSlideCompleteListener = listener;
    }

    public void setInnerColor(int color) {
        innerColor = color;
        invalidate();
    }

    public void setOuterColor(int color) {
        outerColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setText(CharSequence text) {
        this.text = text != null ? text : "";
        invalidate();
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Puts the knob back to the start so the slider can be used again. */
    public void resetSlider() {
        // The knob jumps straight back here, while the library animates the reset before the
        // slider can be used again.
        completed = false;
        position = 0f;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(72 * density), heightMeasureSpec);
        int width = resolveSize(Math.round(280 * density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private float margin() {
        return 8 * density;
    }

    private float knobSize() {
        return getHeight() - 2 * margin();
    }

    /** Distance the knob's left edge can travel. */
    private float travel() {
        return Math.max(1f, getWidth() - 2 * margin() - knobSize());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float height = getHeight(), margin = margin(), knob = knobSize();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(outerColor);
        rect.set(0, 0, getWidth(), height);
        canvas.drawRoundRect(rect, height / 2, height / 2, paint);

        paint.setColor(textColor);
        paint.setAlpha(Math.round(255 * (1f - position)));
        paint.setTextSize(16 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, 0, text.length(), getWidth() / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setAlpha(255);

        float left = margin + position * travel();
        paint.setColor(innerColor);
        rect.set(left, margin, left + knob, margin + knob);
        canvas.drawRoundRect(rect, knob / 2, knob / 2, paint);

        // an arrow on the knob, or a tick once completed
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(outerColor);
        float cx = left + knob / 2, cy = margin + knob / 2, s = knob / 6;
        if (completed) {
            canvas.drawLine(cx - s, cy, cx - s / 3, cy + s * 2 / 3, paint);
            canvas.drawLine(cx - s / 3, cy + s * 2 / 3, cx + s, cy - s * 2 / 3, paint);
        } else {
            canvas.drawLine(cx - s / 2, cy - s, cx + s / 2, cy, paint);
            canvas.drawLine(cx + s / 2, cy, cx - s / 2, cy + s, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (completed || !isEnabled()) return false;
        float knobLeft = margin() + position * travel();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (event.getX() < knobLeft || event.getX() > knobLeft + knobSize()) return false;
                dragging = true;
                touchOffset = event.getX() - knobLeft;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) return false;
                position = Math.max(0f, Math.min(1f, (event.getX() - touchOffset - margin()) / travel()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                if (event.getActionMasked() == MotionEvent.ACTION_UP && position >= 0.95f) {
                    position = 1f;
                    completed = true;
                    invalidate();
                    // The listener is called at once here; the library calls it only after its
                    // completion animation ends.
                    if (onSlideCompleteListener != null) onSlideCompleteListener.onSlideComplete(this);
                } else {
                    slideBack();
                }
                return true;
        }
        return false;
    }

    private void slideBack() {
        ValueAnimator animator = ValueAnimator.ofFloat(position, 0f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }
}
