/*
 * Map element drawn as an icon at one point; the icon is 0 for types other than the two roadworks
 * types.
 */
package map

import app.route2.AreaPoiType
import pl.lorletix.libraries.events.model.ISimpleLocation

class IconElement(val coordinates: ISimpleLocation,
                  type: AreaPoiType,
                  enabled: Boolean) : BaseElement(enabled) {
    val iconRes = type.iconRes()
}
