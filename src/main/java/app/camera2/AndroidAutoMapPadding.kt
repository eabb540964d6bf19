/*
 * Keeps padding values set through setPadding and reports them through getPadding, but never
 * applies them to the map, because reset and release are empty. getPadding's second entry is
 * computed from the map's current height and the stored bottom on each call, so the result changes
 * as the map is resized.
 */
package app.camera2

import android.content.Context
import app.logger.AppLogger
import app.ui.helpers.dpToPxInt
import com.mapbox.mapboxsdk.maps.MapboxMap

class AndroidAutoMapPadding(private val mapboxMap: MapboxMap, private val context: Context) : MapPaddingManager {
    /**
     * Stored and logged, but getPadding never reads it.
     */
    private var paddingTop = 0
    private var paddingBottom = 0
    private var paddingLeft = 0
    private var paddingRight = 0

    override fun reset() {

    }

    override fun release() {

    }

    /**
     * Returns [left, mapHeight - 2 * (bottom + 36dp), right, 0]; paddingTop has no effect. With
     * mapHeight = 800 px, bottom = 100 and 36dp = 108 px, the second entry is 800 - 416 = 384.
     */
    override fun getPadding(): DoubleArray {
        val padding = DoubleArray(4)
        // Read on every call, so a map shorter than 2 * (bottom + 36dp) yields a negative entry:
        // with height 300, bottom 100 and 36dp = 108 px, 300 - 416 = -116.
        val mapHeight = mapboxMap.height.toInt()
        padding[0] = paddingLeft.toDouble()
        val landingPanelHeight = dpToPxInt(36, context)
        padding[1] = (mapHeight - 2 * (paddingBottom + landingPanelHeight)).toDouble()
        padding[2] = paddingRight.toDouble()
        padding[3] = 0.0
        return padding
    }

    override fun setPadding(top: Int, bottom: Int, left: Int, right: Int) {
        paddingTop = top
        paddingBottom = bottom
        paddingLeft = left
        paddingRight = right
        AppLogger.logDebug("MapPadding AndroidAuto - setMapPadding ${left} ${top} ${right} $bottom")
    }
}
