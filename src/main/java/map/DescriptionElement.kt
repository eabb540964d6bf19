/*
 * Map element for a described point; always enabled, with its badge colour taken from the area
 * type.
 */
package map

import app.route2.AreaPoiType
import pl.lorletix.libraries.events.model.ISimpleLocation

class DescriptionElement(val coordinates: ISimpleLocation,
                         val description: String,
                         type: AreaPoiType,
                         val iconRes: Int) : BaseElement(true) {
    /**
     * Zero for any type except ROADWORKS_FINISHED.
     */
    val colorRes = type.badgeColorRes()
}
