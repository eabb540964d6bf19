package layer.holders

import android.content.Context
import app.layers.LabelMapItem
import app.layers.LayerEventDispatcher
import app.layers.StationTypeHandler
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import expressions.ExpressionBuilder

/**
 * Draws LabelMapItem labels. Clicks are accepted only through StationTypeHandler.
 */
class AdvertIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) :
    AbstractIconLayerHolder<LabelMapItem>(LabelMapItem::class.java, layerClickManager, context) {

    companion object {
    }

    override fun createFilters(): List<TypedLayerHandler<*>> {
        return arrayListOf(
            StationTypeHandler()
        )
    }

    override fun getLayerId() = "AdvertIconLayerHolder"

    /**
     * Overlap is false below zoom 12.5 and true from 12.5 upward.
     */
    override fun createAllowOverlap(): PropertyValue<*> = PropertyFactory.iconAllowOverlap(
        ExpressionBuilder.step(
            ExpressionBuilder.zoom(),
            ExpressionBuilder.literal(false),
            ExpressionBuilder.stop(12.5f, ExpressionBuilder.literal(true))
        )
    )

    /**
     * Interpolated per feature by ADVERT_POIS_ZOOM_TYPE. Type 1 runs one stop ahead of type 0: at
     * zoom 11.5, type 0 gets 0.2 and type 1 gets 0.45. Other types get 0.
     */
    override fun createLayerProperties(elementMap: Map<Long, LabelMapItem>): Array<out PropertyValue<*>>? {
        val allowOverlapMultiplier = ExpressionBuilder.interpolate(
            ExpressionBuilder.linear(),
            ExpressionBuilder.zoom(),
            ExpressionBuilder.stop(10.0f,
                ExpressionBuilder.match(
                    ExpressionBuilder.get("ADVERT_POIS_ZOOM_TYPE"), 0.0f,
                    ExpressionBuilder.stop(0, 0.0f),
                    ExpressionBuilder.stop(1, 0.0f)
                )
            ),
            ExpressionBuilder.stop(11.0f,
                ExpressionBuilder.match(
                    ExpressionBuilder.get("ADVERT_POIS_ZOOM_TYPE"), 0.0f,
                    ExpressionBuilder.stop(0, 0.0f),
                    ExpressionBuilder.stop(1, 0.4f)
                )
            ),
            ExpressionBuilder.stop(12.0f,
                ExpressionBuilder.match(
                    ExpressionBuilder.get("ADVERT_POIS_ZOOM_TYPE"), 0.0f,
                    ExpressionBuilder.stop(0, 0.4f),
                    ExpressionBuilder.stop(1, 0.5f)
                )
            ),
            ExpressionBuilder.stop(13.0f,
                ExpressionBuilder.match(
                    ExpressionBuilder.get("ADVERT_POIS_ZOOM_TYPE"), 0.0f,
                    ExpressionBuilder.stop(0, 0.5f),
                    ExpressionBuilder.stop(1, 0.6f)
                )
            ),
            ExpressionBuilder.stop(14.0f,
                ExpressionBuilder.match(
                    ExpressionBuilder.get("ADVERT_POIS_ZOOM_TYPE"), 0.0f,
                    ExpressionBuilder.stop(0, 0.6f),
                    ExpressionBuilder.stop(1, 0.7f)
                )
            ),
            ExpressionBuilder.stop(15.0f,
                ExpressionBuilder.match(
                    ExpressionBuilder.get("ADVERT_POIS_ZOOM_TYPE"), 0.0f,
                    ExpressionBuilder.stop(0, 0.7f),
                    ExpressionBuilder.stop(1, 0.8f)
                )
            ),
            ExpressionBuilder.stop(16.0f,
                ExpressionBuilder.match(
                    ExpressionBuilder.get("ADVERT_POIS_ZOOM_TYPE"), 0.0f,
                    ExpressionBuilder.stop(0, 0.8f),
                    ExpressionBuilder.stop(1, 1.0f)
                )
            )
        )

        // Reads the feature property named "bottom".
        val symbolVerticalAnchor = ExpressionBuilder.get("bottom")

        return arrayOf(PropertyFactory.u(allowOverlapMultiplier), PropertyFactory.iconAnchor(symbolVerticalAnchor))
    }

    override fun decorateFeature(feature: Feature, element: LabelMapItem) {

        // Category 147 gives ADVERT_POIS_ZOOM_TYPE 1, which selects the second row of each match
        // above. Every other category gives 0.
        val isCityLabel = if (element.labelStyle.category == 147) {
            1
        } else {
            0
        }
        // CLICKABLE follows the element's visibility.
        feature.addBooleanProperty("CLICKABLE", element.isVisible)
        feature.addStringProperty("POI_ICON_TYPE", "POI_ICON_TYPE")
        feature.addNumberProperty("ADVERT_POIS_ZOOM_TYPE", isCityLabel)
    }
}
