// Stand-in for the map SDK's com.mapbox.mapboxsdk.location.LocationComponent (see
// com.mapbox.mapboxsdk.Mapbox): it keeps its activation and whether it is enabled.
package com.mapbox.mapboxsdk.location;

public final class LocationComponent {
    private LocationComponentActivationOptions activationOptions;
    private boolean enabled;

    public void activateLocationComponent(LocationComponentActivationOptions options) {
        activationOptions = options;
    }

    public boolean isLocationComponentActivated() {
        return activationOptions != null;
    }

    /** Enabling needs an activated component, as in the SDK. */
    public void setLocationComponentEnabled(boolean enabled) {
        if (activationOptions == null) throw new IllegalStateException("The LocationComponent has to be activated");
        this.enabled = enabled;
    }

    public boolean isLocationComponentEnabled() {
        return enabled;
    }
}
