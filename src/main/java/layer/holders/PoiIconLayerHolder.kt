package layer.holders

import android.content.Context
import app.layers.IgnoreItemHandler
import app.layers.LayerEventDispatcher
import app.layers.LocationMapItem
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import r7.a_2.*

class PoiIconLayerHolder(
    layerClickManager: LayerEventDispatcher,
    private val enabled: Boolean,
    context: Context
) : AbstractIconLayerHolder<LocationMapItem>(
    LocationMapItem::class.java,
    layerClickManager,
    context
) {

    // IgnoreItemHandler is the only handler, and a fresh list is built per call.
    override fun createFilters(): List<TypedLayerHandler<*>> {
        val filters = arrayListOf<TypedLayerHandler<*>>()
        filters.add(IgnoreItemHandler())

        return filters
    }

    override val layerId: String
        get() = "PoiIconLayerHolder"

    // The columns are keyed by POI_ZOOM_TYPE 0 to 6. For type 2, the value that
    // addElementProperties writes, the stops give 0 at 4 and 10, then 0.6, 0.7, 0.8, 0.9 and 1 at
    // stops 11 to 15. Types 5 and 6 share the same value at every stop. Type 0 stays at 0 through
    // stop 13 and becomes non-zero only at 14 (0.69) and 15 (0.79).
    override fun createLayerProperties(elementMap: Map<Long, LocationMapItem>): Array<PropertyValue<*>> {
        return arrayOf(
            PropertyFactory.u(
                h(
                    k(), F(), z(
                        4.0f, v(
                            f("POI_ZOOM_TYPE"),
                            0f,
                            z(0, 0f),
                            z(1, 0f),
                            z(2, 0f),
                            z(3, 0f),
                            z(4, 0.3f),
                            z(5, 0.7f),
                            z(6, 0.7f)
                        )
                    ),
                    z(
                        10f, v(
                            f("POI_ZOOM_TYPE"),
                            0f,
                            z(0, 0f),
                            z(1, 0f),
                            z(2, 0f),
                            z(3, 0f),
                            z(4, 0.4f),
                            z(5, 0.8f),
                            z(6, 0.8f)
                        )
                    ),
                    z(
                        11f, v(
                            f("POI_ZOOM_TYPE"),
                            0f,
                            z(0, 0f),
                            z(1, 0.4f),
                            z(2, 0.6f),
                            z(3, 0.8f),
                            z(4, 0.4f),
                            z(5, 0.8f),
                            z(6, 0.8f)
                        )
                    ),
                    z(
                        12f, v(
                            f("POI_ZOOM_TYPE"),
                            0f,
                            z(0, 0f),
                            z(1, 0.5f),
                            z(2, 0.7f),
                            z(3, 0.8f),
                            z(4, 0.5f),
                            z(5, 0.9f),
                            z(6, 0.9f)
                        )
                    ),

                    z(
                        13f, v(
                            f("POI_ZOOM_TYPE"),
                            0f,
                            z(0, 0f),
                            z(1, 0.6f),
                            z(2, 0.8f),
                            z(3, 0.9f),
                            z(4, 0.6f),
                            z(5, 1f),
                            z(6, 1f)
                        )
                    ),

                    z(
                        14f, v(
                            f("POI_ZOOM_TYPE"),
                            0f,
                            z(0, 0.69f),
                            z(1, 0.7f),
                            z(2, 0.9f),
                            z(3, 1f),
                            z(4, 0.7f),
                            z(5, 1.1f),
                            z(6, 1.1f)
                        )
                    ),
                    z(
                        15f, v(
                            f("POI_ZOOM_TYPE"),
                            0f,
                            z(0, 0.79f),
                            z(1, 0.8f),
                            z(2, 1f),
                            z(3, 1.1f),
                            z(4, 0.8f),
                            z(5, 1.2f),
                            z(6, 1.2f)
                        )
                    )
                )
            ),
            // Zoom type 6 is anchored on its left side and shifted left
            PropertyFactory.k(
                q(
                    f("POI_ZOOM_TYPE"),
                    f("center"),
                    z(l(6), "left")
                )
            ), PropertyFactory.o(
                q(
                    f("POI_ZOOM_TYPE"),
                    m(floatArrayOf(0f, 0f)),
                    z(l(6),
                        floatArrayOf(-16f, 0f))))

        )
    }

    override fun shouldOverlap(): Boolean {
        return true
    }

    // super.addElementProperties is not called here, so the feature carries only the three
    // properties set below.
    override fun addElementProperties(feature: Feature, element: LocationMapItem) {
        // The value is the key name itself, the same string for every element.
        feature.addStringProperty("POI_ICON_TYPE", "POI_ICON_TYPE")
        // POI_ZOOM_TYPE is fixed at 2 for every feature written here, so the type-2 values in
        // createLayerProperties are the ones these features receive.
        feature.addNumberProperty("POI_ZOOM_TYPE", 2)
        // The value comes from element.routeRequest.id, so elements that share a route request get
        // the same POI_ID.
        feature.addNumberProperty("POI_ID", element.routeRequest.id)
    }

    companion object {
    }
}
