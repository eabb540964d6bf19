/*
 * Arrow polyline event; arrowPoint and lanes sit outside the constructor, so equality ignores
 * them.
 */
package navigation3

import app.route2.Intersection
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

data class NaviArrowEvent(
    val points: List<GeoPoint>
) {
    var arrowPoint: GeoPoint? = null
    var lanes: List<Intersection>? = null

}
