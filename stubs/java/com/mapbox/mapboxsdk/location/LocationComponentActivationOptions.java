// Stand-in for the map SDK's com.mapbox.mapboxsdk.location.LocationComponentActivationOptions (see
// com.mapbox.mapboxsdk.Mapbox). The location engine is the app's own, held as given.
package com.mapbox.mapboxsdk.location;

import android.content.Context;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.mapboxsdk.maps.Style;

public final class LocationComponentActivationOptions {
    public final Style style;
    public final LocationEngine locationEngine;
    public final LocationComponentOptions locationComponentOptions;

    private LocationComponentActivationOptions(Builder b) {
        style = b.style;
        locationEngine = b.locationEngine;
        locationComponentOptions = b.options;
    }

    public static Builder builder(Context context, Style style) {
        return new Builder(style);
    }

    public static final class Builder {
        private final Style style;
        private LocationEngine locationEngine;
        private LocationComponentOptions options;

        Builder(Style style) {
            this.style = style;
        }

        public Builder locationEngine(LocationEngine locationEngine) {
            this.locationEngine = locationEngine;
            return this;
        }

        public Builder locationComponentOptions(LocationComponentOptions options) {
            this.options = options;
            return this;
        }

        public LocationComponentActivationOptions build() {
            return new LocationComponentActivationOptions(this);
        }
    }
}
