/*
 * Translates interactor callbacks into view calls. Speed is passed through and its excess picks a
 * colour level. Limits are shown only when enabled and the tilt rule allows.
 */
package syveren

import app.map4.ColorIds

class SpeedsContainerPresenter(private val view: SpeedView) : Presenter, SpeedsContainerInteractor.Listener {

    private val interactor: SpeedsContainerInteractor = SpeedsContainerInteractorImpl(this)

    private var enabled = true

    private var tiltEnabled = true

    override fun updateSpeed(speed: Int, overSpeed: Int) {
        view.setSpeed(speed)

        if (!tiltEnabled) {
            view.setTiltState(ColorIds.speedNormal)
            return
        }

        view.setTiltState(when {
            // Excess 1 to 9 gives the slightly-over level and 10 or more the far-over level; e.g.
            // 12 maps to far over and 0 to normal.
            overSpeed in 1..9 -> ColorIds.speedSlightlyOver
            overSpeed > 9 -> ColorIds.speedFarOver
            else -> ColorIds.speedNormal
        })
    }

    override fun updateSpeedLimit(speedLimit: Int, tilt: Boolean) {
        if (!enabled) return

        // With the interactor's tilt of false and tiltEnabled true, xor yields true, so every
        // limit is shown.
        if (tilt xor tiltEnabled) {
            view.showSpeedLimit(speedLimit)
        }
    }

    override fun initialize() {
        interactor.initialize()

        if (!enabled) {
            view.showSpeedLimit(-1)
        }
    }

    override fun uninitialize() {
        interactor.uninitialize()
    }

}
