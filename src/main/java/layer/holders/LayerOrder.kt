/*
 * Keeps a fixed bottom-to-top order of layer ids and inserts a new layer next to whichever listed
 * neighbours already exist in the style. An id missing from the list throws IllegalStateException.
 */
package layer.holders

import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.Layer

object LayerOrder {

    private val LAYER_ORDER = mutableListOf<String>()

    init {
        LAYER_ORDER.add("AdvertIconLayerHolder")

        LAYER_ORDER.add("SimpleIconLayerHolder")

        LAYER_ORDER.add("NaviExtraIconLayerHolder")


        LAYER_ORDER.add("PoiExtraIconLayerHolder")
        LAYER_ORDER.add("PoiIconLayerHolder")

        LAYER_ORDER.add("GeocodeIconLayerHolder")
        LAYER_ORDER.add("SelectedPoiIconLayerHolder")

        LAYER_ORDER.add("NaviIconLayerHolder")
        LAYER_ORDER.add("arrow_shield_layer")
        LAYER_ORDER.add("arrow_layer")
        LAYER_ORDER.add("arrow_end")

        LAYER_ORDER.add("LocationCloudIconLayerHolder")
        LAYER_ORDER.add("yanosik-location-foreground-layer")
    }

    fun addLayerInOrder(style: Style, layer: Layer, layerId: String) {
        if(!LAYER_ORDER.contains(layerId)){
            throw IllegalStateException("You must specify your layer in order $layerId")
        }
        // Suppose only SimpleIconLayerHolder and NaviIconLayerHolder exist. Adding
        // PoiIconLayerHolder puts it above SimpleIconLayerHolder; with no earlier layer present,
        // it would go below NaviIconLayerHolder.
        var position = LAYER_ORDER.indexOf(layerId)

        // the layer is placed next to the nearest existing layer listed before it, else after it
        for(orderedLayerId in LAYER_ORDER.subList(0, position).reversed()){
            if(style.getLayer(orderedLayerId) != null) {
                style.addLayerAbove(layer, orderedLayerId)
                return
            }
        }
        // Skips the layer's own entry; for the last id, no later layers are searched.
        position++
        for(orderedLayerId in if(position < LAYER_ORDER.size) LAYER_ORDER.subList(position, LAYER_ORDER.size) else listOf()){
            if(style.getLayer(orderedLayerId) != null) {
                style.addLayerBelow(layer, orderedLayerId)
                return
            }
        }
        // No listed neighbour exists, so the layer goes on top of the style.
        style.addLayer(layer)
    }
}
