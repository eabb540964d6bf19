// Stand-in for the map SDK's com.mapbox.mapboxsdk.maps.MapboxMap (see com.mapbox.mapboxsdk.Mapbox).
// It keeps the camera, the style, the ornaments' settings and the listeners in memory. Camera
// moves, eases and animations reach their target at once (nothing is drawn in between), each with
// the move-started / move / idle notifications the SDK sends; clicks and drags come from MapView.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.location.LocationComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class MapboxMap {
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_API_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 2;
        int REASON_API_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapClickListener {
        boolean onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        boolean onMapLongClick(LatLng point);
    }

    public interface OnMoveListener {
        void onMoveBegin(MoveGestureDetector detector);

        void onMove(MoveGestureDetector detector);

        void onMoveEnd(MoveGestureDetector detector);
    }

    public interface CancelableCallback {
        void onCancel();

        void onFinish();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private final MapView mapView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final LocationComponent locationComponent = new LocationComponent();
    private final Projection projection = new Projection(this);
    private final List<OnCameraIdleListener> idleListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveStartedListener> moveStartedListeners = new CopyOnWriteArrayList<>();
    private final List<OnCameraMoveListener> moveListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapClickListener> clickListeners = new CopyOnWriteArrayList<>();
    private final List<OnMapLongClickListener> longClickListeners = new CopyOnWriteArrayList<>();
    final List<OnMoveListener> onMoveListeners = new CopyOnWriteArrayList<>();
    private final List<Style.OnStyleLoaded> awaitingStyle = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng()).zoom(0).bearing(0).tilt(0).build();
    private double minZoom = 0;
    private double maxZoom = 25.5;
    private Style style;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
    }

    float pixelRatio() {
        return mapView.getResources().getDisplayMetrics().density;
    }

    int width() {
        return Math.max(1, mapView.getWidth());
    }

    int height() {
        return Math.max(1, mapView.getHeight());
    }

    // camera

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setCameraPosition(CameraPosition cameraPosition) {
        moveCamera(map -> cameraPosition);
    }

    public void moveCamera(CameraUpdate update) {
        moveCamera(update, null);
    }

    public void moveCamera(CameraUpdate update, CancelableCallback callback) {
        moveTo(update, OnCameraMoveStartedListener.REASON_API_ANIMATION, callback);
    }

    public void easeCamera(CameraUpdate update) {
        easeCamera(update, 300, null);
    }

    public void easeCamera(CameraUpdate update, int durationMs) {
        easeCamera(update, durationMs, null);
    }

    public void easeCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveTo(update, OnCameraMoveStartedListener.REASON_API_ANIMATION, callback);
    }

    public void easeCamera(CameraUpdate update, int durationMs, boolean easingInterpolator) {
        easeCamera(update, durationMs, easingInterpolator, null);
    }

    public void easeCamera(CameraUpdate update, int durationMs, boolean easingInterpolator, CancelableCallback callback) {
        moveTo(update, OnCameraMoveStartedListener.REASON_API_ANIMATION, callback);
    }

    public void animateCamera(CameraUpdate update) {
        animateCamera(update, 300, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        animateCamera(update, 300, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs) {
        animateCamera(update, durationMs, null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveTo(update, OnCameraMoveStartedListener.REASON_API_ANIMATION, callback);
    }

    /** Nothing is ever under way: every move has reached its target when its call returns. */
    public void cancelTransitions() {
    }

    void moveTo(CameraUpdate update, int reason, CancelableCallback callback) {
        CameraPosition next = update.getCameraPosition(this);
        if (next != null) {
            CameraPosition.Builder b = new CameraPosition.Builder(next);
            b.zoom(Math.max(minZoom, Math.min(maxZoom, next.zoom)));
            for (OnCameraMoveStartedListener l : moveStartedListeners) l.onCameraMoveStarted(reason);
            cameraPosition = b.build();
            for (OnCameraMoveListener l : moveListeners) l.onCameraMove();
            mapView.invalidate();
        }
        handler.post(() -> {
            if (callback != null) callback.onFinish();
            for (OnCameraIdleListener l : idleListeners) l.onCameraIdle();
        });
    }

    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding) {
        return projection.cameraFor(bounds, padding, 0, 0);
    }

    public CameraPosition getCameraForLatLngBounds(LatLngBounds bounds, int[] padding, double bearing, double tilt) {
        return projection.cameraFor(bounds, padding, bearing, tilt);
    }

    public float getWidth() {
        return mapView.getWidth();
    }

    public float getHeight() {
        return mapView.getHeight();
    }

    /** The camera's padding: the camera target then sits at the centre of the view less the padding. */
    public void setPadding(int left, int top, int right, int bottom) {
        moveCamera(map -> new CameraPosition.Builder(cameraPosition).padding(left, top, right, bottom).build());
    }

    public void setMinZoomPreference(double minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = maxZoom;
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public Projection getProjection() {
        return projection;
    }

    public LocationComponent getLocationComponent() {
        return locationComponent;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    // style

    public Style getStyle() {
        return style;
    }

    public void getStyle(Style.OnStyleLoaded onStyleLoaded) {
        if (style != null && style.isFullyLoaded()) onStyleLoaded.onStyleLoaded(style);
        else awaitingStyle.add(onStyleLoaded);
    }

    public void setStyle(String uri) {
        setStyle(new Style.Builder().fromUri(uri), null);
    }

    public void setStyle(String uri, Style.OnStyleLoaded onStyleLoaded) {
        setStyle(new Style.Builder().fromUri(uri), onStyleLoaded);
    }

    public void setStyle(Style.Builder builder) {
        setStyle(builder, null);
    }

    /** The style loads on the main looper after this call, as the SDK loads it asynchronously. */
    public void setStyle(Style.Builder builder, Style.OnStyleLoaded onStyleLoaded) {
        if (style != null) style.clear();
        Style next = builder.build();
        style = next;
        handler.post(() -> {
            if (style != next) return;
            next.fullyLoaded = true;
            if (onStyleLoaded != null) onStyleLoaded.onStyleLoaded(next);
            List<Style.OnStyleLoaded> waiting = new ArrayList<>(awaitingStyle);
            awaitingStyle.clear();
            for (Style.OnStyleLoaded l : waiting) l.onStyleLoaded(next);
            mapView.onStyleLoaded();
        });
    }

    // features

    /** Features of the named layers' GeoJSON sources whose points lie inside the box (screen pixels). */
    public List<Feature> queryRenderedFeatures(RectF box, String... layerIds) {
        return style == null ? new ArrayList<>() : style.featuresIn(projection, box, layerIds);
    }

    /** Features drawn within 12 dp of the point. */
    public List<Feature> queryRenderedFeatures(PointF point, String... layerIds) {
        float r = 12 * pixelRatio();
        return queryRenderedFeatures(new RectF(point.x - r, point.y - r, point.x + r, point.y + r), layerIds);
    }

    public void snapshot(SnapshotReadyCallback callback) {
        handler.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
            mapView.draw(new Canvas(bitmap));
            callback.onSnapshotReady(bitmap);
        });
    }

    // listeners

    public void addOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.add(listener);
    }

    public void removeOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListeners.remove(listener);
    }

    public void addOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.add(listener);
    }

    public void removeOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListeners.remove(listener);
    }

    public void addOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.add(listener);
    }

    public void removeOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListeners.remove(listener);
    }

    public void addOnMapClickListener(OnMapClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeOnMapClickListener(OnMapClickListener listener) {
        clickListeners.remove(listener);
    }

    public void addOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.add(listener);
    }

    public void removeOnMapLongClickListener(OnMapLongClickListener listener) {
        longClickListeners.remove(listener);
    }

    public void addOnMoveListener(OnMoveListener listener) {
        onMoveListeners.add(listener);
    }

    public void removeOnMoveListener(OnMoveListener listener) {
        onMoveListeners.remove(listener);
    }

    /** A tap on the map view: the click listeners are asked in turn until one consumes it. */
    boolean notifyClick(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapClickListener l : clickListeners) if (l.onMapClick(latLng)) return true;
        return false;
    }

    boolean notifyLongClick(PointF point) {
        LatLng latLng = projection.fromScreenLocation(point);
        for (OnMapLongClickListener l : longClickListeners) if (l.onMapLongClick(latLng)) return true;
        return false;
    }

    /** A drag by (dx, dy) screen pixels moves the camera target with it. */
    void scrollBy(float dx, float dy) {
        PointF c = projection.toScreenLocation(cameraPosition.target);
        LatLng target = projection.fromScreenLocation(new PointF(c.x + dx, c.y + dy));
        moveTo(map -> new CameraPosition.Builder(cameraPosition).target(target).build(), OnCameraMoveStartedListener.REASON_API_GESTURE, null);
    }
}
