// Stand-in for the app's own off-screen map view for an Android Auto surface, which it placed in
// the map SDK's package (its renderer draws on the car's Surface through the native map). Here it
// is a MapView (see MapView) sized to the surface, whose gestures move the in-memory camera.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.view.Surface;
import android.view.View;

import com.mapbox.mapboxsdk.camera.CameraPosition;

public class SurfaceMapView extends MapView {
    /** Gestures of the car's touchpad or screen, in surface pixels. */
    public final class Gestures {
        public void scale(float focusX, float focusY, float scaleFactor) {
            MapboxMap map = map();
            CameraPosition camera = map.getCameraPosition();
            map.moveTo(m -> new CameraPosition.Builder(camera).zoom(camera.zoom + Math.log(scaleFactor) / Math.log(2)).build(),
                    MapboxMap.OnCameraMoveStartedListener.REASON_API_GESTURE, null);
        }

        public void scroll(float distanceX, float distanceY) {
            map().scrollBy(distanceX, distanceY);
        }
    }

    private final Gestures gestures = new Gestures();

    /** The renderer is the app's surface renderer, which draws the frames on the surface. */
    public SurfaceMapView(Surface surface, Context context, Object renderer, Handler handler, float pixelRatio, int width, int height) {
        super(context);
        onSizeChanged(width, height);
    }

    public Gestures getGestures() {
        return gestures;
    }

    /** The surface's new size becomes the view's size, which the projection reads. */
    public void onSizeChanged(int width, int height) {
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
    }
}
