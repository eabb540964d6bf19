/*
 * Applies padding to the map at once. setPadding stores the four values and calls reset, which
 * pushes them to the map in left, top, right, bottom order. getPadding returns an empty array
 * rather than the stored values.
 */
package app.camera2

import android.content.Context
import com.mapbox.mapboxsdk.maps.MapboxMap

class ImmediateMapPadding(private val mapboxMap: MapboxMap, private val context: Context) : MapPaddingManager {
    private var paddingTop = 0
    private var paddingBottom = 0
    private var paddingLeft = 0
    private var paddingRight = 0

    override fun reset() {
        mapboxMap.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    override fun release() {

    }

    override fun getPadding(): DoubleArray {
        return DoubleArray(0)
    }

    override fun setPadding(top: Int, bottom: Int, left: Int, right: Int) {
        paddingTop = top
        paddingBottom = bottom
        paddingLeft = left
        paddingRight = right
        reset()
    }
}
