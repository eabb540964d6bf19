/*
 * Data model for an element placed on a navigation map, such as a waypoint, destination or time
 * popup. It is linked to a route by routeID, which defaults to 0. It carries optional label text
 * and an optional extra icon.
 */
package map

import pl.lorletix.libraries.events.model.ISimpleLocation

data class NaviElementModel(val coordinates: ISimpleLocation,
                       val type: ElementType,
                       val routeID: Long = 0,
                       val text: String = "",
                       var additionalText: String = "",
                       var additionalIcon: Int? = null) {


    enum class ElementType {
        WAYPOINT,
        DESTINATION,
        END,
        END_ICON,
        START_ICON,
        TIME_POPUP,
        OTHER_FANCY_ELEMENT,
        ROUTE_ALTERNATIVE,
        TIME_POPUP_TOP_LEFT,
        TIME_POPUP_TOP_RIGHT,
        TIME_POPUP_BOTTOM_LEFT,
        TIME_POPUP_BOTTOM_RIGHT,
        TIME_POPUP_ALTERNATIVE_TOP_LEFT,
        TIME_POPUP_ALTERNATIVE_TOP_RIGHT,
        TIME_POPUP_ALTERNATIVE_BOTTOM_LEFT,
        TIME_POPUP_ALTERNATIVE_BOTTOM_RIGHT
    }

    /**
     * Compares all six constructor properties. Because additionalText and additionalIcon are var,
     * two models that are equal now can become unequal after either one is reassigned.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NaviElementModel) return false
        if (coordinates != other.coordinates) return false
        if (type != other.type) return false
        if (routeID != other.routeID) return false
        if (text != other.text) return false
        if (additionalText != other.additionalText) return false
        if (additionalIcon != other.additionalIcon) return false
        return true
    }
}
