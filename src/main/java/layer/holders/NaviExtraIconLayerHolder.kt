/*
 * Builds the map layer for IconElement items, tagging each feature with its element's style code
 * and sizing and anchoring icons by that tag. decorateFeature writes the numeric element_type
 * property, and the expressions from createLayerProperties read it back per feature. Both sides
 * therefore need the same key and the same IconStyle codes. No filter handlers are registered, and
 * refreshLayers only delegates to the inherited clear.
 */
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
import com.mapbox.mapboxsdk.style.expressions.Expression.*

class NaviExtraIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) : AbstractIconLayerHolder<IconElement>(IconElement::class.java, layerClickManager, context) {
    override fun decorateFeature(feature: Feature, element: IconElement) {
        // The base decoration runs first, and element_type is then added to the same feature.
        super.decorateFeature(feature, element)
        // Stored as a number, so the step and match stops below compare numbers. Both sides read
        // IconStyle.ICON.code and IconStyle.CLOUD.code, so changing a code in IconStyle moves both
        // together.
        feature.addNumberProperty("element_type", element.style.code)
    }

    override fun getLayerId() = "NaviExtraIconLayerHolder"

    override fun createFilters(): List<TypedLayerHandler<*>> {
        // No handlers for this layer, while each of the other holders adds one.
        return ArrayList()
    }

    override fun createLayerProperties(elementMap: Map<Long, IconElement>): Array<PropertyValue<*>> {
        // Size interpolates linearly over zoom between per-type values chosen by step. Below 3.9
        // every icon is 0, so it is hidden, and it grows up to zoom 4: an ICON at zoom 3.95 gets
        // halfway from 0 to 0.8, which is 0.4. From 4 to 14 ICON stays 0.8 and CLOUD 0.9, ICON
        // reaches 0.9 at 15, and above 15 the last values hold. A code below both stops gives 0.
        // The anchor centres ICON and puts CLOUD on its bottom edge.
        return arrayOf(
            PropertyFactory.iconSize(
                interpolate(
                    linear(), zoom(), stop(3.9f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, 0f),
                        stop(IconStyle.CLOUD.code, 0f)
                    )),
                    stop(4f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, .8f),
                        stop(IconStyle.CLOUD.code, 0.9f)
                    )),
                    stop(10f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, 0.8f),
                        stop(IconStyle.CLOUD.code, 0.9f)
                    )),
                    stop(11f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, .8f),
                        stop(IconStyle.CLOUD.code, 0.9f)
                    )),
                    stop(12f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, .8f),
                        stop(IconStyle.CLOUD.code, 0.9f)
                    )),
                    stop(13f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, .8f),
                        stop(IconStyle.CLOUD.code, 0.9f)
                    )),
                    stop(14f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, .8f),
                        stop(IconStyle.CLOUD.code, 0.9f)
                    )),
                    stop(15f, step(
                        get("element_type"),
                        0f,
                        stop(IconStyle.ICON.code, 0.9f),
                        stop(IconStyle.CLOUD.code, 0.9f)
                    ))
                )
            ),
            PropertyFactory.iconAnchor(
                match(
                    get("element_type"),
                    get("bottom"),
                    stop(literal(IconStyle.ICON.code), "center"),
                    stop(literal(IconStyle.CLOUD.code), "bottom")
                )
            )
        )
    }

    override fun shouldIgnorePlacement(): Boolean {
        return true
    }

    override fun shouldOverlap(): Boolean {
        // Returns false, unlike the other three holders, which return true.
        return false
    }

    fun refreshLayers() {
        // Delegates entirely to the inherited clear.
        this.clear()
    }

    companion object {
    }
}
