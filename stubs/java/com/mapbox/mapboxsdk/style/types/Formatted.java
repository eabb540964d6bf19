// Stand-in for the map SDK's com.mapbox.mapboxsdk.style.types.Formatted (see com.mapbox.mapboxsdk.Mapbox):
// a formatted text-field value, as its sections' texts.
package com.mapbox.mapboxsdk.style.types;

public class Formatted {
    private final String[] sections;

    public Formatted(String... sections) {
        this.sections = sections;
    }

    @Override
    public String toString() {
        return String.join("", sections);
    }
}
