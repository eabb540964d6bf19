/*
 * Draws a round speed-limit badge that inflates its own layout over a background drawable. It
 * stays hidden at runtime until show() is called. setSpeedLimit and setFontSize reach the same
 * LetterSpacingTextView through a per-id view cache. Each size change installs an outline provider
 * that gives the view an oval outline of its current size.
 */
package pl.lorletix.yanosik.mobi.android.common.ui.views.speed.speedlimitview

import android.annotation.TargetApi
import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.LinearLayout
import pl.lorletix.vwfs.features.map.views.LetterSpacingTextView
import widgets.SpeedLimitView
import app.util.setTextIfChanged
import app.map4.DrawableIds2
import viewresources.LayoutIds
import app.map4.ViewIds

class MapSpeedLimitViewImpl(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), SpeedLimitView {

    /**
     * Maps view ids to found children; a lookup that returns null is not stored, so it is retried
     * on the next call.
     */
    private val viewCache = LinkedHashMap<Int, View>()

    private val emptySpeedText = "?"

    init {
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context) {
        setBackgroundResource(DrawableIds2.speed_limit_background)

        (context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(LayoutIds.map_speed_limit_view, null)
                .let { addView(it) }

        // Only the runtime view starts GONE; the layout editor preview keeps it visible so it can
        // be laid out.
        if (!isInEditMode) visibility = View.GONE
    }

    // Looks a child view up once and keeps it for later calls.
    private fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // The oval spans 0,0 to w,h, so a 120x120 view gets a circle and a 160x120 view an
        // ellipse.
        outlineProvider = OvalOutlineProvider(w, h)
    }

    @TargetApi(21)
    private class OvalOutlineProvider(private val width: Int, private val height: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) =
                outline.setOval(0, 0, width, height)
    }

    /**
     * The size is in raw pixels.
     */
    override fun setFontSize(size: Float) {
        (findCachedView(ViewIds.tv_actual_speed_limit) as LetterSpacingTextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    override fun setOnClick(listener: View.OnClickListener) = setOnClickListener(listener)

    override fun setSpeedLimit(speedLimit: Int) {
        (findCachedView(ViewIds.tv_actual_speed_limit) as LetterSpacingTextView).run {
            // Limits of zero or below show the placeholder, so 0 or -1 give "?" while 50 gives
            // "50"; the text goes through setTextIfChanged.
            setTextIfChanged(if (speedLimit > 0) speedLimit.toString() else emptySpeedText)
        }
    }
}
