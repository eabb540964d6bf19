package app.camera2

import android.content.Context
import app.logger.AppLogger
import app.ui.helpers.dpToPxInt
import com.mapbox.mapboxsdk.maps.MapboxMap

class AndroidAutoMapPadding(private val mapboxMap: MapboxMap, private val context: Context) : MapPaddingManager {
    private var paddingTop = 0
    private var paddingBottom = 0
    private var paddingLeft = 0
    private var paddingRight = 0

    override fun reset() {

    }

    override fun release() {

    }

    /**
     * Returns [left, h - 2 * (bottom + 36dp), right, 0]; paddingTop has no effect. With h = 800
     * px, bottom = 100 and 36dp = 108 px, the second entry is 800 - 416 = 384.
     */
    override fun getPadding(): DoubleArray {
        val p = DoubleArray(4)
        val h = mapboxMap.height.toInt()
        p[0] = paddingLeft.toDouble()
        val landingPanelHeight = dpToPxInt(36, context)
        p[1] = (h - 2 * (paddingBottom + landingPanelHeight)).toDouble()
        p[2] = paddingRight.toDouble()
        p[3] = 0.0
        return p
    }

    /**
     * Values are only stored and logged. Nothing is pushed to the map here.
     */
    override fun setPadding(top: Int, bottom: Int, left: Int, right: Int) {
        paddingTop = top
        paddingBottom = bottom
        paddingLeft = left
        paddingRight = right
        AppLogger.logDebug("MapPadding AndroidAuto - setMapPadding ${left} ${top} ${right} $bottom")
    }
}
