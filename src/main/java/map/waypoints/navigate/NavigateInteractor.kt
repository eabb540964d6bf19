/*
 * Start/stop contract with an empty nested Listener callback type.
 */
package map.waypoints.navigate

interface NavigateInteractor {
    interface Listener {
    }

    fun initialize()
    fun uninitialize()
}
