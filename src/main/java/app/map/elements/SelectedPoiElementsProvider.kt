/*
 * Builds markers for selected route points. A non-zero sequence number is used directly as the
 * marker's size and default size; otherwise the SELECTED_POI texture id is used, and a resulting
 * id of 0 yields no marker. Existing markers are matched by point id alone.
 */
package app.map.elements

import android.content.Context
import app.layers.LineMapItem
import app.layers.LocatedElement
import app.layers.LocationMapItem
import app.layers.MapMarker
import app.logger.AppLogger
import app.textures.TextureType
import map.RoutePoint

class SelectedPoiElementsProvider(pipelineId: Int, context: Context) : BaseElementsProvider<RoutePoint>(pipelineId, context) {

    override fun loadObjects(): ArrayList<RoutePoint> {
        return ArrayList()
    }

    override fun buildItem(point: RoutePoint?): LocatedElement? {

        point ?: return null

        val id = if (point.sequence != 0) {
            point.sequence
        } else {
            TextureType.SELECTED_POI.id
        }
        AppLogger.logDebug("PoiElementsProvider: createMarkerViewsFromObject: id $id")

        // An id is drawn before the zero check, so it is consumed even when null is returned.
        val markerID = nextId()
        return LocatedElement.Builder().setId(markerID)
            .setLocation(point.coordinates)
            .setSize(id)
            .setVisible(true)
            .setDefaultSize(id)
            .let {
                if (id != 0) {
                    it.build()
                } else {
                    null
                }
            }
    }

    override fun acceptsFilter(item: LineMapItem, point: RoutePoint): Boolean {
        return false
    }

    override fun matchesItem(item: MapMarker, point: RoutePoint): Boolean {
        // Location is not compared here, unlike in the POI provider.
        return item is LocationMapItem && point.id == item.getRouteRequest().id
    }

    override fun getProviderName(): String {
        return "SelectedPoiElementsProvider"
    }

}
