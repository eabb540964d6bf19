package layer.holders

import android.content.Context
import app.layers.LayerEventDispatcher
import app.layers.LocatedElement
import app.layers.MapLayerItem
import app.layers.TypedLayerHandler
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import r7.a_2

class SelectedPoiIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) : AbstractIconLayerHolder<LocatedElement>(LocatedElement::class.java, layerClickManager, context) {

    override fun decorateFeature(feature: Feature, element: LocatedElement) {
        feature.addNumberProperty("POI_ZOOM_TYPE", 0)
        feature.addStringProperty("POI_TYPE", "POI_TYPE")
        feature.addNumberProperty("POI_ID", element.durationMillis)
    }

    override fun createFilters(): List<TypedLayerHandler<MapLayerItem>> {
        return ArrayList()
    }

    override fun createLayerProperties(elementMapOnRoute: Map<*, *>): Array<PropertyValue<*>?> {
        return arrayOf(PropertyFactory.u(a_2.h(
                a_2.k(),
                a_2.F(),
                a_2.z(4f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 0.9f))),
                a_2.z(10f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 1f))),
                a_2.z(11f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 1f))),
                a_2.z(12f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 1.1f))),
                a_2.z(13f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 1.2f))),
                a_2.z(14f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 1.3f))),
                a_2.z(15f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 1.4f))),
                a_2.z(20f, a_2.v(a_2.f("POI_ZOOM_TYPE"), 0f, a_2.z(0, 1.4f)))
        )))
    }

    override fun shouldOverlap(): Boolean = true
    override fun getLayerId() = "SelectedPoiIconLayerHolder"

    companion object {
    }
}
