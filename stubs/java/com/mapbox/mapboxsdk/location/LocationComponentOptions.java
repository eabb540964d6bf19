// Stand-in for the map SDK's com.mapbox.mapboxsdk.location.LocationComponentOptions (see
// com.mapbox.mapboxsdk.Mapbox): the look of the location component; the stand-in draws none.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

public final class LocationComponentOptions {
    private LocationComponentOptions() {
    }

    public static Builder builder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public LocationComponentOptions build() {
            return new LocationComponentOptions();
        }
    }
}
