/*
 * Holds one alternative route's comparison with the current route, filled in by
 * AlternativeRouteAnalyzer.
 */
package app.routing

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

class AlternativeRoute {

    var timeDiff = 0.0
    var distDiff = 0.0
    var detourDistance = 0.0
    var detourManeuvers = 0
    var currentManeuvers = 0
    var toDetour = 0.0
    var detourPoint: GeoPoint? = null
    var routeId = 0L
    var valid = true
}
