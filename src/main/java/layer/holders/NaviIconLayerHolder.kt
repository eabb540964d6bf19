package layer.holders

import android.content.Context
import app.layers.LayerEventDispatcher
import app.layers.MapLayerItem
import app.layers.PopupAlternativeHandler
import app.layers.TypedLayerHandler
import app.layers.TypedTextElement
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.layers.PropertyValue
import com.mapbox.mapboxsdk.style.expressions.Expression.*

class NaviIconLayerHolder(layerClickManager: LayerEventDispatcher, context: Context) :
    AbstractIconLayerHolder<TypedTextElement>(
        TypedTextElement::class.java,
        layerClickManager,
        context
    ) {

    // Both addElementProperties and createLayerProperties use this one key, so the key that is
    // written and the key that is read stay the same.
    private val elementTypeKey = "element_type"

    override fun decorateFeature(feature: Feature, element: TypedTextElement) {
        super.decorateFeature(feature, element)
        // The value is stored as a string, the name of element.type. Each literal("...") literal below
        // must spell that name exactly, so renaming a type changes the stored value.
        feature.addStringProperty(elementTypeKey, element.type.name)
    }

    // PopupAlternativeHandler is the only handler, and a new list is built per call.
    override fun createFilters(): List<TypedLayerHandler<*>> {
        val filters = arrayListOf<TypedLayerHandler<*>>()
        filters.add(PopupAlternativeHandler())
        return filters
    }

    override fun getLayerId() = "NaviIconLayerHolder"

    // Both listed stops, 4 and 17, give 1, so the value is the same at each end of that range.
    // END, DESTINATION, TIME_POPUP and OTHER_FANCY_ELEMENT map to "bottom", the same string as the
    // get("bottom") argument. Each corner value pairs with the TIME_POPUP names for that corner, in
    // both the plain and the ALTERNATIVE forms.
    override fun createLayerProperties(elementMap: Map<Long, TypedTextElement>): Array<PropertyValue<*>> {
        return arrayOf(
            PropertyFactory.iconSize(
                interpolate(
                    linear(), zoom(),
                    stop(4f, 1f),
                    stop(17f, 1f)

                )
            ),
            PropertyFactory.iconAnchor(
                match(
                    get(elementTypeKey),
                    get("bottom"),
                    stop(literal("WAYPOINT"), "center"),
                    stop(literal("START_ICON"), "center"),

                    stop(literal("END"), "bottom"),
                    stop(literal("END_ICON"), "center"),

                    stop(
                        literal("DESTINATION"),
                        "bottom"
                    ),

                    stop(
                        literal("TIME_POPUP"),
                        "bottom"
                    ),
                    stop(
                        literal("TIME_POPUP_ALTERNATIVE_BOTTOM_LEFT"),
                        "bottom-left"
                    ),
                    stop(
                        literal("TIME_POPUP_ALTERNATIVE_TOP_LEFT"),
                        "top-left"
                    ),
                    stop(
                        literal("TIME_POPUP_ALTERNATIVE_TOP_RIGHT"),
                        "top-right"
                    ),
                    stop(
                        literal("TIME_POPUP_ALTERNATIVE_BOTTOM_RIGHT"),
                        "bottom-right"
                    ),


                    stop(
                        literal("TIME_POPUP_BOTTOM_LEFT"),
                        "bottom-left"
                    ),
                    stop(
                        literal("TIME_POPUP_TOP_LEFT"),
                        "top-left"
                    ),
                    stop(
                        literal("TIME_POPUP_TOP_RIGHT"),
                        "top-right"
                    ),
                    stop(
                        literal("TIME_POPUP_BOTTOM_RIGHT"),
                        "bottom-right"
                    ),
                    stop(
                        literal("OTHER_FANCY_ELEMENT"),
                        "bottom"
                    )
                )
            )
        )
    }

    override fun shouldOverlap(): Boolean {
        return true
    }

    companion object {
    }
}
