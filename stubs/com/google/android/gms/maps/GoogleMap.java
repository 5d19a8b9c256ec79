// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps is not served as a jar here).
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.RoundCap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the markers, polylines, camera, settings and listeners the app gives it and draws the lines
 * and marker icons on its MapView. Camera updates take effect at once; the camera listeners and
 * the finish callback then run on the main looper, as after a finished animation.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2;
    private float maxZoom = 21;
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions style;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    private boolean gestureRunning;
    private OnCameraIdleListener idleListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveStartedListener moveStartedListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;

    public GoogleMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        invalidate();
        return polyline;
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    /**
     * durationMs is ignored and the update takes effect at once, where the library animates over
     * that many milliseconds.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update, callback);
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public void setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
    }

    /** Null goes back to the plain style. */
    public boolean setMapStyle(MapStyleOptions style) {
        // Always returns true and only stores the options, where the library returns false when it
        // finds problems in the style.
        this.style = style;
        invalidate();
        return true;
    }

    /** 1 normal, 2 satellite, 3 terrain, 4 hybrid. */
    public void setMapType(int mapType) {
        this.mapType = mapType;
        invalidate();
    }

    public void setMaxZoomPreference(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoomPreference(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // The library throws a SecurityException here when neither location permission has been
        // granted; this stub only keeps the flag.
        myLocationEnabled = enabled;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** The view drawn into a bitmap, handed over on the main looper. */
    public void snapshot(final SnapshotReadyCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    /** Camera updates are applied at once, so none is running. */
    public void stopAnimation() {
    }

    public int getMapType() {
        return mapType;
    }

    public MapStyleOptions getMapStyle() {
        return style;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void invalidate() {
        view.invalidate();
    }

    public void remove(Object markerOrPolyline) {
        markers.remove(markerOrPolyline);
        polylines.remove(markerOrPolyline);
        invalidate();
    }

    public void showInfoWindow(Marker marker) {
        for (Marker m : markers) m.setInfoWindowShown(m == marker);
        invalidate();
    }

    private void moveCamera(CameraUpdate update, final CancelableCallback callback) {
        CameraPosition p = update.apply(getProjection());
        camera = new CameraPosition(p.target, clampZoom(p.zoom), p.tilt, p.bearing);
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                if (moveListener != null) moveListener.onCameraMove();
                if (idleListener != null) idleListener.onCameraIdle();
                if (callback != null) callback.onFinish();
            }
        });
    }

    private float clampZoom(float zoom) {
        return Math.max(minZoom, Math.min(maxZoom, zoom));
    }

    /** A drag or pinch of the user: pans by a screen distance and zooms by a scale factor. */
    public void onGesture(float dx, float dy, float scale) {
        if (!gestureRunning) {
            gestureRunning = true;
            if (moveStartedListener != null) moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
        LatLng target = getProjection().fromScreen(view.getWidth() / 2.0 + dx, view.getHeight() / 2.0 + dy);
        float zoom = camera.zoom + (float) (Math.log(scale) / Math.log(2));
        camera = new CameraPosition(target, clampZoom(zoom), camera.tilt, camera.bearing);
        invalidate();
        if (moveListener != null) moveListener.onCameraMove();
    }

    public void onGestureEnd() {
        if (gestureRunning) {
            gestureRunning = false;
            if (idleListener != null) idleListener.onCameraIdle();
        }
    }

    /**
     * A tap: on a marker whose info window is open it is an info window click; on another marker a
     * marker click, which by default opens the marker's info window and centres it; elsewhere the
     * info windows close and it is a map click.
     */
    public void onTap(float x, float y) {
        Projection projection = getProjection();
        List<Marker> top = new ArrayList<>(markers);
        top.sort(Comparator.comparingDouble(Marker::getZIndex).reversed());
        for (Marker marker : top) {
            if (!marker.isVisible() || !markerBounds(marker, projection).contains(x, y)) continue;
            if (marker.isInfoWindowShown()) {
                if (infoWindowClickListener != null) infoWindowClickListener.onInfoWindowClick(marker);
            } else if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                marker.showInfoWindow();
                moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), camera.zoom), null);
            }
            return;
        }
        showInfoWindow(null);
        if (mapClickListener != null) mapClickListener.onMapClick(projection.fromScreen(x, y));
    }

    private RectF markerBounds(Marker marker, Projection projection) {
        PointF p = projection.toScreen(marker.getPosition());
        Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getResources());
        float size = 24 * projection.density;
        float w = icon == null ? size : icon.getWidth();
        float h = icon == null ? size : icon.getHeight();
        float left = p.x - marker.getAnchorU() * w;
        float top = p.y - marker.getAnchorV() * h;
        return new RectF(left, top, left + w, top + h);
    }

    /** Plain background by map type, then the visible polylines and marker icons by z-index. */
    public void draw(Canvas canvas) {
        // Only a flat colour per map type is painted. There are no tiles or labels, and the style
        // from setMapStyle does not change the picture.
        canvas.drawColor(mapType == MAP_TYPE_SATELLITE || mapType == MAP_TYPE_HYBRID ? 0xff3b4a36 : mapType == MAP_TYPE_TERRAIN ? 0xffe9e5d4 : 0xfff2efe9);
        Projection projection = getProjection();

        List<Polyline> lines = new ArrayList<>(polylines);
        lines.sort(Comparator.comparingDouble(Polyline::getZIndex));
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline line : lines) {
            List<LatLng> points = line.getPoints();
            if (!line.isVisible() || points.isEmpty()) continue;
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            // One round cap on either end rounds both ends here, where the library caps each end
            // by its own cap.
            linePaint.setStrokeCap(line.getStartCap() instanceof RoundCap || line.getEndCap() instanceof RoundCap
                    ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            linePaint.setPathEffect(dashes(line.getPattern()));
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF p = projection.toScreen(points.get(i));
                if (i == 0) path.moveTo(p.x, p.y);
                else path.lineTo(p.x, p.y);
            }
            canvas.drawPath(path, linePaint);
        }

        List<Marker> shown = new ArrayList<>(markers);
        shown.sort(Comparator.comparingDouble(Marker::getZIndex));
        Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(0xffe53935);
        for (Marker marker : shown) {
            if (!marker.isVisible() || marker.getPosition() == null) continue;
            PointF p = projection.toScreen(marker.getPosition());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getResources());
            // Without an icon a red dot is drawn in place of the library's default pin.
            if (icon == null) {
                canvas.drawCircle(p.x, p.y, 8 * projection.density, markerPaint);
                continue;
            }
            canvas.save();
            canvas.rotate(marker.isFlat() ? marker.getRotation() - camera.bearing : marker.getRotation(), p.x, p.y);
            float left = p.x - marker.getAnchorU() * icon.getWidth(), top = p.y - marker.getAnchorV() * icon.getHeight();
            canvas.drawBitmap(icon, null, new RectF(left, top, left + icon.getWidth(), top + icon.getHeight()), null);
            canvas.restore();
        }
    }

    private static DashPathEffect dashes(List<PatternItem> pattern) {
        // Pattern items count by position, alternating dash and gap whatever their type, and an
        // odd count draws a solid line. The library draws each Dash, Dot and Gap by its type.
        if (pattern == null || pattern.isEmpty() || pattern.size() % 2 != 0) return null;
        float[] intervals = new float[pattern.size()];
        for (int i = 0; i < intervals.length; i++) intervals[i] = Math.max(1, pattern.get(i).length);
        return new DashPathEffect(intervals, 0);
    }
}
