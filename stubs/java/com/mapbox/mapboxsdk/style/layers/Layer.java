// Stand-in for the map SDK's com.mapbox.mapboxsdk.style.layers.Layer (see com.mapbox.mapboxsdk.Mapbox):
// a layer keeps its id, source, zoom range, filter and properties in memory.
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {
    private final String id;
    private final String sourceId;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();
    private float minZoom = 0;
    private float maxZoom = 24;
    Expression filter;

    protected Layer(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
    }

    public String getId() {
        return id;
    }

    /** The source the layer draws; null for layers that draw none. */
    public String getSourceId() {
        return sourceId;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> p : properties) this.properties.put(p.name, p);
    }

    @SuppressWarnings("unchecked")
    <T> PropertyValue<T> property(String name) {
        PropertyValue<?> p = properties.get(name);
        return p != null ? (PropertyValue<T>) p : new PropertyValue<>(name, null);
    }

    public PropertyValue<String> getVisibility() {
        PropertyValue<String> p = property("visibility");
        return p.value != null ? p : new PropertyValue<>("visibility", Property.VISIBLE);
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float zoom) {
        minZoom = zoom;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float zoom) {
        maxZoom = zoom;
    }
}
