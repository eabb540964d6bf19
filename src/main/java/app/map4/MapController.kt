package app.map4

import map.events.MapEventDispatcher

/**
 * Interface for controlling the map and its interactions.
 */
interface MapController {
    /**
     * Null when no padding controller exists; callers use safe calls.
     */
    val paddingController: MapPaddingController?
    val mapCallbacks: MapEventDispatcher?

    fun updateMapLayout()
    fun resetMapView()
}
