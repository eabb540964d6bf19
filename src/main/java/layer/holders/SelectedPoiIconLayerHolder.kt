/*
 * Shows LocatedElement items as an icon layer whose icons grow with map zoom. Each element's
 * feature is tagged in decorateFeature, and the icon-size expression built in
 * createLayerProperties reads the POI_ZOOM_TYPE tag back for each feature. The holder supplies no
 * filters and reports shouldOverlap as true.
 */
package layer.holders

import android.content.Context
import app.layers.LayerEventDispatcher
import app.layers.LocatedElement
import app.layers.MapLayerItem
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.expressions.Expression

class SelectedPoiIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) : AbstractIconLayerHolder<LocatedElement>(LocatedElement::class.java, layerClickManager, context) {

    override fun decorateFeature(feature: Feature, element: LocatedElement) {
        // Every feature gets zoom type 0, which meets the step stop at 0 in createLayerProperties,
        // so each icon takes the sized value rather than the 0f default.
        feature.addNumberProperty("POI_ZOOM_TYPE", 0)
        feature.addStringProperty("POI_TYPE", "POI_TYPE")
        feature.addNumberProperty("POI_ID", element.durationMillis)
    }

    override fun createFilters(): List<TypedLayerHandler<MapLayerItem>> {
        return ArrayList()
    }

    /**
     * Size is interpolated linearly between zoom stops. For example, at zoom 12.5 it lies halfway
     * between 1.1 and 1.2, giving 1.15; below zoom 4 it stays 0.9 and above zoom 20 it stays 1.4.
     */
    override fun createLayerProperties(elementMapOnRoute: Map<Long, LocatedElement>): Array<out PropertyValue<*>>? {
        return arrayOf(PropertyFactory.iconSize(Expression.interpolate(
                Expression.linear(),
                Expression.zoom(),
                Expression.stop(4f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 0.9f))),
                Expression.stop(10f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 1f))),
                Expression.stop(11f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 1f))),
                Expression.stop(12f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 1.1f))),
                Expression.stop(13f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 1.2f))),
                Expression.stop(14f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 1.3f))),
                Expression.stop(15f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 1.4f))),
                Expression.stop(20f, Expression.step(Expression.get("POI_ZOOM_TYPE"), 0f, Expression.stop(0, 1.4f)))
        )))
    }

    override fun shouldOverlap(): Boolean = true
    override fun getLayerId() = "SelectedPoiIconLayerHolder"

    companion object {
    }
}
