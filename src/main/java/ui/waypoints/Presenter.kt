/*
 * Two-step lifecycle contract; WayPointsFragment calls initialize in onStart and uninitialize in
 * onStop.
 */
package ui.waypoints

interface Presenter {
    fun initialize()
    fun uninitialize()
}
