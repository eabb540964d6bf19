/*
 * Callbacks raised by the waypoint list rows; WayPointsAdapter calls them and WayPointsFragment
 * implements them.
 */
package ui.waypoints

import pl.lorletix.mobi.android.vwfs.events.IGeocode

interface WayPointListener {
    fun onAddWaypointClick()
    fun onWaypointClick(waypoint: IGeocode, index: Int)
    fun onWaypointRemove(waypoint: IGeocode)
    fun onOpenSearch()
    fun onSaveRouteClick()
}
