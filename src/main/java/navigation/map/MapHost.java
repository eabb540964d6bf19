package navigation.map;

import android.content.Context;

import com.mapbox.mapboxsdk.maps.k_2;

public interface MapHost {
    /**
     * The flag is a boxed Boolean, so callers may pass null.
     */
    void uninitialize(Boolean reloadPage);
    k_2 onLayersError();

    Context getContext();
    NavigationMapController.MapMode getType();
}
