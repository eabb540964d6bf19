/*
 * Map element drawn as a shape over several coordinates; colours is empty for types without
 * styling.
 */
package map

import app.route2.AreaPoiType
import pl.lorletix.libraries.events.model.ISimpleLocation

class ShapeElement(val coordinates: List<ISimpleLocation>,
                   type: AreaPoiType,
                   enabled: Boolean) : BaseElement(enabled) {
    val colors = type.colorList()
}
