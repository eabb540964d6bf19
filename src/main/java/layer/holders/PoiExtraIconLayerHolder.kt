package layer.holders

import android.content.Context
import app.layers.IgnoreRouteHandler
import app.layers.LayerEventDispatcher
import app.layers.MapLayerItem
import app.layers.StatusElement
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import r7.a_2.*
import app.layers.CloudStyle

class PoiExtraIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) :
    AbstractIconLayerHolder<StatusElement>(
        StatusElement::class.java,
        layerClickManager,
        context
    ) {


    override fun addElementProperties(feature: Feature, element: StatusElement) {
        super.addElementProperties(feature, element)
        // The value is stored as the numeric mode code under "element_type". The CloudStyle codes
        // below are listed against this same key, so the key and the code values must match on
        // both sides.
        feature.addNumberProperty("element_type", element.mode.code)
    }

    /**
     * IgnoreRouteHandler is the only handler, and a fresh list is built per call.
     */
    override fun createFilters(): List<TypedLayerHandler<MapLayerItem>> {
        val filters = arrayListOf<TypedLayerHandler<MapLayerItem>>()
        filters.add(IgnoreRouteHandler())

        return filters
    }

    override val layerId: String
        get() = "PoiExtraIconLayerHolder"

    /**
     * CLOUD holds 0.9 at every stop from 4 to 15, while ICON rises: 0.4 from 4 to 11, then 0.5,
     * 0.6, 0.7 and 0.8 at stops 12 to 15. At 3.9 both give 0, so the step to the stop-4 values
     * happens across a gap of 0.1.
     */
    override fun createLayerProperties(elementMap: Map<Long, StatusElement>): Array<PropertyValue<*>> {


        // The CLOUD string is fixed at the moment this array is built. It is "bottom" only when
        // elementMap is non-empty and its first value is enabled, and "top" otherwise, which
        // includes an empty map. Which value counts as first depends on the map's iteration order.
        return arrayOf(
            PropertyFactory.u(
                h(
                    k(), F(), z(
                        3.9f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0f),
                            z(CloudStyle.ICON.code, 0f)
                        )
                    )
                    ,
                    z(
                        4f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0.9f),
                            z(CloudStyle.ICON.code, .4f)
                        )
                    )

                    ,
                    z(
                        10f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0.9f),
                            z(CloudStyle.ICON.code, 0.4f)
                        )
                    ),
                    z(
                        11f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0.9f),
                            z(CloudStyle.ICON.code, 0.4f)
                        )
                    ),
                    z(
                        12f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0.9f),
                            z(CloudStyle.ICON.code, 0.5f)
                        )
                    )

                    ,
                    z(
                        13f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0.9f),
                            z(CloudStyle.ICON.code, 0.6f)
                        )
                    )

                    ,
                    z(
                        14f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0.9f),
                            z(CloudStyle.ICON.code, 0.7f)
                        )
                    )

                    ,
                    z(
                        15f, v(
                            f("element_type"),
                            0f,
                            z(CloudStyle.CLOUD.code, 0.9f),
                            z(CloudStyle.ICON.code, 0.8f)
                        )
                    )
                )
            ),

            PropertyFactory.k(
                q(
                    f("element_type"),
                    f("bottom"),
                    // The cloud's anchor follows the state of the first element
                    z(
                        l(CloudStyle.CLOUD.code),
                        if (elementMap.isNotEmpty() && elementMap.values.first().isEnabled) "bottom" else "top"
                    ),
                    z(l(CloudStyle.ICON.code), "center")
                )
            )
        )
    }

    override fun shouldIgnorePlacement2(): Boolean {
        return true
    }

    override fun shouldOverlap(): Boolean {
        return true
    }

    /**
     * This only calls clear() and rebuilds nothing.
     */
    fun refreshLayers() {
        this.clear()
    }

    companion object {
    }
}
