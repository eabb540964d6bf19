/*
 * Start/stop contract the navigate fragment calls from onStart and onStop.
 */
package map.waypoints.navigate

interface NavigatePresenter {
    fun initialize()
    fun uninitialize()
}
