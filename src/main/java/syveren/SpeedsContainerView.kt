/*
 * Binds the activity's speed circle and limit widgets to a presenter, which it creates with itself
 * as the SpeedView. Lifecycle calls flow from the view to the presenter to the interactor. Results
 * come back through setSpeed, setTiltState and showSpeedLimit.
 */
package syveren

import android.app.Activity
import android.view.View

import app.lifecycle.Lifecycle
import app.map4.ColorIds
import app.map4.DrawableIds
import app.map4.ViewIds
import app.display.UnitSettingsListener
import widgets.SpeedLimitView

class SpeedsContainerView(activity: Activity) : SpeedView, Lifecycle {

    private val presenter: Presenter = SpeedsContainerPresenter(this)

    /**
     * The cast throws at construction if the found view is not a UnitSettingsListener; the
     * SpeedLimitView cast below behaves the same way.
     */
    private val speedCircleView = activity.findViewById<View>(ViewIds.speedViewCircle) as UnitSettingsListener


    private val speedLimitView = activity.findViewById<View>(ViewIds.speedLimitView) as SpeedLimitView


    private val smallFontSize = activity.resources.getDimension(DrawableIds.speedLimitFontSize)

    private val largeFontSize = activity.resources.getDimension(DrawableIds.speedLimitFontSizeLarge)

    override fun setTiltState(state: Int) {
        speedCircleView.setLevel(state)
    }

    override fun showSpeedLimit(speedLimit: Int) {
        speedLimitView.setSpeedLimit(speedLimit)
        speedLimitView.show()
        speedCircleView.setUnitTilt(true)
        // Limits of three digits use the larger font: 120 picks largeFontSize, while 80 picks
        // smallFontSize.
        speedLimitView.setFontSize(if (speedLimit > 99) largeFontSize else smallFontSize)
    }

    override fun setSpeed(speed: Int) {
        speedCircleView.setSpeed(speed)
    }

    private fun onSpeedLimitClick(v: View) {
    }

    override fun initialize() {
        presenter.initialize()
        // These lines run after presenter setup, so the circle starts at speed 0 with the normal
        // level until the first location arrives.
        speedCircleView.setSpeed(0)
        speedCircleView.setLevel(ColorIds.speedNormal)
        speedLimitView.setOnClick { v -> onSpeedLimitClick(v) }
    }

    override fun uninitialize() {
        presenter.uninitialize()
    }

}
