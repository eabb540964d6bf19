/*
 * Declares an off-route check taking a location, route progress and two distance limits.
 */
package nav.offroute

import app.route2.RouteProgress
import geo.Location2

interface RouteCheckFilter {

    fun isOffRoute(location: Location2, routeProgress: RouteProgress, offRouteStepDistanceLimit: Int, offRoutePointDistanceLimit: Int): Boolean
}
