/*
 * Shows label map items on their own symbol layer, with StationTypeHandler deciding clicks. Icons
 * may overlap only from zoom 12.5. Their size grows with zoom along one of two curves, chosen by
 * the ADVERT_POIS_ZOOM_TYPE value that decorateFeature writes on each feature.
 */
package layer.holders

import android.content.Context
import app.layers.LabelMapItem
import app.layers.LayerEventDispatcher
import app.layers.StationTypeHandler
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.expressions.Expression

class AdvertIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) :
    AbstractIconLayerHolder<LabelMapItem>(LabelMapItem::class.java, layerClickManager, context) {

    companion object {
    }

    /**
     * With this single handler, accept is true for a stored item only if StationTypeHandler
     * handles it.
     */
    override fun createFilters(): List<TypedLayerHandler<*>> {
        return arrayListOf(
            StationTypeHandler()
        )
    }

    override fun getLayerId() = "AdvertIconLayerHolder"

    /**
     * This is a step, not an interpolation: false below zoom 12.5 and true from 12.5 up.
     */
    override fun createAllowOverlap(): PropertyValue<*> = PropertyFactory.iconAllowOverlap(
        Expression.step(
            Expression.zoom(),
            Expression.literal(false),
            Expression.stop(12.5f, Expression.literal(true))
        )
    )

    /**
     * Replaces the base default, which reads the first element's layers.
     */
    override fun createLayerProperties(elementMap: Map<Long, LabelMapItem>): Array<out PropertyValue<*>>? {
        // Sizes are linear between stops and clamp outside zoom 10–16. Type 1 reaches each size
        // one zoom earlier than type 0 and ends at 1.0 instead of 0.8. At zoom 11.5, type 1 gives
        // 0.45 and type 0 gives 0.2, and any other type value gives 0.
        val iconSizeByZoom = Expression.interpolate(
            Expression.linear(),
            Expression.zoom(),
            Expression.stop(10.0f,
                Expression.match(
                    Expression.get("ADVERT_POIS_ZOOM_TYPE"), Expression.literal(0.0f),
                    Expression.stop(0, 0.0f),
                    Expression.stop(1, 0.0f)
                )
            ),
            Expression.stop(11.0f,
                Expression.match(
                    Expression.get("ADVERT_POIS_ZOOM_TYPE"), Expression.literal(0.0f),
                    Expression.stop(0, 0.0f),
                    Expression.stop(1, 0.4f)
                )
            ),
            Expression.stop(12.0f,
                Expression.match(
                    Expression.get("ADVERT_POIS_ZOOM_TYPE"), Expression.literal(0.0f),
                    Expression.stop(0, 0.4f),
                    Expression.stop(1, 0.5f)
                )
            ),
            Expression.stop(13.0f,
                Expression.match(
                    Expression.get("ADVERT_POIS_ZOOM_TYPE"), Expression.literal(0.0f),
                    Expression.stop(0, 0.5f),
                    Expression.stop(1, 0.6f)
                )
            ),
            Expression.stop(14.0f,
                Expression.match(
                    Expression.get("ADVERT_POIS_ZOOM_TYPE"), Expression.literal(0.0f),
                    Expression.stop(0, 0.6f),
                    Expression.stop(1, 0.7f)
                )
            ),
            Expression.stop(15.0f,
                Expression.match(
                    Expression.get("ADVERT_POIS_ZOOM_TYPE"), Expression.literal(0.0f),
                    Expression.stop(0, 0.7f),
                    Expression.stop(1, 0.8f)
                )
            ),
            Expression.stop(16.0f,
                Expression.match(
                    Expression.get("ADVERT_POIS_ZOOM_TYPE"), Expression.literal(0.0f),
                    Expression.stop(0, 0.8f),
                    Expression.stop(1, 1.0f)
                )
            )
        )

        val symbolVerticalAnchor = Expression.get("bottom")

        return arrayOf(PropertyFactory.iconSize(iconSizeByZoom), PropertyFactory.iconAnchor(symbolVerticalAnchor))
    }

    override fun decorateFeature(feature: Feature, element: LabelMapItem) {

        // Only visualId 147 gets type 1; every other value gets type 0.
        val isCityLabel = if (element.advertPoi.visualId == 147) {
            1
        } else {
            0
        }
        // CLICKABLE mirrors the item's isVisible flag.
        feature.addBooleanProperty("CLICKABLE", element.isVisible)
        feature.addStringProperty("POI_ICON_TYPE", "POI_ICON_TYPE")
        // This number chooses the icon-size curve in createLayerProperties.
        feature.addNumberProperty("ADVERT_POIS_ZOOM_TYPE", isCityLabel)
    }
}
