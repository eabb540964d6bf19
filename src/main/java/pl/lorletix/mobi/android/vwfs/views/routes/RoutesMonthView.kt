/*
 * Draws a horizontal track from a list of items, giving each item a thin segment followed by a
 * fixed-size marker; the last item also gets a trailing segment. Each child picks its active or
 * inactive drawable from `item.enabled`. `setItems` clears all children and rebuilds the whole
 * track, so each call replaces the previous content. Segments overlap their neighbours through
 * negative margins, and markers sit above segments because they have a higher elevation.
 */
package pl.lorletix.mobi.android.vwfs.views.routes

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.Drawables
import app.resources2.MainApplication
import app.ui.helpers.dpToPxInt
import model.Toggle2 as RouteMonthItem

class RoutesMonthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Loaded once from the application context when the view is created; every child this view
     * adds gets its own copy.
     */
    private val activeEdgeDrawable: Drawable? = MainApplication.appContext.getDrawable(Drawables.activeEdge)
    private val inactiveEdgeDrawable: Drawable? = MainApplication.appContext.getDrawable(Drawables.inactiveEdge)
    private val activeBarDrawable: Drawable? = MainApplication.appContext.getDrawable(Drawables.activeBar)
    private val inactiveBarDrawable: Drawable? = MainApplication.appContext.getDrawable(Drawables.inactiveBar)

    /**
     * Uses the drawable's constant state to make a separate instance. When `constantState` is
     * null, the original drawable is returned and shared between children.
     */
    private fun Drawable?.copyForView(): Drawable? = this?.constantState?.newDrawable(resources) ?: this

    enum class Position {
        START,
        MIDDLE,
        END,
    }

    private fun createSegment(item: RouteMonthItem, position: Position): View {
        val segment = View(context)

        // Edge segments take half the width share of middle ones. For example, three items give
        // segment weights 1, 2, 2, 1, a total of 6, while the 15dp markers keep their fixed width
        // outside the weight split.
        val weight = when (position) {
            Position.START, Position.END -> 1F
            Position.MIDDLE -> 2F
        }

        val layoutParams = LayoutParams(
            0,
            dpToPxInt(5, context),
            weight
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
            // The 2dp negative margins pull each segment under the adjacent marker so no gap
            // shows. The marker's 5dp elevation, against the segment's 1dp, keeps the marker drawn
            // on top.
            when (position) {
                Position.START -> rightMargin = -dpToPxInt(2, context)
                Position.END -> leftMargin = -dpToPxInt(2, context)
                Position.MIDDLE -> {
                    rightMargin = -dpToPxInt(2, context)
                    leftMargin = -dpToPxInt(2, context)
                }
            }
        }
        segment.elevation = dpToPxInt(1, context).toFloat()

        segment.layoutParams = layoutParams
        segment.background = (if (item.enabled) activeEdgeDrawable else inactiveEdgeDrawable).copyForView()

        return segment
    }

    private fun createMarker(item: RouteMonthItem): View {
        val marker = View(context)

        val layoutParams = LayoutParams(
            dpToPxInt(15, context),
            dpToPxInt(15, context)
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }

        marker.elevation = dpToPxInt(5, context).toFloat()

        marker.layoutParams = layoutParams
        marker.background = (if (item.enabled) activeBarDrawable else inactiveBarDrawable).copyForView()

        return marker
    }

    /**
     * An empty list leaves the view with no children.
     */
    fun setItems(routeMonthItems: List<RouteMonthItem>) {
        removeAllViews()

        routeMonthItems.forEachIndexed { pos, item ->
            val position = when {
                // `pos == 0` is checked first, so a single-item list is treated as START and gets
                // no trailing segment. It renders only as a START segment and one marker.
                pos == 0 -> Position.START
                pos == routeMonthItems.size - 1 -> Position.END
                else -> Position.MIDDLE
            }

            // The segment before each marker is START for the first item and MIDDLE for every
            // other item. The END weight is therefore used only by the trailing segment added
            // after the last marker.
            addView(createSegment(item, when(position) {
                Position.START -> Position.START
                Position.END -> Position.MIDDLE
                Position.MIDDLE -> Position.MIDDLE
            }))

            addView(createMarker(item))

            if (position == Position.END) {
                addView(createSegment(item, position))
            }
        }

        invalidate()
    }

}
