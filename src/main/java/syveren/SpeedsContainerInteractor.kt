/*
 * Speed data source that reports to its Listener between initialize and uninitialize.
 */
package syveren

interface SpeedsContainerInteractor {

    interface Listener {
        fun updateSpeed(speed: Int, overSpeed: Int)
        fun updateSpeedLimit(speedLimit: Int, tilt: Boolean)
    }

    fun initialize()

    fun uninitialize()
}
