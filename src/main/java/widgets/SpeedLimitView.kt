package widgets

import android.view.View

/**
 * The speed-limit sign shown over the map.
 */
interface SpeedLimitView {
    fun show()
    fun setFontSize(size: Float)
    fun setOnClick(listener: View.OnClickListener)
    fun setSpeedLimit(speedLimit: Int)
}
