/*
 * Declares a callback that receives each new location.
 */
package nav.offroute

import geo.Location2

interface RouteLocationListener {
    fun onLocationUpdate(location: Location2)
}
