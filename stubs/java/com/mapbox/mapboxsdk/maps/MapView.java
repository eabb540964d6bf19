// Stand-in for the map SDK's com.mapbox.mapboxsdk.maps.MapView (see com.mapbox.mapboxsdk.Mapbox).
// A plain view: it draws a placeholder (a plain background with a grid) instead of the map, hands
// out its MapboxMap, and turns taps, long presses and drags into the map's click, long-click and
// move notifications.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.mapbox.android.gestures.AndroidGesturesManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends FrameLayout {
    public interface OnDidFinishLoadingStyleListener {
        void onDidFinishLoadingStyle();
    }

    private static final String STATE_CAMERA = "mapbox_cameraPosition";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnDidFinishLoadingStyleListener> styleListeners = new CopyOnWriteArrayList<>();
    private final Paint gridPaint = new Paint();
    private MapboxMap mapboxMap;
    private CameraPosition savedCamera;
    private boolean destroyed;
    private GestureDetector gestureDetector;
    private MoveGestureDetector moveDetector;
    private boolean moving;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(0xEE, 0xEC, 0xE4));
        gridPaint.setColor(Color.rgb(0xD8, 0xD6, 0xCC));
        gridPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
        if (!isInEditMode()) gestureDetector = new GestureDetector(context, new Gestures());
    }

    MapboxMap map() {
        if (mapboxMap == null) {
            mapboxMap = new MapboxMap(this);
            if (savedCamera != null) mapboxMap.moveCamera(map -> savedCamera);
        }
        return mapboxMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_CAMERA)) {
            double[] c = savedInstanceState.getDoubleArray(STATE_CAMERA);
            savedCamera = new CameraPosition.Builder().target(new LatLng(c[0], c[1])).zoom(c[2]).bearing(c[3]).tilt(c[4]).build();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapboxMap != null) {
            CameraPosition c = mapboxMap.getCameraPosition();
            outState.putDoubleArray(STATE_CAMERA, new double[]{c.target.getLatitude(), c.target.getLongitude(), c.zoom, c.bearing, c.tilt});
        }
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        styleListeners.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** The map is handed over on the main looper, as the SDK hands it over once the renderer is up. */
    public void getMapAsync(OnMapReadyCallback callback) {
        handler.post(() -> {
            if (!destroyed) callback.onMapReady(map());
        });
    }

    public void addOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        styleListeners.add(listener);
    }

    public void removeOnDidFinishLoadingStyleListener(OnDidFinishLoadingStyleListener listener) {
        styleListeners.remove(listener);
    }

    void onStyleLoaded() {
        for (OnDidFinishLoadingStyleListener l : styleListeners) l.onDidFinishLoadingStyle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = 64 * getResources().getDisplayMetrics().density;
        for (float x = step; x < getWidth(); x += step) canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        for (float y = step; y < getHeight(); y += step) canvas.drawLine(0, y, getWidth(), y, gridPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mapboxMap == null || gestureDetector == null) return super.onTouchEvent(event);
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (moving && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            moving = false;
            for (MapboxMap.OnMoveListener l : mapboxMap.onMoveListeners) l.onMoveEnd(moveDetector);
        }
        return handled || super.onTouchEvent(event);
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return mapboxMap.notifyClick(new PointF(e.getX(), e.getY()));
        }

        @Override
        public void onLongPress(MotionEvent e) {
            mapboxMap.notifyLongClick(new PointF(e.getX(), e.getY()));
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!mapboxMap.getUiSettings().isScrollGesturesEnabled()) return false;
            if (moveDetector == null) moveDetector = new AndroidGesturesManager(getContext()).getMoveGestureDetector();
            if (!moving) {
                moving = true;
                for (MapboxMap.OnMoveListener l : mapboxMap.onMoveListeners) l.onMoveBegin(moveDetector);
            }
            mapboxMap.scrollBy(distanceX, distanceY);
            for (MapboxMap.OnMoveListener l : mapboxMap.onMoveListeners) l.onMove(moveDetector);
            return true;
        }
    }
}
