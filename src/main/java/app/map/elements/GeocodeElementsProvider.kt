/*
 * Turns geocode search results into map markers for the shared element pipeline in
 * BaseElementsProvider. It loads no objects itself. buildItem picks an icon from the result's
 * place category and builds a hidden GeocodeElement at the result's coordinates, and matchesItem
 * pairs an existing marker with a result by comparing locations.
 */
package app.map.elements

import android.content.Context
import app.geocode.model.PlaceCategory
import app.layers.GeocodeElement
import app.layers.LineMapItem
import app.layers.MapMarker
import app.poi7.coordinatesToLocation
import app.resources.IconRes
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeDescription

class GeocodeElementsProvider(pipelineId: Int, context: Context) :
    BaseElementsProvider<GeocodeDescription>(pipelineId, context) {

    override fun loadObjects(): List<GeocodeDescription> {
        return java.util.ArrayList()
    }

    override fun getProviderName(): String {
        return "geocodeResults"
    }

    override fun buildItem(description: GeocodeDescription): MapMarker? {
        // An id is drawn before the category check, so a result with no category still consumes
        // one.
        val id = nextId()
        val icon = when (description.source) {
            PlaceCategory.PETROL_STATION -> IconRes.petrolStation
            PlaceCategory.CHARGE_STATION -> IconRes.chargeStation
            PlaceCategory.VOLKSWAGEN -> IconRes.volkswagen
            // A result without a category gets no marker.
            null -> null
        } ?: return null
        return GeocodeElement.Builder()
            .withDescription(description)
            .setId(id)
            .setLocation(description
                .coordinates?.let { coordinatesToLocation(it) })
            .setSize(icon)
            .setVisible(false)
            .setDefaultSize(icon)
            .build()
    }

    override fun acceptsFilter(item: LineMapItem?, description: GeocodeDescription?): Boolean {
        return false
    }

    override fun matchesItem(item: MapMarker?, description: GeocodeDescription?): Boolean {
        // A null anywhere along the chain (item, its location or the coordinates) makes the
        // comparison false rather than throwing.
        return item?.location?.isLike(
            description?.coordinates?.let { coordinatesToLocation(it) }
        ) == true
    }
}
