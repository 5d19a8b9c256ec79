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
import org.osmdroid.api.IGeoPoint;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.MapTileProviderBase;
import org.osmdroid.tileprovider.tilesource.TileSourceFactory;
import org.osmdroid.tileprovider.tilesource.XYTileSource;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.gestures.RotationGestureOverlay;
import org.osmdroid.views.overlay.infowindow.InfoWindow;

/**
 * A plain map view: it keeps its centre, zoom, orientation, tile provider and overlays, draws a
 * plain background and its overlays (lines, markers, scale bar) and turns drags, pinches,
 * two-finger rotations, taps and long presses into map moves and overlay callbacks. Tiles are not
 * loaded.
 */
public class MapView extends FrameLayout {

    public interface OnFirstLayoutListener {
        void onFirstLayout(View v, int left, int top, int right, int bottom);
    }

    private final List<Overlay> overlays = new ArrayList<>();
    private final List<MapListener> mapListeners = new ArrayList<>();
    private final List<OnFirstLayoutListener> firstLayoutListeners = new ArrayList<>();
    private final MapController controller = new MapController(this);
    /**
     * The zoom buttons are never drawn in this stub, whatever visibility is set; osmdroid shows
     * them as that visibility says.
     */
    private final CustomZoomButtonsController zoomController = new CustomZoomButtonsController();
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private MapTileProviderBase tileProvider = new MapTileProviderBase(TileSourceFactory.MAPNIK);
    private GeoPoint center = new GeoPoint(0, 0);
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
                setCenter(getProjection().fromPixels(getWidth() / 2.0 + distanceX, getHeight() / 2.0 + distanceY));
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (Overlay overlay : topDown()) {
                    if (overlay.isEnabled() && overlay.onSingleTapConfirmed(e, MapView.this)) return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                for (Overlay overlay : topDown()) {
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

    private List<Overlay> topDown() {
        List<Overlay> list = new ArrayList<>(overlays);
        java.util.Collections.reverse(list);
        return list;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public IMapController getController() {
        return controller;
    }

    public IGeoPoint getMapCenter() {
        return new GeoPoint(center);
    }

    public float getMapOrientation() {
        return orientation;
    }

    public void setMapOrientation(float degrees) {
        setMapOrientation(degrees, true);
    }

    public void setMapOrientation(float degrees, boolean forceRedraw) {
        orientation = degrees % 360;
        if (forceRedraw) invalidate();
    }

    public double getZoomLevelDouble() {
        return zoom;
    }

    public Projection getProjection() {
        return new Projection(this);
    }

    public MapTileProviderBase getTileProvider() {
        return tileProvider;
    }

    /** The old provider is detached. */
    public void setTileProvider(MapTileProviderBase provider) {
        tileProvider.detach();
        tileProvider = provider;
        invalidate();
    }

    public void setTileSource(XYTileSource tileSource) {
        tileProvider.setTileSource(tileSource);
        setZoom(zoom);
        invalidate();
    }

    public CustomZoomButtonsController getZoomController() {
        return zoomController;
    }

    public void setMultiTouchControls(boolean on) {
        multiTouchControls = on;
    }

    /**
     * This stub only stores the flag: no fling gesture is handled, so the map stops when the
     * finger lifts, while osmdroid keeps scrolling after a fling when flinging is enabled.
     */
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
     * Centres the box and takes the largest zoom at which it fits into the view less the border;
     * returns that zoom.
     */
    public double zoomToBoundingBox(BoundingBox box, boolean animated, int borderSizeInPixels) {
        double x1 = com.google.android.gms.maps.Projection.lonToX(box.getLonWest(), Projection.TILE_SIZE);
        double x2 = com.google.android.gms.maps.Projection.lonToX(box.getLonEast(), Projection.TILE_SIZE);
        if (x2 < x1) x2 += Projection.TILE_SIZE;
        double y1 = com.google.android.gms.maps.Projection.latToY(box.getLatNorth(), Projection.TILE_SIZE);
        double y2 = com.google.android.gms.maps.Projection.latToY(box.getLatSouth(), Projection.TILE_SIZE);
        double next = Math.log(Math.min((getWidth() - 2.0 * borderSizeInPixels) / (x2 - x1),
                (getHeight() - 2.0 * borderSizeInPixels) / (y2 - y1))) / Math.log(2);
        if (Double.isNaN(next)) next = getMinZoomLevel();
        // The speed only reaches the stub controller, which jumps to the target at once, so the
        // map moves without animation even when animated is true; osmdroid animates the move in
        // that case.
        controller.animateTo(box.getCenterWithDateLine(), next, animated ? 1000L : 0L);
        return zoom;
    }

    public boolean addMapListener(MapListener listener) {
        return mapListeners.add(listener);
    }

    /** Called once, at the first layout. */
    public void addOnFirstLayoutListener(OnFirstLayoutListener listener) {
        firstLayoutListeners.add(listener);
    }

    public void onDetach() {
        InfoWindow.closeAllInfoWindowsOn(this);
        for (Overlay overlay : new ArrayList<>(overlays)) overlay.onDetach(this);
        tileProvider.detach();
    }

    /** Nothing is loading, so nothing pauses. */
    public void onPause() {
    }

    public void onResume() {
    }

    void setCenter(IGeoPoint point) {
        center = new GeoPoint(point.getLatitude(), point.getLongitude());
        invalidate();
        double world = Projection.TILE_SIZE * Math.pow(2, zoom);
        ScrollEvent event = new ScrollEvent(this, (int) com.google.android.gms.maps.Projection.lonToX(center.getLongitude(), world), (int) com.google.android.gms.maps.Projection.latToY(center.getLatitude(), world));
        for (MapListener listener : new ArrayList<>(mapListeners)) listener.onScroll(event);
    }

    /** Sets the zoom within the limits and tells the map listeners when it changed; returns the zoom. */
    double setZoom(double zoomLevel) {
        double next = Math.max(getMinZoomLevel(), Math.min(getMaxZoomLevel(), zoomLevel));
        if (next != zoom) {
            zoom = next;
            invalidate();
            ZoomEvent event = new ZoomEvent(this, zoom);
            for (MapListener listener : new ArrayList<>(mapListeners)) listener.onZoom(event);
        }
        return zoom;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutOccurred) {
            layoutOccurred = true;
            for (OnFirstLayoutListener listener : new ArrayList<>(firstLayoutListeners)) listener.onFirstLayout(this, left, top, right, bottom);
            firstLayoutListeners.clear();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A flat background colour stands where osmdroid would paint the map tiles.
        canvas.drawColor(0xfff2efe9);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            if (overlay.isEnabled()) overlay.draw(canvas, this);
        }
        Projection projection = getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            Object tag = getChildAt(i).getTag();
            if (tag instanceof InfoWindow) ((InfoWindow) tag).place(projection);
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
            for (Overlay overlay : new ArrayList<>(overlays)) {
                if (overlay instanceof RotationGestureOverlay && overlay.isEnabled()) ((RotationGestureOverlay) overlay).onRotate(delta);
            }
        }
        lastRotationAngle = angle;
    }
}
