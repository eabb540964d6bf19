/*
 * Contract for trackers that follow a location along a step's points, keeping a current index and
 * returning the remaining distance.
 */
package route

import app.route2.Route
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Location2

interface RouteTracker {
    fun reset(index: Int, stepIndex : Int, routeIndex: Int, pointCount: Int)

    fun getCurrentIndex(): Int

    fun computeDistance(
        location: Location2,
        route: Route,
        routeIndex: Int,
        stepIndex: Int,
        currentStepPoints: List<GeoPoint>
    ): Double
}
