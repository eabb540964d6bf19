/*
 * Shows the current speed in a round frame inflated from its own layout. setSpeed writes the
 * number into a TextView that is looked up once and cached by id. Each size change installs an
 * oval outline matching the new size. The level and unit-tilt calls from UnitSettingsListener are
 * accepted and do nothing.
 */
package pl.lorletix.yanosik.mobi.android.common.ui.views.speed.speedview

import android.content.Context
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.TextView
import app.display.UnitSettingsListener
import app.util.setTextIfChanged
import viewresources.LayoutIds
import app.map4.ViewIds

class MapSpeedViewImpl @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), UnitSettingsListener {

    private val viewCache = LinkedHashMap<Int, View>()

    init {
        // The layout is inflated without a parent, so its root's own layout params are dropped and
        // addView applies this FrameLayout's defaults.
        addView(LayoutInflater.from(context).inflate(LayoutIds.map_speed_view, null))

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

    override fun setLevel(level: Int) = Unit

    override fun setUnitTilt(tilt: Boolean) = Unit

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        outlineProvider = OvalOutlineProvider(w, h)
    }

    private class OvalOutlineProvider(private val width: Int, private val height: Int) : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) =
                outline.setOval(0, 0, width, height)

    }

    override fun setSpeed(speed: Int) {
        (findCachedView(ViewIds.textViewSpeed) as TextView).run {
            // Every value is printed as-is, with no placeholder, so 0 shows "0" and -5 shows "-5".
            setTextIfChanged(speed.toString())
        }
    }
}
