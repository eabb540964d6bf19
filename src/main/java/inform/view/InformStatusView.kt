/*
 * Base row view for a marker of type T. The informStatus field must be assigned before the view is
 * attached, because attaching inflates the layout into this LinearLayout and then calls bind with
 * that field. bind itself only wires the cancel and confirm buttons to post report events with the
 * marker id. Subclasses override bind to fill their own views. The helpers pass the marker's
 * position through CameraLookup to get icon, tint, background tint and title resources.
 */
package inform.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import annotation.Marker
import app.camera.CameraLookup
import app.poi2.PoiReportEvent
import app.resources2.MainApplication
import app.resources2.PrimaryResourceIds
import app.resources2.ResourceIds3
import eventbus.EventBus2

abstract class InformStatusView<T : Marker>(context: Context) : LinearLayout(context) {

    /**
     * Read by inflateLayout. Reading it before it is set throws, so callers must set it before
     * adding the view to a window.
     */
    lateinit var informStatus: T

    private fun resolveColorStateList(resId: Int): ColorStateList? {
        return ContextCompat.getColorStateList(MainApplication.appContext, resId)
    }

    protected open fun sendCancel(poiId: Long) {
        EventBus2.post(PoiReportEvent(poiId, PoiReportEvent.PoiReportType.CANCEL))
    }

    protected open fun sendConfirm(poiId: Long) {
        EventBus2.post(PoiReportEvent(poiId, PoiReportEvent.PoiReportType.CONFIRM))
    }

    /**
     * The icon resource found for the id is passed to CameraLookup again to get a colour resource,
     * which colorStateFor then resolves. iconTintList does the same through flagOf.
     */
    protected fun colorFor(id: Long): Int = CameraLookup.unitOf(iconRes(id))

    protected fun colorStateFor(id: Long): ColorStateList? {
        return resolveColorStateList(colorFor(id))
    }

    protected fun iconRes(id: Long): Int = CameraLookup.mainCodeOf(id)

    protected fun iconDrawable(id: Long): Drawable? {
        return MainApplication.appContext.getDrawable(iconRes(id))
    }

    protected fun iconTintList(id: Long): ColorStateList? {
        return resolveColorStateList(CameraLookup.flagOf(iconRes(id)))
    }

    protected fun statusText(id: Long): Int = CameraLookup.iconCodeOf(id)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        inflateLayout()
    }

    fun inflateLayout() {
        LayoutInflater.from(context).inflate(layoutResId(), this, true)
        // Inflation has to come first, because every bind override looks up its child views with
        // findViewById.
        bind(informStatus)
    }

    open fun layoutResId() = PrimaryResourceIds.informStatusLayout

    open fun bind(informStatus: T) {
        findViewById<ImageView>(ResourceIds3.cancelButton).apply {
            setOnClickListener {
                sendCancel(informStatus.markerId)
            }
        }

        findViewById<ImageView>(ResourceIds3.confirmButton).apply {
            setOnClickListener {
                sendConfirm(informStatus.markerId)
            }
        }
    }

    open fun bindExtras(informStatus: T) {
    }
}
