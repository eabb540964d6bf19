/*
 * Builds the map layer for LocationMapItem items, styling icon size, anchor and offset by a
 * numeric POI_ZOOM_TYPE feature property. decorateFeature sets that property along with a constant
 * icon-type string and the id of the item's route request. The size table covers zoom types 0 to
 * 6, but decorateFeature writes 2 for every feature, so only the type-2 values decide what is
 * drawn here. One IgnoreItemHandler is registered as a filter.
 */
package layer.holders

import android.content.Context
import app.layers.IgnoreItemHandler
import app.layers.LayerEventDispatcher
import app.layers.LocationMapItem
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.expressions.Expression.*

class PoiIconLayerHolder(
    layerClickManager: LayerEventDispatcher,
    private val enabled: Boolean,
    context: Context
) : AbstractIconLayerHolder<LocationMapItem>(
    LocationMapItem::class.java,
    layerClickManager,
    context
) {

    override fun createFilters(): List<TypedLayerHandler<*>> {
        val filters = arrayListOf<TypedLayerHandler<*>>()
        filters.add(IgnoreItemHandler())

        return filters
    }

    override fun getLayerId() = "PoiIconLayerHolder"

    // match compares POI_ZOOM_TYPE only with 6. Every other value, including the 2 written by
    // decorateFeature, falls to the defaults: center, and an offset of 0, 0. So the -16 horizontal
    // shift does not apply to features decorated here.
    override fun createLayerProperties(elementMap: Map<Long, LocationMapItem>): Array<PropertyValue<*>> {
        // At each zoom stop, step takes the output of the highest listed type not above the
        // feature's POI_ZOOM_TYPE, with 0 below type 0, and the stops are then interpolated
        // linearly over zoom. For type 2 this gives 0 at zooms 4 and 10, 0.6 at 11 and 1 at 15. So
        // zoom 10.5 gives 0.3, below 10 the icon is hidden, and above 15 it stays 1. Types 4 to 6
        // already have a size at zoom 4, types 1 to 3 appear after 10, and type 0 only after 13.
        return arrayOf(
            PropertyFactory.iconSize(
                interpolate(
                    linear(), zoom(), stop(
                        4.0f, step(
                            get("POI_ZOOM_TYPE"),
                            0f,
                            stop(0, 0f),
                            stop(1, 0f),
                            stop(2, 0f),
                            stop(3, 0f),
                            stop(4, 0.3f),
                            stop(5, 0.7f),
                            stop(6, 0.7f)
                        )
                    ),
                    stop(
                        10f, step(
                            get("POI_ZOOM_TYPE"),
                            0f,
                            stop(0, 0f),
                            stop(1, 0f),
                            stop(2, 0f),
                            stop(3, 0f),
                            stop(4, 0.4f),
                            stop(5, 0.8f),
                            stop(6, 0.8f)
                        )
                    ),
                    stop(
                        11f, step(
                            get("POI_ZOOM_TYPE"),
                            0f,
                            stop(0, 0f),
                            stop(1, 0.4f),
                            stop(2, 0.6f),
                            stop(3, 0.8f),
                            stop(4, 0.4f),
                            stop(5, 0.8f),
                            stop(6, 0.8f)
                        )
                    ),
                    stop(
                        12f, step(
                            get("POI_ZOOM_TYPE"),
                            0f,
                            stop(0, 0f),
                            stop(1, 0.5f),
                            stop(2, 0.7f),
                            stop(3, 0.8f),
                            stop(4, 0.5f),
                            stop(5, 0.9f),
                            stop(6, 0.9f)
                        )
                    ),

                    stop(
                        13f, step(
                            get("POI_ZOOM_TYPE"),
                            0f,
                            stop(0, 0f),
                            stop(1, 0.6f),
                            stop(2, 0.8f),
                            stop(3, 0.9f),
                            stop(4, 0.6f),
                            stop(5, 1f),
                            stop(6, 1f)
                        )
                    ),

                    stop(
                        14f, step(
                            get("POI_ZOOM_TYPE"),
                            0f,
                            stop(0, 0.69f),
                            stop(1, 0.7f),
                            stop(2, 0.9f),
                            stop(3, 1f),
                            stop(4, 0.7f),
                            stop(5, 1.1f),
                            stop(6, 1.1f)
                        )
                    ),
                    stop(
                        15f, step(
                            get("POI_ZOOM_TYPE"),
                            0f,
                            stop(0, 0.79f),
                            stop(1, 0.8f),
                            stop(2, 1f),
                            stop(3, 1.1f),
                            stop(4, 0.8f),
                            stop(5, 1.2f),
                            stop(6, 1.2f)
                        )
                    )
                )
            ),
            // Zoom type 6 is anchored on its left side and shifted left
            PropertyFactory.iconAnchor(
                match(
                    get("POI_ZOOM_TYPE"),
                    literal("center"),
                    stop(literal(6), "left")
                )
            ), PropertyFactory.iconOffset(
                match(
                    get("POI_ZOOM_TYPE"),
                    literal(floatArrayOf(0f, 0f)),
                    stop(literal(6),
                        floatArrayOf(-16f, 0f))))

        )
    }

    override fun shouldOverlap(): Boolean {
        // Returns true, as NaviIconLayerHolder and PoiExtraIconLayerHolder do.
        return true
    }

    // Unlike the other holders, this does not call super.decorateFeature, so only the three
    // properties below are set here.
    override fun decorateFeature(feature: Feature, element: LocationMapItem) {
        feature.addStringProperty("POI_ICON_TYPE", "POI_ICON_TYPE")
        // Every feature gets 2 whatever the item, so its size reaches 1 at zoom 15 and its anchor
        // stays center.
        feature.addNumberProperty("POI_ZOOM_TYPE", 2)
        // The id comes from the item's routeRequest, so two items sharing a request get the same
        // POI_ID.
        feature.addNumberProperty("POI_ID", element.routeRequest.id)
    }

    companion object {
    }
}
