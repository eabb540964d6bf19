/*
 * Contract for a map host: it exposes its map view, context and map mode, and it supports
 * teardown.
 */
package navigation.map;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.MapView;

public interface MapHost {
    void uninitialize(Boolean reloadPage);
    MapView getMapView();

    Context getContext();
    NavigationMapController.MapMode getType();
}
