/*
 * Builds the map layer for StatusElement items, tagging each feature with its element's mode code
 * and styling icons by that code. decorateFeature writes element_type, and the size and anchor
 * expressions from createLayerProperties compare it per feature with CloudStyle.CLOUD.code and
 * CloudStyle.ICON.code. The cloud anchor is worked out from the element map when the properties
 * are built, so every cloud shares one anchor rather than following its own element. One
 * IgnoreRouteHandler is registered as a filter.
 */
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
import com.mapbox.mapboxsdk.style.expressions.Expression.*
import app.layers.CloudStyle

class PoiExtraIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) :
    AbstractIconLayerHolder<StatusElement>(
        StatusElement::class.java,
        layerClickManager,
        context
    ) {


    override fun decorateFeature(feature: Feature, element: StatusElement) {
        super.decorateFeature(feature, element)
        // mode is force-unwrapped, so an element whose mode is null throws a NullPointerException
        // here.
        feature.addNumberProperty("element_type", element.mode!!.code)
    }

    override fun createFilters(): List<TypedLayerHandler<*>> {
        // A new list is built on each call, holding one handler.
        val filters = arrayListOf<TypedLayerHandler<*>>()
        filters.add(IgnoreRouteHandler())

        return filters
    }

    override fun getLayerId() = "PoiExtraIconLayerHolder"

    /**
     * Below zoom 3.9 both types have size 0. From 4 on, a CLOUD keeps 0.9 at every stop, while an
     * ICON holds 0.4 through 11 and then grows by 0.1 per zoom level to 0.8 at 15. For example,
     * zoom 12.5 gives (0.5 + 0.6) / 2 = 0.55. Past 15 the last values stay.
     */
    override fun createLayerProperties(elementMap: Map<Long, StatusElement>): Array<PropertyValue<*>> {


        // The cloud anchor is a plain string fixed into the expression when this runs. An empty
        // map gives top, and a later change to the first element's isEnabled shows only after
        // createLayerProperties is called again.
        return arrayOf(
            PropertyFactory.iconSize(
                interpolate(
                    linear(), zoom(), stop(
                        3.9f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0f),
                            stop(CloudStyle.ICON.code, 0f)
                        )
                    )
                    ,
                    stop(
                        4f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0.9f),
                            stop(CloudStyle.ICON.code, .4f)
                        )
                    )

                    ,
                    stop(
                        10f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0.9f),
                            stop(CloudStyle.ICON.code, 0.4f)
                        )
                    ),
                    stop(
                        11f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0.9f),
                            stop(CloudStyle.ICON.code, 0.4f)
                        )
                    ),
                    stop(
                        12f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0.9f),
                            stop(CloudStyle.ICON.code, 0.5f)
                        )
                    )

                    ,
                    stop(
                        13f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0.9f),
                            stop(CloudStyle.ICON.code, 0.6f)
                        )
                    )

                    ,
                    stop(
                        14f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0.9f),
                            stop(CloudStyle.ICON.code, 0.7f)
                        )
                    )

                    ,
                    stop(
                        15f, step(
                            get("element_type"),
                            0f,
                            stop(CloudStyle.CLOUD.code, 0.9f),
                            stop(CloudStyle.ICON.code, 0.8f)
                        )
                    )
                )
            ),

            PropertyFactory.iconAnchor(
                match(
                    get("element_type"),
                    get("bottom"),
                    // The cloud's anchor follows the state of the first element
                    stop(
                        literal(CloudStyle.CLOUD.code),
                        if (elementMap.isNotEmpty() && elementMap.values.first().isEnabled) "bottom" else "top"
                    ),
                    stop(literal(CloudStyle.ICON.code), "center")
                )
            )
        )
    }

    override fun shouldIgnorePlacement(): Boolean {
        return true
    }

    override fun shouldOverlap(): Boolean {
        // Returns true, as NaviIconLayerHolder and PoiIconLayerHolder do, while
        // NaviExtraIconLayerHolder returns false.
        return true
    }

    fun refreshLayers() {
        // Delegates entirely to the inherited clear.
        this.clear()
    }

    companion object {
    }
}
