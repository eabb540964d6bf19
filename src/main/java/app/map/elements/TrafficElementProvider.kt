package app.map.elements

import android.content.Context
import app.layers.LabelMapItem
import app.layers.LineMapItem
import app.layers.MapMarker
import app.map.overlay.BoundedAdvertPoi
import app.poi7.coordinatesToLocation

/**
 * Advert POIs of the map's overlay layer, shown as labels; each one's icon is the bundled
 * poi_icon drawable of its visual id, if the app has one.
 */
class TrafficElementProvider(pipelineId: Int, context: Context) :
    BaseElementsProvider<BoundedAdvertPoi>(pipelineId, context) {

    override fun loadObjects(): List<BoundedAdvertPoi> = ArrayList()

    override fun getProviderName() = "TrafficElementProvider"

    override fun buildItem(poi: BoundedAdvertPoi): MapMarker {
        val icon = context.resources.getIdentifier("poi_icon_${poi.visualId}", "drawable", context.packageName)
        return LabelMapItem.Builder().setAdvertPoi(poi)
            .setId(nextId())
            .setLocation(coordinatesToLocation(poi.coordinates))
            .setSize(icon)
            .setVisible(poi.isClickable)
            .build()
    }

    override fun acceptsFilter(item: LineMapItem?, poi: BoundedAdvertPoi?) = false

    override fun matchesItem(item: MapMarker?, poi: BoundedAdvertPoi?) = item is LabelMapItem && item.advertPoi == poi
}
