/*
 * What WayPointsPresenter needs from its view: to accept a new waypoint list.
 */
package ui.waypoints

import pl.lorletix.mobi.android.vwfs.events.IGeocode

interface WayPointsView {
    fun showWaypoints(geoCodes: List<IGeocode>, enabled: Boolean, count: Int)
}
