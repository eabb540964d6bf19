/*
 * Provides an icon layer for EmptyMapItem values with no filters and a fixed layer id, leaving all
 * other behavior to AbstractIconLayerHolder.
 */
package layer.holders

import android.content.Context
import app.layers.EmptyMapItem
import app.layers.LayerEventDispatcher
import app.layers.TypedLayerHandler

class SimpleIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) : AbstractIconLayerHolder<EmptyMapItem>(EmptyMapItem::class.java, layerClickManager, context) {

    override fun createFilters(): List<TypedLayerHandler<*>> {
        return ArrayList()
    }

    override fun getLayerId() = "SimpleIconLayerHolder"

    companion object {
    }
}
