/*
 * Display operations the presenter calls to render speed, limit and colour level.
 */
package syveren

interface SpeedView {

    fun setTiltState(state: Int)

    fun showSpeedLimit(speedLimit: Int)

    fun setSpeed(speed: Int)
}
