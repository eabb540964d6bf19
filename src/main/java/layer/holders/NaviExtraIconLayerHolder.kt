package layer.holders

import android.content.Context
import app.layers.IconElement
import app.layers.IconStyle
import app.layers.LayerEventDispatcher
import app.layers.MapLayerItem
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import r7.a_2.*

class NaviExtraIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) : AbstractIconLayerHolder<IconElement>(IconElement::class.java, layerClickManager, context) {
    // The value written here is the numeric style code under "element_type". createLayerProperties
    // reads the same key and lists IconStyle codes, so both sides must keep the same key and the
    // same code values.
    override fun addElementProperties(feature: Feature, element: IconElement) {
        super.addElementProperties(feature, element)
        feature.addNumberProperty("element_type", element.style.code)
    }

    // The id is a constant string, so renaming the class does not change it.
    override val layerId: String
        get() = "NaviExtraIconLayerHolder"

    // No handlers are supplied for this layer, and a new empty list is returned on each call.
    override fun createFilters(): List<TypedLayerHandler<MapLayerItem>> {
        return ArrayList()
    }

    // At the 3.9 stop both ICON and CLOUD give 0. From 4 through 14 ICON gives 0.8 and CLOUD 0.9,
    // and only the 15 stop raises ICON to 0.9. Each stop is spelled out in full, so a change has
    // to be made at every stop it should cover.
    override fun createLayerProperties(elementMap: Map<Long, IconElement>): Array<PropertyValue<*>> {
        return arrayOf(
            PropertyFactory.u(
                h(
                    k(), F(), z(3.9f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, 0f),
                        z(IconStyle.CLOUD.code, 0f)
                    )),
                    z(4f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, .8f),
                        z(IconStyle.CLOUD.code, 0.9f)
                    )),
                    z(10f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, 0.8f),
                        z(IconStyle.CLOUD.code, 0.9f)
                    )),
                    z(11f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, .8f),
                        z(IconStyle.CLOUD.code, 0.9f)
                    )),
                    z(12f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, .8f),
                        z(IconStyle.CLOUD.code, 0.9f)
                    )),
                    z(13f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, .8f),
                        z(IconStyle.CLOUD.code, 0.9f)
                    )),
                    z(14f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, .8f),
                        z(IconStyle.CLOUD.code, 0.9f)
                    )),
                    z(15f, v(
                        f("element_type"),
                        0f,
                        z(IconStyle.ICON.code, 0.9f),
                        z(IconStyle.CLOUD.code, 0.9f)
                    ))
                )
            ),
            PropertyFactory.k(
                q(
                    f("element_type"),
                    f("bottom"),
                    z(l(IconStyle.ICON.code), "center"),
                    z(l(IconStyle.CLOUD.code), "bottom")
                )
            )
        )
    }

    override fun shouldIgnorePlacement2(): Boolean {
        return true
    }

    override fun shouldOverlap(): Boolean {
        return false
    }

    // This only calls clear() and rebuilds nothing.
    fun refreshLayers() {
        this.clear()
    }

    companion object {
    }
}
