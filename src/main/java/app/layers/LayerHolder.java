/*
 * Keeps map items by id and turns them into Mapbox GeoJSON sources and layers, with one source per
 * id returned by getSourceId. Callers add or remove items and set the map, then call
 * refreshLayers. On the main thread it regroups items by source, creates any missing icon, source
 * and layer, pushes fresh feature collections to existing sources and deletes sources left with no
 * items. As a TimestampFilter registered with the dispatcher, it also passes the item whose id
 * equals a dispatched value to the first TypedLayerHandler whose item class matches. Subclasses
 * supply source ids, layers and handlers.
 */
package app.layers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyValue;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class LayerHolder<K extends Layer, T extends MapLayerItem> implements TimestampFilter<T> {

    /**
     * Items keyed by their id; adding an item with an id already present replaces the earlier one.
     */
    final Map<Long, T> itemsById = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Source id to the ids grouped under it at the last refresh. A key stays until its source is
     * removed, so its presence means the icon, source and layer were already set up.
     */
    final Map<String, List<Long>> sourceToIds = new HashMap<>();
    private MapboxMap mapView;
    /**
     * Built once in the constructor. A subclass's createHandlers runs before that subclass's own
     * field initializers, so it must not depend on them.
     */
    protected final List<TypedLayerHandler> handlers;

    LayerHolder(LayerEventDispatcher dispatcher) {
        handlers = createHandlers();
        // Registers this holder before any subclass constructor body has run.
        dispatcher.addListener(this);
    }

    public void refreshLayers() {
        Log.d("LayerHolder","refreshLayers: "+this.getClass().getSimpleName());
        // Drops any refresh posted but not yet run, so a burst of calls leads to one rebuild from
        // the item map as it is when that rebuild runs.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Without a map or loaded style, nothing changes and sourceToIds keeps its old
                // grouping.
                if (mapView == null) {
                    return;
                }
                Style style = mapView.getStyle();
                if (style == null) {
                    return;
                }
                // Lists are emptied but keys kept, so a source whose items were all removed ends
                // with an empty list and is deleted by removeEmptySources below.
                for (String sourceId : sourceToIds.keySet()) {
                    sourceToIds.get(sourceId).clear();
                }
                for (T item : itemsById.values()) {
                    String sourceId = LayerHolder.this.getSourceId(item);
                    // Only a source id not yet known gets an icon, registered in the style under
                    // the source id itself.
                    if (!sourceToIds.containsKey(sourceId)) {
                        sourceToIds.put(sourceId, new ArrayList<Long>());
                        Bitmap icon = createIcon(sourceId, item);
                        if (icon != null) {
                            style.addImage(sourceId, icon);
                        }
                    }
                    sourceToIds.get(sourceId).add(item.getId());
                }
                for (String sourceId : sourceToIds.keySet()) {
                    List<Feature> features = new ArrayList<>();
                    for (long id : sourceToIds.get(sourceId)) {
                        // Every id here was just taken from itemsById, so the lookup finds an
                        // item.
                        features.add(itemsById.get(id).getFeature());
                    }
                    // Empty groups are left to removeEmptySources rather than being given an empty
                    // collection.
                    if (features.size() == 0) {
                        continue;
                    }
                    FeatureCollection collection = FeatureCollection.fromFeatures(features);
                    GeoJsonSource geoJsonSource = (GeoJsonSource) style.getSource(sourceId);

                    // An existing source only gets new features; its layer's properties are not
                    // rebuilt from the current items.
                    if (geoJsonSource != null) {
                        geoJsonSource.setGeoJson(collection);
                    } else {
                        GeoJsonSource source = new GeoJsonSource(sourceId, collection);
                        style.addSource(source);
                        // A new layer gets createLayers' defaults followed by the layer values of
                        // the first item grouped under the source. For example, with items 7 then
                        // 9 on source "a", only item 7's values are applied.
                        List<PropertyValue> layers = LayerHolder.this.createLayers(sourceId);
                        Collections.addAll(layers, itemsById.get(sourceToIds.get(sourceId).get(0)).getLayers());

                        // Layer id equals source id, which is how removeEmptySources later finds
                        // the layer to delete.
                        K layer = createLayer(sourceId, sourceId);
                        if (layer != null) {
                            layer.setProperties(layers.toArray(new PropertyValue[0]));
                            addLayer(layer, mapView);
                        }
                    }
                }

                // Must come after regrouping, since only then do emptied groups show up as empty
                // lists.
                removeEmptySources();
            }
        });
    }

    /**
     * Default gives no icon; subclasses override it to register an image per new source.
     */
    Bitmap createIcon(String sourceId, T item) {
        return null;
    }

    /**
     * Deletes the layer before its source for every group left empty, since the layer refers to
     * the source. It then drops the key through the iterator, which avoids a
     * ConcurrentModificationException during the loop.
     */
    private void removeEmptySources() {
        if (mapView == null) {
            return;
        }
        Iterator<String> iterator = sourceToIds.keySet().iterator();
        while (iterator.hasNext()) {
            String sourceId = iterator.next();
            if (sourceToIds.get(sourceId).size() == 0) {
                GeoJsonSource source = (GeoJsonSource) mapView.getStyle().getSource(sourceId);
                Layer layer = mapView.getStyle().getLayer(sourceId);
                if (layer != null) {
                    mapView.getStyle().removeLayer(layer);
                }
                if (source != null) {
                    mapView.getStyle().removeSource(source);
                }
                iterator.remove();
            }
        }
    }

    @Override
    public boolean accept(long timestamp) {
        T mapItem = getItem(timestamp);
        if (mapItem != null) {
            for (TypedLayerHandler handler : handlers) {
                if (handler.matches(mapItem)) {
                    handler.onHandle(mapItem);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Decides which source, and so which layer and icon, an item is drawn in; items with equal
     * results share one source.
     */
    abstract String getSourceId(T item);

    abstract K createLayer(String layerId, String sourceId);

    /**
     * Base properties placed before the first item's own layer values on a newly created layer.
     */
    List<PropertyValue> createLayers(String sourceId) {
        return new ArrayList<>();
    }

    abstract List<TypedLayerHandler> createHandlers();

    public void setMapView(MapboxMap mapView) {
        this.mapView = mapView;
    }

    public T getItem(long id) {
        return itemsById.get(id);
    }

    /**
     * Only changes the map of items; nothing is drawn or removed until refreshLayers runs.
     */
    public void addItem(T item) {
        itemsById.put(item.getId(), item);
    }

    public void removeItem(T item) {
        itemsById.remove(item.getId());
    }

    /**
     * Skips adding when the map has no style.
     */
    void addLayer(K layer, MapboxMap mapView) {
        Style style = mapView.getStyle();
        if (style != null) {
            style.addLayer(layer);
        }
    }
}
