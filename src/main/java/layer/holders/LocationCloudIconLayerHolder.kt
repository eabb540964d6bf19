/*
 * Shows EmptyElement items on their own symbol layer with no click handlers, so accept returns
 * false for every id. Their icons ignore placement, so they do not block other symbols, but
 * overlap stays off, so symbols placed earlier can still hide them. Every feature carries
 * element_type 0, which selects the size and anchor below.
 */
package layer.holders

import android.content.Context
import app.layers.EmptyElement
import app.layers.LayerEventDispatcher
import app.layers.MapLayerItem
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.expressions.Expression

class LocationCloudIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) :
    AbstractIconLayerHolder<EmptyElement>(EmptyElement::class.java, layerClickManager, context) {

    companion object {
    }

    /**
     * Keeps the base behaviour, then tags the feature with element_type 0 for the match
     * expressions in createLayerProperties.
     */
    override fun decorateFeature(feature: Feature, element: EmptyElement) {
        super.decorateFeature(feature, element)
        feature.addNumberProperty("element_type", 0)
    }

    /**
     * The list is typed to MapLayerItem but empty, so no handler ever runs.
     */
    override fun createFilters() = arrayListOf<TypedLayerHandler<MapLayerItem>>()

    override fun getLayerId() = "LocationCloudIconLayerHolder"

    /**
     * Other symbols may be placed over these icons without being hidden.
     */
    override fun shouldIgnorePlacement(): Boolean = true

    /**
     * Same as the base default, stated next to shouldIgnorePlacement.
     */
    override fun shouldOverlap() = false

    /**
     * The icon has size 0 up to zoom 3.9, grows linearly to 0.9 at zoom 4 and stays at 0.9 above
     * that, so at zoom 3.95 it is 0.45. Features whose element_type is not 0 would get size 0.
     */
    override fun createLayerProperties(elementMap: Map<Long, EmptyElement>): Array<out PropertyValue<*>>? {
        // For element_type 0 the anchor is bottom, so the icon's bottom edge sits on the point;
        // other types read a bottom property from the feature.
        return arrayOf(
            PropertyFactory.iconSize(
                Expression.interpolate(
                    Expression.linear(), Expression.zoom(),
                    Expression.stop(
                        3.9f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0f)
                        )
                    ),
                    Expression.stop(
                        4.0f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0.9f)
                        )
                    ),
                    Expression.stop(
                        10.0f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0.9f)
                        )
                    ),
                    Expression.stop(
                        11.0f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0.9f)
                        )
                    ),
                    Expression.stop(
                        12.0f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0.9f)
                        )
                    ),
                    Expression.stop(
                        13.0f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0.9f)
                        )
                    ),
                    Expression.stop(
                        14.0f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0.9f)
                        )
                    ),
                    Expression.stop(
                        15.0f, Expression.match(
                            Expression.get("element_type"), Expression.literal(0.0f),
                            Expression.stop(0, 0.9f)
                        )
                    )
                )
            ),
            PropertyFactory.iconAnchor(
                Expression.match(
                    Expression.get("element_type"),
                    Expression.get("bottom"),
                    Expression.stop(0, "bottom")
                )
            )
        )
    }
}
