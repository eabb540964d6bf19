package app.map4

import mapcore.MapCallbacks

/**
 * Interface for controlling the map and its interactions.
 */
interface MapController : MapCallbacks {
    val paddingController: MapPaddingController

    fun updateMapLayout()
    fun resetBottomSheet()

    /**
     * Both open the search sheet, where the chosen geocode is added to the route as a waypoint.
     */
    fun openWaypointEditor()
    fun openWaypointSearch()
}
