/*
 * Draws bitmaps for the car screen: a road-number badge with text over a background drawable, and
 * a side-by-side join of two drawables that buildManeuver uses for type-plus-arrow icons.
 * directionFromAngle turns a bearing into the CompassDirection whose arrow that join draws. The
 * object holds no state.
 */
package app.navigation2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.map4.DrawableIds2
import app.ui.helpers.dpToPxInt
import util.StringUtils

object RouteIconFactory {

    /**
     * Returns null for blank numbers or numbers longer than three characters. Example: "12" uses
     * the short background with white text at x 52 dp; "123" uses the long background with black
     * text at x 34 dp; "1a2" contains 'a', so it stays short and white.
     */
    fun createRouteBadge(routeNumber: String, context: Context): Bitmap? {
        if (routeNumber.length > 3 || StringUtils.isBlank(routeNumber)) return null
        // Three-character numbers without 's' or 'a' use the long badge with black text
        val drawable = when {
            StringUtils.containsChar(routeNumber, 's', true) -> ContextCompat.getDrawable(context, DrawableIds2.routeBadgeBackground)!!
            StringUtils.containsChar(routeNumber, 'a', true) -> ContextCompat.getDrawable(context, DrawableIds2.routeBadgeBackground)!!
            routeNumber.length < 3 -> ContextCompat.getDrawable(context, DrawableIds2.routeBadgeBackground)!!
            else -> ContextCompat.getDrawable(context, DrawableIds2.routeBadgeLongBackground)!!
        }
        val color = when {
            StringUtils.containsChar(routeNumber, 's', true) -> Color.WHITE
            StringUtils.containsChar(routeNumber, 'a', true) -> Color.WHITE
            routeNumber.length < 3 -> Color.WHITE
            else -> Color.BLACK
        }
        // The bitmap takes the drawable's intrinsic size, so the dp text positions assume that
        // size; the text baseline sits at 76 dp.
        val w = drawable.intrinsicWidth
        val h = drawable.intrinsicHeight
        val bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bm)
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)
        val p = Paint().apply {
            this.color = color
            textSize = 72.dpToPxInt(context).toFloat()
        }
        val x = when {
            routeNumber.length == 1 -> 76.dpToPxInt(context).toFloat()
            routeNumber.length == 2 -> 52.dpToPxInt(context).toFloat()
            else -> 34.dpToPxInt(context).toFloat()
        }
        p.style = Paint.Style.FILL
        p.isFakeBoldText = true
        p.isAntiAlias = true
        canvas.drawText(routeNumber, x, 76.dpToPxInt(context).toFloat(), p)
        // The result is enlarged by 1.3 without filtering, e.g. a 100 x 60 badge becomes 130 x 78.
        return Bitmap.createScaledBitmap(bm, (w * 1.3).toInt(), (h * 1.3).toInt(), false)
    }

    // Maps a bearing in degrees to one of eight 45-degree compass sectors
    fun directionFromAngle(bearing: Int): CompassDirection = when {
        // Values outside 0..360 still map: -10 passes the first test and gives NORTH, as does 400;
        // 100 falls through to EAST, and 30 to NORTH_EAST.
        bearing.toDouble() <= 22.5 || bearing.toDouble() >= 337.5 -> CompassDirection.NORTH
        bearing.toDouble() >= 292.5 -> CompassDirection.NORTH_WEST
        bearing.toDouble() >= 247.5 -> CompassDirection.WEST
        bearing.toDouble() >= 202.5 -> CompassDirection.SOUTH_WEST
        bearing.toDouble() >= 157.5 -> CompassDirection.SOUTH
        bearing.toDouble() >= 112.5 -> CompassDirection.SOUTH_EAST
        bearing.toDouble() >= 67.5 -> CompassDirection.EAST
        else -> CompassDirection.NORTH_EAST
    }

    /**
     * Width is both widths plus 8 px padding, and height is the taller of the two. Example: left
     * 40 x 40 and right 20 x 20 give a 68 x 40 bitmap, with right drawn at x 48..68, y 10..30.
     */
    fun combineIcons(left: Drawable, right: Drawable): Bitmap {
        val positionX = 0
        val positionY = 0
        val paddingX = 8
        val w = left.intrinsicWidth + right.intrinsicWidth + paddingX
        val h = (if (left.intrinsicHeight > right.intrinsicHeight) left.intrinsicHeight else right.intrinsicHeight) + positionY
        val combined = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(combined)
        // Right is centred against left. For example, left 40 px tall and right 20 px gives an
        // offset of 10. The offset is zero when right is taller.
        val verticalOffset = maxOf(0, (left.intrinsicHeight - right.intrinsicHeight) / 2)
        left.setBounds(positionX, positionY, left.intrinsicWidth + positionX, left.intrinsicHeight + positionY)
        left.draw(canvas)
        right.setBounds(left.intrinsicWidth + paddingX, positionY + verticalOffset, w, positionY + right.intrinsicHeight + verticalOffset)
        right.draw(canvas)
        return combined
    }
}
