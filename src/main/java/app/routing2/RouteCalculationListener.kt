/*
 * Callback that requests a route through ordered waypoints; the avoidance flag defaults to false.
 */
package app.routing2

import pl.lorletix.mobi.android.vwfs.events.IGeocode

interface RouteCalculationListener {
    fun calculateRoute(waypoints: List<IGeocode>, showAvoidanceTypes: Boolean = false)
}
