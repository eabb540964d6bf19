/*
 * The contract that MapElementController implements: collections are pushed in, objects are
 * cleared by class, lifecycle calls arrive, and taps return whether a feature was hit.
 */
package app.map;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import java.util.Collection;

public interface MapElementProvider {
    void provideObjects(Collection<? extends Object> list);
    void clearObjects(Class type);
    void initialize();
    void uninitialize();
    void setMapView(MapboxMap map);
    void onStart();
    void onStop();
    void onDestroy();
    boolean handleTap(LatLng point);
}
