// Stand-in for org.osmdroid.views.MapView (osmdroid is not served as a jar here).
package org.osmdroid.views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain map view: it keeps its centre, zoom, orientation, tile provider and overlays, draws a
 * plain background and its overlays (lines, markers, scale bar) and turns drags, pinches,
 * two-finger rotations, taps and long presses into map moves and overlay callbacks. Tiles are not
 * loaded.
 */
public class MapView extends FrameLayout {

    /** OnFirstLayoutListener */
    public interface f_2 {
        void a(View v, int left, int top, int right, int bottom);
    }

    private final List<c7.g_2> overlays = new ArrayList<>();
    private final List<S6.b_2> mapListeners = new ArrayList<>();
    private final List<f_2> firstLayoutListeners = new ArrayList<>();
    private final MapController controller = new MapController(this);
    private final a_2 zoomController = new a_2();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private V6.h_2 tileProvider = new V6.h_2(X6.d_2.d);
    private Z6.f_2 center = new Z6.f_2(0, 0);
    private double zoom;
    private float orientation;
    private Double minZoom;
    private Double maxZoom;
    private boolean multiTouchControls;
    private boolean flingEnabled = true;
    private boolean layoutOccurred;
    private float lastRotationAngle = Float.NaN;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setCenter(getProjection_2().fromPixels(getWidth() / 2.0 + distanceX, getHeight() / 2.0 + distanceY));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (c7.g_2 overlay : topDown()) {
                    if (overlay.isEnabled() && overlay.onSingleTapConfirmed(e, MapView.this)) return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                for (c7.g_2 overlay : topDown()) {
                    if (overlay.isEnabled() && overlay.onLongPress(e, MapView.this)) return;
                }
            }
        });
        scaleGestures = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(zoom + Math.log(detector.getScaleFactor()) / Math.log(2));
                return true;
            }
        });
    }

    private List<c7.g_2> topDown() {
        List<c7.g_2> list = new ArrayList<>(overlays);
        java.util.Collections.reverse(list);
        return list;
    }

    public List<c7.g_2> getOverlays() {
        return overlays;
    }

    public O6.b_2 getController() {
        return controller;
    }

    public O6.a_2 getMapCenter() {
        return new Z6.f_2(center);
    }

    public float getMapOrientation() {
        return orientation;
    }

    public void setMapOrientation(float degrees) {
        K(degrees, true);
    }

    /** setMapOrientation(degrees, forceRedraw) */
    public void K(float degrees, boolean forceRedraw) {
        orientation = degrees % 360;
        if (forceRedraw) invalidate();
    }

    public double getZoomLevelDouble() {
        return zoom;
    }

    /** getProjection */
    public Projection getProjection_2() {
        return new Projection(this);
    }

    public V6.h_2 getTileProvider() {
        return tileProvider;
    }

    /** The old provider is detached. */
    public void setTileProvider(V6.h_2 provider) {
        tileProvider.f();
        tileProvider = provider;
        invalidate();
    }

    public void setTileSource(X6.c_2 tileSource) {
        tileProvider.setTileSource(tileSource);
        setZoom(zoom);
        invalidate();
    }

    public a_2 getZoomController() {
        return zoomController;
    }

    public void setMultiTouchControls(boolean on) {
        multiTouchControls = on;
    }

    public void setFlingEnabled(boolean enabled) {
        flingEnabled = enabled;
    }

    public boolean isFlingEnabled() {
        return flingEnabled;
    }

    /** null uses the tile source's limit */
    public void setMinZoomLevel(Double zoomLevel) {
        minZoom = zoomLevel;
    }

    /** null uses the tile source's limit */
    public void setMaxZoomLevel(Double zoomLevel) {
        maxZoom = zoomLevel;
    }

    public double getMinZoomLevel() {
        return minZoom != null ? minZoom : tileProvider.getTileSource().getMinimumZoomLevel();
    }

    public double getMaxZoomLevel() {
        return maxZoom != null ? maxZoom : tileProvider.getTileSource().getMaximumZoomLevel();
    }

    /**
     * zoomToBoundingBox: centres the box and takes the largest zoom at which it fits into the view
     * less the border; returns that zoom.
     */
    public double U(Z6.a_2 box, boolean animated, int borderSizeInPixels) {
        double x1 = com.google.android.gms.maps.Projection.lonToX(box.getLonWest(), Projection.TILE_SIZE);
        double x2 = com.google.android.gms.maps.Projection.lonToX(box.getLonEast(), Projection.TILE_SIZE);
        if (x2 < x1) x2 += Projection.TILE_SIZE;
        double y1 = com.google.android.gms.maps.Projection.latToY(box.getLatNorth(), Projection.TILE_SIZE);
        double y2 = com.google.android.gms.maps.Projection.latToY(box.getLatSouth(), Projection.TILE_SIZE);
        double next = Math.log(Math.min((getWidth() - 2.0 * borderSizeInPixels) / (x2 - x1),
                (getHeight() - 2.0 * borderSizeInPixels) / (y2 - y1))) / Math.log(2);
        if (Double.isNaN(next)) next = getMinZoomLevel();
        controller.h(box.j(), next, animated ? 1000L : 0L);
        return zoom;
    }

    /** addMapListener */
    public boolean m(S6.b_2 listener) {
        return mapListeners.add(listener);
    }

    /** addOnFirstLayoutListener; called once, at the first layout */
    public void n(f_2 listener) {
        firstLayoutListeners.add(listener);
    }

    /** onDetach */
    public void B() {
        g7.b_2.b(this);
        for (c7.g_2 overlay : new ArrayList<>(overlays)) overlay.onDetach(this);
        tileProvider.f();
    }

    /** onPause; nothing is loading, so nothing pauses */
    public void C() {
    }

    /** onResume */
    public void D() {
    }

    void setCenter(O6.a_2 point) {
        center = new Z6.f_2(point.c(), point.b());
        invalidate();
        double world = Projection.TILE_SIZE * Math.pow(2, zoom);
        S6.c_2 event = new S6.c_2(this, (int) com.google.android.gms.maps.Projection.lonToX(center.b(), world), (int) com.google.android.gms.maps.Projection.latToY(center.c(), world));
        for (S6.b_2 listener : new ArrayList<>(mapListeners)) listener.b(event);
    }

    /** Sets the zoom within the limits and tells the map listeners when it changed; returns the zoom. */
    double setZoom(double zoomLevel) {
        double next = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoomLevel));
        if (next != zoom) {
            zoom = next;
            invalidate();
            S6.d_2 event = new S6.d_2(this, zoom);
            for (S6.b_2 listener : new ArrayList<>(mapListeners)) listener.a(event);
        }
        return zoom;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutOccurred) {
            layoutOccurred = true;
            for (f_2 listener : new ArrayList<>(firstLayoutListeners)) listener.a(this, left, top, right, bottom);
            firstLayoutListeners.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xfff2efe9);
        for (c7.g_2 overlay : new ArrayList<>(overlays)) {
            if (overlay.isEnabled()) overlay.draw(canvas, this);
        }
        Projection projection = getProjection_2();
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof g7.b_2) ((g7.b_2) tag).place(projection);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (multiTouchControls) {
            scaleGestures.onTouchEvent(event);
            rotate(event);
        }
        gestures.onTouchEvent(event);
        return true;
    }

    /** Hands the angle change between two fingers to the enabled rotation overlays. */
    private void rotate(MotionEvent event) {
        if (event.getPointerCount() != 2 || event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            lastRotationAngle = Float.NaN;
            return;
        }
        float angle = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!Float.isNaN(lastRotationAngle)) {
            float delta = angle - lastRotationAngle;
            if (delta > 180) delta -= 360;
            if (delta < -180) delta += 360;
            for (c7.g_2 overlay : new ArrayList<>(overlays)) {
                if (overlay instanceof f7.b_2 && overlay.isEnabled()) ((f7.b_2) overlay).a(delta);
            }
        }
        lastRotationAngle = angle;
    }
}
