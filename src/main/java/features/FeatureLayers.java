package features;

import com.mapbox.mapboxsdk.camera.CameraPosition;

import app.map.style.MapStyleListener;

/**
 * Keeps the style's label layers in step with the camera: on a tilted map the road labels turn with
 * the viewport, on a flat one with the map.
 */
public class FeatureLayers {
    private final MapStyleListener<?> style;

    public FeatureLayers(MapStyleListener<?> style) {
        this.style = style;
    }

    public void update(CameraPosition position) {
        style.setViewportLabels(position.tilt > 0);
    }
}
