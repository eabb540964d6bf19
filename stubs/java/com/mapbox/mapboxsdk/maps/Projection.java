// Stand-in for the map SDK's com.mapbox.mapboxsdk.maps.Projection (see com.mapbox.mapboxsdk.Mapbox):
// Web Mercator with 512 dp tiles, as the SDK draws; the camera target sits at the centre of the
// map view less the camera padding, turned by the bearing (tilt is not drawn).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {
    private static final double MAX_LAT = 85.051128779806;

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    private double worldSize(double zoom) {
        return 512 * Math.pow(2, zoom) * map.pixelRatio();
    }

    private static double[] world(LatLng p, double size) {
        double lat = Math.max(-MAX_LAT, Math.min(MAX_LAT, p.getLatitude()));
        double s = Math.sin(Math.toRadians(lat));
        return new double[]{(p.getLongitude() + 180) / 360 * size,
                (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * size};
    }

    private static LatLng unworld(double x, double y, double size) {
        double lon = x / size * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
        return new LatLng(lat, lon);
    }

    private double[] padding(CameraPosition camera) {
        return camera.padding != null ? camera.padding : new double[]{0, 0, 0, 0};
    }

    private double[] center(CameraPosition camera) {
        double[] p = padding(camera);
        return new double[]{p[0] + (map.width() - p[0] - p[2]) / 2, p[1] + (map.height() - p[1] - p[3]) / 2};
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double[] t = world(camera.target, size), q = world(location, size), c = center(camera);
        double dx = q[0] - t[0], dy = q[1] - t[1], a = Math.toRadians(-camera.bearing);
        return new PointF((float) (c[0] + dx * Math.cos(a) - dy * Math.sin(a)), (float) (c[1] + dx * Math.sin(a) + dy * Math.cos(a)));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = map.getCameraPosition();
        double size = worldSize(camera.zoom);
        double[] t = world(camera.target, size), c = center(camera);
        double sx = point.x - c[0], sy = point.y - c[1], a = Math.toRadians(camera.bearing);
        return unworld(t[0] + sx * Math.cos(a) - sy * Math.sin(a), t[1] + sx * Math.sin(a) + sy * Math.cos(a), size);
    }

    public VisibleRegion getVisibleRegion() {
        float w = map.width(), h = map.height();
        LatLng farLeft = fromScreenLocation(new PointF(0, 0)), farRight = fromScreenLocation(new PointF(w, 0));
        LatLng nearLeft = fromScreenLocation(new PointF(0, h)), nearRight = fromScreenLocation(new PointF(w, h));
        LatLngBounds bounds = new LatLngBounds.Builder().include(farLeft).include(farRight).include(nearLeft).include(nearRight).build();
        return new VisibleRegion(farLeft, farRight, nearLeft, nearRight, bounds);
    }

    public double getMetersPerPixelAtLatitude(double latitude) {
        return 40075016.686 * Math.cos(Math.toRadians(latitude)) / worldSize(map.getCameraPosition().zoom);
    }

    /** The camera that shows the bounds, turned by the bearing, inside the map view less the padding (left, top, right, bottom). */
    CameraPosition cameraFor(LatLngBounds bounds, int[] padding, double bearing, double tilt) {
        double size0 = worldSize(0);
        double[] ne = world(bounds.getNorthEast(), size0), sw = world(bounds.getSouthWest(), size0);
        double cx0 = (ne[0] + sw[0]) / 2, cy0 = (ne[1] + sw[1]) / 2, a = Math.toRadians(-bearing);
        double dx = 1e-9, dy = 1e-9;
        for (double[] c : new double[][]{{ne[0], ne[1]}, {sw[0], sw[1]}, {ne[0], sw[1]}, {sw[0], ne[1]}}) {
            double x = c[0] - cx0, y = c[1] - cy0;
            dx = Math.max(dx, 2 * Math.abs(x * Math.cos(a) - y * Math.sin(a)));
            dy = Math.max(dy, 2 * Math.abs(x * Math.sin(a) + y * Math.cos(a)));
        }
        double w = Math.max(1, map.width() - padding[0] - padding[2]), h = Math.max(1, map.height() - padding[1] - padding[3]);
        double zoom = Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), Math.log(Math.min(w / dx, h / dy)) / Math.log(2)));
        double size = worldSize(zoom), scale = size / size0;
        // the padded area's centre lies off the view's centre by half the padding difference, turned back
        double ox = (padding[0] - padding[2]) / 2.0, oy = (padding[1] - padding[3]) / 2.0, b = Math.toRadians(bearing);
        double cx = cx0 * scale - (ox * Math.cos(b) - oy * Math.sin(b)), cy = cy0 * scale - (ox * Math.sin(b) + oy * Math.cos(b));
        return new CameraPosition.Builder().target(unworld(cx, cy, size)).zoom(zoom).bearing(bearing).tilt(tilt).build();
    }
}
