// Stand-in for com.github.mikephil.charting.charts.LineChart (MPAndroidChart is not served as a jar here).
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain line chart: draws each data set of its LineData as a line in the set's colour, scaled to
 * the view, with optional circles and values, a legend, one highlighted entry with the marker view,
 * and zooming and dragging by touch, reported to the gesture listener.
 */
public class LineChart extends View {
    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private Highlight highlight;
    private OnChartGestureListener gestureListener;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    /** Zoom factors, 1 when fully zoomed out. */
    private float zoomX = 1f, zoomY = 1f;
    /** Data point shown in the middle of the content area; NaN for the middle of the data. */
    private float centerX = Float.NaN, centerY = Float.NaN;
    private ChartTouchListener.ChartGesture lastGesture = ChartTouchListener.ChartGesture.NONE;
    private MotionEvent currentEvent;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final RectF content = new RectF();
    private final DecimalFormat valueFormat = new DecimalFormat("0.#");
    private final float density;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        gestureDetector = new GestureDetector(context, new Gestures());
        scaleDetector = new ScaleGestureDetector(context, new Scaling());
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    /** Replaces the data, drops the highlight and rebuilds the legend entries from the data sets. */
    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        List<LegendEntry> entries = new ArrayList<>();
        if (data != null) {
            for (LineDataSet set : data.getDataSets()) entries.add(new LegendEntry(set.getLabel(), set.getColor()));
        }
        legend.setEntries(entries);
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    /** Resets all zooming and dragging. */
    public void fitScreen() {
        zoomX = zoomY = 1f;
        centerX = centerY = Float.NaN;
        invalidate();
    }

    public boolean isFullyZoomedOut() {
        return zoomX <= 1f && zoomY <= 1f;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** Highlights the entry of the data set nearest to x. */
    public void highlightValue(float x, float y, int dataSetIndex) {
        if (data != null && dataSetIndex >= 0 && dataSetIndex < data.getDataSetCount())
            highlight = new Highlight(x, y, dataSetIndex);
        else highlight = null;
        invalidate();
    }

    /** Only the first highlight is shown; null clears it. */
    public void highlightValues(Highlight[] highs) {
        // MPAndroidChart draws every highlight in the array, not just the first.
        highlight = highs != null && highs.length > 0 ? highs[0] : null;
        invalidate();
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setMarkerView(MarkerView markerView) {
        marker = markerView;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    /** Moves the middle of the view to the data point (x, y) over duration milliseconds. */
    public void centerViewToAnimated(final float x, final float y, YAxis.AxisDependency axis, long duration) {
        if (data == null || data.getEntryCount() == 0) return;
        float[] viewport = viewport();
        final float fromX = (viewport[0] + viewport[1]) / 2, fromY = (viewport[2] + viewport[3]) / 2;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                centerX = fromX + (x - fromX) * fraction;
                centerY = fromY + (y - fromY) * fraction;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentEvent = event;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartTouchListener.ChartGesture.NONE;
            if (gestureListener != null) gestureListener.onChartGestureStart(event, lastGesture);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && gestureListener != null)
            gestureListener.onChartGestureEnd(event, lastGesture);
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        updateContent();
        paint.setStyle(Paint.Style.FILL);
        if (data == null || data.getEntryCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(12 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        // No axes, axis labels or grid lines are drawn, whereas MPAndroidChart's LineChart draws
        // both axes with labels and grid lines by default.
        float[] viewport = viewport();
        canvas.save();
        canvas.clipRect(content);
        for (LineDataSet set : data.getDataSets()) drawDataSet(canvas, set, viewport);
        canvas.restore();
        drawHighlight(canvas, viewport);
        drawLegend(canvas);
        if (description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, getHeight() - 4 * density, paint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set, float[] viewport) {
        List<Entry> entries = set.getEntries();
        if (entries.isEmpty()) return;
        path.reset();
        for (int i = 0; i < entries.size(); i++) {
            float x = pixelX(entries.get(i).getX(), viewport), y = pixelY(entries.get(i).getY(), viewport);
            if (i == 0) path.moveTo(x, y);
            else path.lineTo(x, y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);

        paint.setStyle(Paint.Style.FILL);
        float radius = set.getCircleRadius() * density;
        paint.setTextSize(9 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = entries.get(i);
            float x = pixelX(entry.getX(), viewport), y = pixelY(entry.getY(), viewport);
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, radius, paint);
                paint.setColor(set.getCircleHoleColor());
                canvas.drawCircle(x, y, radius / 2, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor());
                canvas.drawText(valueFormat.format(entry.getY()), x, y - radius - 3 * density, paint);
            }
        }
    }

    /** Lines through the highlighted entry and the marker view at it. */
    private void drawHighlight(Canvas canvas, float[] viewport) {
        if (highlight == null || data == null || highlight.getDataSetIndex() >= data.getDataSetCount()) return;
        Entry entry = nearestEntry(data.getDataSets().get(highlight.getDataSetIndex()), highlight.getX());
        if (entry == null) return;
        float x = pixelX(entry.getX(), viewport), y = pixelY(entry.getY(), viewport);
        if (!content.contains(x, y)) return;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        // The highlight colour is fixed here, while MPAndroidChart takes it from the highlighted
        // data set, whose default is this same orange.
        paint.setColor(Color.rgb(255, 187, 115));
        canvas.drawLine(x, content.top, x, content.bottom, paint);
        canvas.drawLine(content.left, y, content.right, y, paint);
        // The marker's refreshContent is never called here, so it shows whatever it last held.
        // MPAndroidChart refreshes the marker with the highlighted entry before each draw.
        if (marker != null) {
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            marker.measure(unspecified, unspecified);
            marker.layout(0, 0, marker.getMeasuredWidth(), marker.getMeasuredHeight());
            MPPointF offset = marker.getOffset();
            canvas.save();
            canvas.translate(x + offset.x, y + offset.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!legend.isEnabled()) return;
        float x = content.left, y = getHeight() - 6 * density, form = 8 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * density);
        paint.setTextAlign(Paint.Align.LEFT);
        for (LegendEntry entry : legend.getEntries()) {
            paint.setColor(entry.formColor);
            canvas.drawRect(x, y - form, x + form, y, paint);
            x += form + 4 * density;
            if (entry.label != null) {
                paint.setColor(Color.DKGRAY);
                canvas.drawText(entry.label, x, y, paint);
                x += paint.measureText(entry.label) + 12 * density;
            }
        }
    }

    /** The area the lines are drawn in: the view less a margin and the legend row. */
    private void updateContent() {
        float margin = 8 * density;
        float legendHeight = legend.isEnabled() && legend.getEntries().length > 0 ? 16 * density : 0;
        content.set(margin, margin, getWidth() - margin, getHeight() - margin - legendHeight);
    }

    /** {minX, maxX, minY, maxY} of the visible data; the y range gets 10 % space above and below. */
    private float[] viewport() {
        float[] bounds = data.getBounds();
        float rangeX = bounds[1] - bounds[0], rangeY = bounds[3] - bounds[2];
        if (rangeX == 0) rangeX = 1;
        if (rangeY == 0) rangeY = 1;
        float minX = (bounds[0] + bounds[1] - rangeX) / 2, minY = (bounds[2] + bounds[3]) / 2 - rangeY * 0.6f;
        rangeY *= 1.2f;
        float width = rangeX / zoomX, height = rangeY / zoomY;
        float middleX = Float.isNaN(centerX) ? minX + rangeX / 2 : centerX;
        float middleY = Float.isNaN(centerY) ? minY + rangeY / 2 : centerY;
        middleX = Math.max(minX + width / 2, Math.min(minX + rangeX - width / 2, middleX));
        middleY = Math.max(minY + height / 2, Math.min(minY + rangeY - height / 2, middleY));
        if (!Float.isNaN(centerX)) centerX = middleX;
        if (!Float.isNaN(centerY)) centerY = middleY;
        return new float[]{middleX - width / 2, middleX + width / 2, middleY - height / 2, middleY + height / 2};
    }

    private float pixelX(float x, float[] viewport) {
        return content.left + (x - viewport[0]) / (viewport[1] - viewport[0]) * content.width();
    }

    private float pixelY(float y, float[] viewport) {
        return content.bottom - (y - viewport[2]) / (viewport[3] - viewport[2]) * content.height();
    }

    private float valueX(float pixelX, float[] viewport) {
        return viewport[0] + (pixelX - content.left) / content.width() * (viewport[1] - viewport[0]);
    }

    private float valueY(float pixelY, float[] viewport) {
        return viewport[2] + (content.bottom - pixelY) / content.height() * (viewport[3] - viewport[2]);
    }

    private static Entry nearestEntry(LineDataSet set, float x) {
        Entry nearest = null;
        for (Entry entry : set.getEntries()) {
            if (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x)) nearest = entry;
        }
        return nearest;
    }

    /** Highlights the entry nearest to the touched x, over all data sets. */
    private void highlightAt(float pixelX) {
        if (data == null || data.getEntryCount() == 0) return;
        float x = valueX(pixelX, viewport());
        Entry nearest = null;
        int nearestSet = 0;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            Entry entry = nearestEntry(data.getDataSets().get(i), x);
            // Only the x distance counts, and a later set must be strictly nearer to win. So with
            // two sets having entries at the same x, the first set is chosen wherever the touch
            // falls vertically. MPAndroidChart also weighs the touched y when choosing the set.
            if (entry != null && (nearest == null || Math.abs(entry.getX() - x) < Math.abs(nearest.getX() - x))) {
                nearest = entry;
                nearestSet = i;
            }
        }
        if (nearest != null) highlightValue(nearest.getX(), nearest.getY(), nearestSet);
    }

    /** Zooms by the factors, keeping the data point under (pixelX, pixelY) in place. */
    private void zoom(float scaleX, float scaleY, float pixelX, float pixelY) {
        if (data == null || data.getEntryCount() == 0) return;
        float[] viewport = viewport();
        float focusX = valueX(pixelX, viewport), focusY = valueY(pixelY, viewport);
        float newZoomX = Math.max(1f, zoomX * scaleX), newZoomY = Math.max(1f, zoomY * scaleY);
        centerX = focusX + ((viewport[0] + viewport[1]) / 2 - focusX) * zoomX / newZoomX;
        centerY = focusY + ((viewport[2] + viewport[3]) / 2 - focusY) * zoomY / newZoomY;
        zoomX = newZoomX;
        zoomY = newZoomY;
        invalidate();
    }

    /** Drags the visible part by the given pixel distances (as GestureDetector reports them). */
    private void translate(float distanceX, float distanceY) {
        float[] viewport = viewport();
        centerX = (viewport[0] + viewport[1]) / 2 + distanceX / content.width() * (viewport[1] - viewport[0]);
        centerY = (viewport[2] + viewport[3]) / 2 - distanceY / content.height() * (viewport[3] - viewport[2]);
        invalidate();
    }

    private class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        /**
         * Tap handling waits here for GestureDetector's double-tap timeout, whereas MPAndroidChart
         * reports the tap and highlights on onSingleTapUp. Tapping the highlighted entry again
         * keeps it highlighted, while MPAndroidChart clears it.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
            if (gestureListener != null) gestureListener.onChartSingleTapped(e);
            if (highlightPerTap) highlightAt(e.getX());
            invalidate();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.DOUBLE_TAP;
            if (gestureListener != null) gestureListener.onChartDoubleTapped(e);
            zoom(1.4f, 1.4f, e.getX(), e.getY());
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartTouchListener.ChartGesture.LONG_PRESS;
            if (gestureListener != null) gestureListener.onChartLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // A fling is only reported, and the view stops where the drag left it. MPAndroidChart
            // by default keeps scrolling and slows down after a fling.
            lastGesture = ChartTouchListener.ChartGesture.FLING;
            if (gestureListener != null) gestureListener.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress() || data == null || data.getEntryCount() == 0) return true;
            if (!isFullyZoomedOut()) {
                lastGesture = ChartTouchListener.ChartGesture.DRAG;
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                translate(distanceX, distanceY);
                if (gestureListener != null) gestureListener.onChartTranslate(e2, -distanceX, -distanceY);
            } else if (highlightPerDrag) {
                highlightAt(e2.getX());
            }
            return true;
        }
    }

    private class Scaling extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float factor = detector.getScaleFactor();
            lastGesture = ChartTouchListener.ChartGesture.PINCH_ZOOM;
            zoom(factor, factor, detector.getFocusX(), detector.getFocusY());
            if (gestureListener != null) gestureListener.onChartScale(currentEvent, factor, factor);
            return true;
        }
    }
}
