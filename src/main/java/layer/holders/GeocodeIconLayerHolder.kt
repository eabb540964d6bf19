/*
 * Shows geocode elements on their own symbol layer with overlap allowed and no click handlers, so
 * accept returns false for every id.
 */
package layer.holders

import android.content.Context
import app.layers.GeocodeElement
import app.layers.LayerEventDispatcher
import app.layers.TypedLayerHandler
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.expressions.Expression

class GeocodeIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) :
    AbstractIconLayerHolder<GeocodeElement>(GeocodeElement::class.java, layerClickManager, context) {

    companion object {
    }

    override fun createFilters(): List<TypedLayerHandler<*>> = arrayListOf()

    override fun getLayerId() = "GeocodeIconLayerHolder"

    /**
     * Makes the base createAllowOverlap set icon-allow-overlap to true.
     */
    override fun shouldOverlap() = true

    /**
     * Every stop holds 0.5 and the curve clamps outside zoom 4–13, so the icon size is 0.5 at
     * every zoom.
     */
    override fun createLayerProperties(elementMap: Map<Long, GeocodeElement>): Array<out PropertyValue<*>>? {
        return arrayOf(
            PropertyFactory.iconSize(
                Expression.interpolate(
                    Expression.linear(), Expression.zoom(),
                    Expression.stop(4.0f, 0.5f),
                    Expression.stop(10.0f, 0.5f),
                    Expression.stop(11.0f, 0.5f),
                    Expression.stop(12.0f, 0.5f),
                    Expression.stop(13.0f, 0.5f)
                )
            ),
            PropertyFactory.iconAnchor(Expression.get("bottom"))
        )
    }
}
