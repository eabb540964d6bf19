/*
 * Base data for one map item: id, GeoJSON feature, layer property values and visibility. These are
 * fixed at construction from a self-typed builder. LayerHolder groups items by id and builds
 * sources from the features and layers from the property values. Construction fails without a
 * feature and tags every feature with a boolean marker property.
 */
package app.layers;

import com.mapbox.geojson.Feature;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;

import java.util.Arrays;

public abstract class MapLayerItem {
    private long id;
    private Feature feature;
    private PropertyValue[] layers;
    private boolean visible;

    /**
     * Constructing without a feature throws, so builders must call setFeature, or a subclass
     * setter that sets it, before building.
     */
    public MapLayerItem(Builder builder) {
        this.id = builder.id;
        this.feature = builder.feature;
        this.layers = builder.layers;
        this.visible = builder.visible;

        if (feature == null) {
            throw new IllegalStateException("You need to set position data for " + this.getClass().getSimpleName() + "!");
        }

        // The Feature object handed to the builder is modified in place, so any other holder of
        // that object sees the added property too.
        this.feature.addBooleanProperty("map_layer_item_feature_property", true);
    }

    public Feature getFeature() {
        return feature;
    }

    public long getId() {
        return id;
    }

    public PropertyValue[] getLayers() {
        return layers;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean equals(Object o) {
        // Only items of exactly the same class can be equal; layer arrays are compared element by
        // element.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MapLayerItem that = (MapLayerItem) o;

        if (id != that.id) return false;
        if (visible != that.visible) return false;
        if (feature != null ? !feature.equals(that.feature) : that.feature != null) return false;
        return Arrays.equals(layers, that.layers);
    }

    @Override
    public int hashCode() {
        int result;
        // Folds the 64-bit id into 32 bits; for example, id 0x100000002 gives 0x100000002 ^ 1 =
        // 0x100000003, which casts to 3.
        result = (int) (id ^ (id >>> 32));
        result = 31 * result + (feature != null ? feature.hashCode() : 0);
        result = 31 * result + Arrays.hashCode(layers);
        result = 31 * result + (visible ? 1 : 0);
        return result;
    }

    /**
     * Self-typed so that setters return the concrete builder and chained calls keep subclass-only
     * setters reachable.
     */
    public static abstract class Builder<T extends Builder<T>> {
        long id;
        Feature feature;
        PropertyValue[] layers;
        boolean visible;

        public T setVisible(boolean visible) {
            this.visible = visible;
            return (T) this;
        }

        public T setFeature(Feature feature) {
            this.feature = feature;
            return (T) this;
        }

        public T setId(long id) {
            this.id = id;
            return (T) this;
        }

        public T setLayers(PropertyValue[] layers) {
            this.layers = layers;
            return (T) this;
        }
    }
}
