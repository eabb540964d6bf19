// Stand-in for the map SDK's com.mapbox.mapboxsdk.style.layers.SymbolLayer (see com.mapbox.mapboxsdk.Mapbox).
package com.mapbox.mapboxsdk.style.layers;

import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.types.Formatted;

public class SymbolLayer extends Layer {
    public SymbolLayer(String layerId, String sourceId) {
        super(layerId, sourceId);
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }

    public void setFilter(Expression filter) {
        this.filter = filter;
    }

    public SymbolLayer withFilter(Expression filter) {
        setFilter(filter);
        return this;
    }

    public Expression getFilter() {
        return filter;
    }

    public PropertyValue<Formatted> getTextField() {
        return property("text-field");
    }

    public PropertyValue<String> getTextPitchAlignment() {
        return property("text-pitch-alignment");
    }

    public PropertyValue<String> getIconImage() {
        return property("icon-image");
    }
}
