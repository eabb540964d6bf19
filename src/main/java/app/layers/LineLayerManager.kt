/*
 * Manages Mapbox line layers for line map items and groups the items into sources keyed by class
 * name and layer array. Computing a source id records each flagged element. A source whose last
 * item is flagged is placed above the admin_country layer. flushFlagged removes all recorded
 * flagged items and then refreshes the layers.
 */
package app.layers

import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.layers.LineLayer
import java.util.Arrays

class LineLayerManager(layerClickManager: LayerEventDispatcher) :
        LayerHolder<LineLayer, LineMapItem>(layerClickManager) {

    companion object {
    }

    private val flaggedElements = mutableListOf<FlaggedElement>()

    override fun createHandlers(): MutableList<TypedLayerHandler<*>> = createDefaultElements()
    override fun addLayer(layer: LineLayer, map: MapboxMap) {
        // A missing or empty id list means the source has no items, so the layer is not added.
        val idList = sourceToIds[layer.sourceId]
        if (idList.isNullOrEmpty()) return
        // Only the last item of the source decides where the layer goes.
        val countryBorders = itemsById[idList.last()] is FlaggedElement
        if (countryBorders)
            map.style?.addLayerAbove(layer, "admin_country")
        else
            super.addLayer(layer, map)
    }

    override fun createLayer(layerId: String, sourceId: String) = LineLayer(layerId, sourceId)

    fun createDefaultElements(): MutableList<TypedLayerHandler<*>> {
        return mutableListOf()
    }

    override fun getSourceId(element: LineMapItem): String {
        // Elements of the same class with equal layer arrays produce the same id and so share one
        // source.
        val name = element::class.java.simpleName + Arrays.toString(element.layers)
        when (element) {
            is FlaggedElement -> flaggedElements.add(element)
        }
        return name
    }

    fun flushFlagged() {
        // Removes each recorded item, then empties the list so a later flush does not remove them
        // again.
        flaggedElements.forEach(this::removeItem)
        flaggedElements.clear()
        refreshLayers()
    }

}
