// Stand-in for the map SDK's com.mapbox.mapboxsdk.camera.CameraUpdateFactory (see
// com.mapbox.mapboxsdk.Mapbox). Each update works out the camera it moves to from the map's
// current camera; a bounds update fits the bounds into the map view less the padding.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return map -> merge(map.getCameraPosition(), cameraPosition);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).target(latLng).zoom(zoom).build();
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return newLatLngBounds(bounds, padding, padding, padding, padding);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        return map -> {
            CameraPosition fit = map.getCameraForLatLngBounds(bounds, new int[]{paddingLeft, paddingTop, paddingRight, paddingBottom});
            return new CameraPosition.Builder(map.getCameraPosition()).target(fit.target).zoom(fit.zoom).bearing(0).tilt(0).build();
        };
    }

    public static CameraUpdate zoomTo(double zoom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).zoom(zoom).build();
    }

    public static CameraUpdate zoomBy(double amount) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).zoom(map.getCameraPosition().zoom + amount).build();
    }

    public static CameraUpdate zoomIn() {
        return zoomBy(1);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1);
    }

    public static CameraUpdate bearingTo(double bearing) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).bearing(bearing).build();
    }

    public static CameraUpdate tiltTo(double tilt) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).tilt(tilt).build();
    }

    public static CameraUpdate paddingTo(double left, double top, double right, double bottom) {
        return map -> new CameraPosition.Builder(map.getCameraPosition()).padding(left, top, right, bottom).build();
    }

    /** Unset parts of the new position (negative zoom, bearing, tilt, no padding) keep the current ones. */
    private static CameraPosition merge(CameraPosition current, CameraPosition next) {
        CameraPosition.Builder b = new CameraPosition.Builder(current);
        if (next.target != null) b.target(next.target);
        if (next.zoom >= 0) b.zoom(next.zoom);
        if (next.bearing >= 0) b.bearing(next.bearing);
        if (next.tilt >= 0) b.tilt(next.tilt);
        if (next.padding != null) b.padding(next.padding);
        return b.build();
    }
}
