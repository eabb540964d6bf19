/*
 * Supplies POI markers and their highlight polygons to the map pipeline. loadObjects returns
 * nothing when the provider is hidden and otherwise passes the repository's POIs through a
 * DistanceFilter. buildItem turns each POI into a visible LocationMapItem keyed to its texture,
 * createPolygons outlines POIs that carry polygons, and matchesItem pairs markers with POIs by id
 * and location.
 */
package app.map.elements

import android.content.Context
import android.graphics.Color
import app.layers.LineMapItem
import app.layers.LocationMapItem
import app.layers.MapMarker
import app.logger.AppLogger
import app.poi.PolygonHolder
import app.poi7.DistanceFilter
import app.repository.PoiRepository
import app.textures.TextureType
import com.mapbox.mapboxsdk.annotations.PolygonOptions
import com.mapbox.mapboxsdk.geometry.LatLng
import poi2.PoiInfo

class PoiElementsProvider(pipelineId: Int, context: Context, private val hidden: Boolean) : BaseElementsProvider<PoiInfo>(pipelineId, context) {

    private val highlightColor = Color.parseColor("#ffa856")

    override fun loadObjects(): List<PoiInfo>? {
        // A hidden provider returns null rather than an empty list.
        return if (hidden) {
            null
        } else {
            clusterer.filterByDistance(PoiRepository.getPOIs())
        }
    }

    private val clusterer = DistanceFilter()

    // Keyed by POI flags; flags not listed fall back to 1
    private val zoomWidths = mapOf(
            524290L to 1f,
            1048577L to 3f,
            8388609L to 4f,
            2097153L to 5f,
            4194305L to 6f,

            16777217L to 7f,
            262146L to 7f,

            524289L to 8f,

            131074L to 9f,
            262145L to 9f,
            131073L to 10f
    )

    /**
     * The width found here is passed to the builder through setRotation.
     */
    private fun getWidth(poi: PoiInfo): Float {
        return zoomWidths[poi.flags] ?: 1f
    }

    override fun buildItem(poi: PoiInfo?): MapMarker? {
        if (poi == null) {
            return null
        }
        val textureType = TextureType.fromPoi(poi)
        AppLogger.logDebug("PoiElementsProvider: createMarkerViewsFromObject: textureType $textureType")
        // A POI with no texture type, or one whose texture id is 0, gets no marker; an id is only
        // drawn after these checks.
        textureType ?: return null
        val id = textureType.id
        AppLogger.logDebug("PoiElementsProvider: createMarkerViewsFromObject: id $id")
        if (id == 0) {
            return null
        }
        val markerID = nextId()
        return LocationMapItem.Builder().setId(markerID)
            .setLocation(poi.location)
            .setRouteRequest(poi)
            .setSize(id)
            .setVisible(true)
            .setRotation(getWidth(poi))
            .setDefaultSize(id).build()
    }

    override fun createPolygons(poi: PoiInfo?): Array<PolygonOptions?>? {
        if (poi is PolygonHolder) {
            val polygons = poi.polygon
            // The result keeps one slot per polygon so indices line up, and a polygon with no
            // coordinates leaves its slot null. Filled polygons use the highlight colour at half
            // opacity.
            val options = arrayOfNulls<PolygonOptions>(polygons.size)
            for (i in polygons.indices) {
                val coordinates = polygons[i].coordinates
                if (coordinates.isNotEmpty()) {
                    options[i] = run {
                        PolygonOptions().apply {
                            alpha(0.5f)
                            fillColor(highlightColor)
                            coordinates.forEach {
                                add(LatLng(it.latitude, it.longitude))
                            }
                        }
                    }
                }
            }
            return options
        }
        return null
    }

    override fun acceptsFilter(item: LineMapItem, poi: PoiInfo?): Boolean {
        return false
    }

    override fun matchesItem(item: MapMarker, poi: PoiInfo?): Boolean {
        // Both id and location must agree, and the location check passes a tolerance of 0.00001 to
        // isLike.
        return item is LocationMapItem && poi != null &&
                poi.id == item.getRouteRequest().id &&
                poi.location.isLike(item.getRouteRequest().location, 0.00001)
    }

    override fun getProviderName(): String {
        return "PoiElementsProvider"
    }

}
