/*
 * Callback that receives route progress together with a snapped location.
 */
package navigation2

import geo.Location2
import app.route2.RouteProgress

interface NavigationProgressListener {
    fun onLocationUpdate(
        routeProgress: RouteProgress,
        snappedLocation: Location2
    )
}
