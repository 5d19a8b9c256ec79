// Stand-in for com.google.android.gms.maps.GoogleMap (play-services-maps is not served as a jar here).
package E1;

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

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Keeps the markers, polylines, camera, settings and listeners the app gives it and draws the lines
 * and marker icons on its MapView. Camera updates take effect at once; the camera listeners and
 * the finish callback then run on the main looper, as after a finished animation.
 */
public class c_2 {

    /** CancelableCallback */
    public interface a_2 {
        void a();

        void b();
    }

    /** OnCameraIdleListener */
    public interface b_2 {
        void a();
    }

    /** OnCameraMoveListener */
    public interface c_3 {
        void a();
    }

    /** OnCameraMoveStartedListener; reason 1 is a gesture, 3 a move made by the app */
    public interface d_2 {
        void a(int reason);
    }

    /** OnInfoWindowClickListener */
    public interface e_2 {
        void a(G1.k_2 marker);
    }

    /** OnMapClickListener */
    public interface f_2 {
        void a(LatLng point);
    }

    /** OnMarkerClickListener */
    public interface g_2 {
        boolean a(G1.k_2 marker);
    }

    /** SnapshotReadyCallback */
    public interface h_2 {
        void a(Bitmap snapshot);
    }

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<G1.k_2> markers = new ArrayList<>();
    private final List<G1.o_2> polylines = new ArrayList<>();
    private final G1.r_2 uiSettings = new G1.r_2();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private float minZoom = 2;
    private float maxZoom = 21;
    private int mapType = 1;
    private G1.j_2 style;
    private boolean indoorEnabled = true;
    private boolean myLocationEnabled;
    private boolean gestureRunning;
    private b_2 idleListener;
    private c_3 moveListener;
    private d_2 moveStartedListener;
    private e_2 infoWindowClickListener;
    private f_2 mapClickListener;
    private g_2 markerClickListener;

    public c_2(MapView view) {
        this.view = view;
    }

    /** addMarker */
    public G1.k_2 a(G1.l_2 options) {
        G1.k_2 marker = new G1.k_2(this, options);
        markers.add(marker);
        invalidate();
        return marker;
    }

    /** addPolyline */
    public G1.o_2 b(G1.p_2 options) {
        G1.o_2 polyline = new G1.o_2(this, options);
        polylines.add(polyline);
        invalidate();
        return polyline;
    }

    /** animateCamera */
    public void c(E1.a_2 update) {
        moveCamera(update, null);
    }

    /** animateCamera(update, durationMs, callback) */
    public void d(E1.a_2 update, int durationMs, a_2 callback) {
        moveCamera(update, callback);
    }

    /** clear */
    public void e() {
        markers.clear();
        polylines.clear();
        invalidate();
    }

    /** getCameraPosition */
    public CameraPosition f() {
        return camera;
    }

    /** getProjection */
    public E1.g_2 g() {
        return new E1.g_2(camera, view.getWidth(), view.getHeight(), view.getResources().getDisplayMetrics().density);
    }

    /** getUiSettings */
    public G1.r_2 h() {
        return uiSettings;
    }

    /** moveCamera */
    public void i(E1.a_2 update) {
        moveCamera(update, null);
    }

    /** setIndoorEnabled */
    public void j(boolean enabled) {
        indoorEnabled = enabled;
    }

    /** setMapStyle; null goes back to the plain style */
    public boolean k(G1.j_2 style) {
        this.style = style;
        invalidate();
        return true;
    }

    /** setMapType: 1 normal, 2 satellite, 3 terrain, 4 hybrid */
    public void l(int mapType) {
        this.mapType = mapType;
        invalidate();
    }

    /** setMaxZoomPreference */
    public void m(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** setMinZoomPreference */
    public void n(float minZoom) {
        this.minZoom = minZoom;
    }

    /** setMyLocationEnabled */
    public void o(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void p(b_2 listener) {
        idleListener = listener;
    }

    public void q(c_3 listener) {
        moveListener = listener;
    }

    public void r(d_2 listener) {
        moveStartedListener = listener;
    }

    public void s(e_2 listener) {
        infoWindowClickListener = listener;
    }

    public void t(f_2 listener) {
        mapClickListener = listener;
    }

    public void u(g_2 listener) {
        markerClickListener = listener;
    }

    /** snapshot: the view drawn into a bitmap, handed over on the main looper */
    public void v(final h_2 callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                        Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
                callback.a(bitmap);
            }
        });
    }

    /** stopAnimation; camera updates are applied at once, so none is running */
    public void x() {
    }

    public int getMapType() {
        return mapType;
    }

    public G1.j_2 getMapStyle() {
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

    public void showInfoWindow(G1.k_2 marker) {
        for (G1.k_2 m : markers) m.setInfoWindowShown(m == marker);
        invalidate();
    }

    private void moveCamera(E1.a_2 update, final a_2 callback) {
        CameraPosition p = update.apply(g());
        camera = new CameraPosition(p.a, clampZoom(p.b), p.c, p.d);
        invalidate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (moveStartedListener != null) moveStartedListener.a(3);
                if (moveListener != null) moveListener.a();
                if (idleListener != null) idleListener.a();
                if (callback != null) callback.a();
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
            if (moveStartedListener != null) moveStartedListener.a(1);
        }
        LatLng target = g().fromScreen(view.getWidth() / 2.0 + dx, view.getHeight() / 2.0 + dy);
        float zoom = camera.b + (float) (Math.log(scale) / Math.log(2));
        camera = new CameraPosition(target, clampZoom(zoom), camera.c, camera.d);
        invalidate();
        if (moveListener != null) moveListener.a();
    }

    public void onGestureEnd() {
        if (gestureRunning) {
            gestureRunning = false;
            if (idleListener != null) idleListener.a();
        }
    }

    /**
     * A tap: on a marker whose info window is open it is an info window click; on another marker a
     * marker click, which by default opens the marker's info window and centres it; elsewhere the
     * info windows close and it is a map click.
     */
    public void onTap(float x, float y) {
        E1.g_2 projection = g();
        List<G1.k_2> top = new ArrayList<>(markers);
        top.sort(Comparator.comparingDouble(G1.k_2::getZIndex).reversed());
        for (G1.k_2 marker : top) {
            if (!marker.isVisible() || !markerBounds(marker, projection).contains(x, y)) continue;
            if (marker.isInfoWindowShown()) {
                if (infoWindowClickListener != null) infoWindowClickListener.a(marker);
            } else if (markerClickListener == null || !markerClickListener.a(marker)) {
                marker.l();
                moveCamera(E1.b_2.c(marker.b(), camera.b), null);
            }
            return;
        }
        showInfoWindow(null);
        if (mapClickListener != null) mapClickListener.a(projection.fromScreen(x, y));
    }

    private RectF markerBounds(G1.k_2 marker, E1.g_2 projection) {
        PointF p = projection.toScreen(marker.b());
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
        canvas.drawColor(mapType == 2 || mapType == 4 ? 0xff3b4a36 : mapType == 3 ? 0xffe9e5d4 : 0xfff2efe9);
        E1.g_2 projection = g();

        List<G1.o_2> lines = new ArrayList<>(polylines);
        lines.sort(Comparator.comparingDouble(G1.o_2::getZIndex));
        Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        for (G1.o_2 line : lines) {
            List<LatLng> points = line.a();
            if (!line.isVisible() || points.isEmpty()) continue;
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            linePaint.setStrokeCap(line.getStartCap() instanceof G1.q_2 || line.getEndCap() instanceof G1.q_2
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

        List<G1.k_2> shown = new ArrayList<>(markers);
        shown.sort(Comparator.comparingDouble(G1.k_2::getZIndex));
        Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markerPaint.setColor(0xffe53935);
        for (G1.k_2 marker : shown) {
            if (!marker.isVisible() || marker.b() == null) continue;
            PointF p = projection.toScreen(marker.b());
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap(view.getResources());
            if (icon == null) {
                canvas.drawCircle(p.x, p.y, 8 * projection.density, markerPaint);
                continue;
            }
            canvas.save();
            canvas.rotate(marker.isFlat() ? marker.getRotation() - camera.d : marker.getRotation(), p.x, p.y);
            float left = p.x - marker.getAnchorU() * icon.getWidth(), top = p.y - marker.getAnchorV() * icon.getHeight();
            canvas.drawBitmap(icon, null, new RectF(left, top, left + icon.getWidth(), top + icon.getHeight()), null);
            canvas.restore();
        }
    }

    private static DashPathEffect dashes(List<G1.m_2> pattern) {
        if (pattern == null || pattern.isEmpty() || pattern.size() % 2 != 0) return null;
        float[] intervals = new float[pattern.size()];
        for (int i = 0; i < intervals.length; i++) intervals[i] = Math.max(1, pattern.get(i).length);
        return new DashPathEffect(intervals, 0);
    }
}
