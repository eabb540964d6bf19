package app.map.elements

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

/**
 * Draws an inflated marker view into a bitmap for the icon layers.
 */
object ElementViews {

    /**
     * The view is never attached to a window, so it is measured at its own size and laid out by
     * hand. Picture markers and plain ones are drawn the same way.
     */
    fun createView(view: View, pictureMarker: Boolean): Bitmap {
        val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(spec, spec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.measuredWidth.coerceAtLeast(1), view.measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap
    }
}
