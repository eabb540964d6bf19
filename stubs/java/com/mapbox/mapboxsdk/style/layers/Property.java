// Stand-in for the map SDK's com.mapbox.mapboxsdk.style.layers.Property (see com.mapbox.mapboxsdk.Mapbox):
// the constant property values.
package com.mapbox.mapboxsdk.style.layers;

public final class Property {
    public static final String VISIBLE = "visible";
    public static final String NONE = "none";

    private Property() {
    }
}
