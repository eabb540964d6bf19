// Stand-in for the map SDK's com.mapbox.mapboxsdk.camera.CameraUpdate (see com.mapbox.mapboxsdk.Mapbox).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
