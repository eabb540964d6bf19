package app.camera2

import android.content.Context
import com.mapbox.mapboxsdk.maps.MapboxMap

/**
 * Padding of the phone's navigation map: kept on the map while the camera follows the location,
 * taken off while the user moves the map (release) and put back when the camera recentres (reset).
 */
class NaviMapPadding(private val mapboxMap: MapboxMap, context: Context) : MapPaddingManager {
    private var left = 0
    private var top = 0
    private var right = 0
    private var bottom = 0

    override fun getPadding(): DoubleArray = doubleArrayOf(left.toDouble(), top.toDouble(), right.toDouble(), bottom.toDouble())

    override fun setPadding(top: Int, bottom: Int, left: Int, right: Int) {
        this.top = top
        this.bottom = bottom
        this.left = left
        this.right = right
        reset()
    }

    override fun release() {
        mapboxMap.setPadding(0, 0, 0, 0)
    }

    override fun reset() {
        mapboxMap.setPadding(left, top, right, bottom)
    }
}
