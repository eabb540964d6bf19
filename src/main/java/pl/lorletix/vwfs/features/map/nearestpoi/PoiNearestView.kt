/*
 * A compound view that displays the nearest point of interest as a clickable row with an image, a
 * distance label and a rotating arrow. It also serves as the view side of a presenter contract.
 * The presenter is created lazily with this view and drives visibility, image, distance and arrow
 * through the overridden setters. Attaching to a window hides the row and calls presenter.init,
 * and detaching calls presenter.detach; both steps are skipped in edit mode so that layout
 * previews do not start the presenter.
 */
package pl.lorletix.vwfs.features.map.nearestpoi

import android.app.Activity
import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.setTextIfChanged
import app.ui.helpers.setVisible
import poicontract.PoiNearestPresenterContract
import poicontract.PoiNearestViewContract
import map.poi.PoiNearestPresenter
import resources.LayoutIds
import app.map4.ViewIds
import kotlin.math.abs
import kotlin.math.sign

class PoiNearestView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs), PoiNearestViewContract {

    private val viewCache = mutableMapOf<Int, View>()
    /**
     * The presenter is built on first access, so it is not created until the view is attached or
     * the presenter is read from outside.
     */
    private val presenterLazy = lazy { PoiNearestPresenter(this) }

    val presenter: PoiNearestPresenterContract
        get() = presenterLazy.value

    init {
        LayoutInflater.from(context)?.inflate(LayoutIds.poiNearestView, this, true)!!
    }

    override fun setPoiVisible(appearFromBottom: Boolean) {
        // The row becomes visible when the flag is true and hidden when it is false.
        findCachedView<LinearLayout>(ViewIds.rView)!!.setVisible(appearFromBottom)
    }

    override fun setPoiImage(resId: Int, bgResourceId: Int?, bgColorId: Int?) {
        findCachedView<ImageView>(ViewIds.poiImage)!!.apply {
            setImageResource(resId)

            // A null background id keeps whatever background the image already has.
            if (bgResourceId != null) setBackgroundResource(bgResourceId)
            // A color id of 0 is treated the same as null, so the filter is cleared instead of
            // resolving resource id 0.
            if (bgColorId != null && bgColorId != 0) {
                setColorFilter(ContextCompat.getColor(this@PoiNearestView.context, bgColorId), android.graphics.PorterDuff.Mode.SRC_ATOP)
            } else {
                clearColorFilter()
            }
        }
    }

    override fun setPoiImagePadding(padding: Int) {
        findCachedView<ImageView>(ViewIds.poiImage)!!.setPadding(padding, padding, padding, padding)
    }

    override fun setDistanceText(distanceText: String) {
        findCachedView<TextView>(ViewIds.poiDistance)!!.setTextIfChanged(distanceText)
    }

    override fun setArrowDirection(degrees: Int) {
        // Shifts the target by full turns when it is 180 degrees or more away from the current rotation
        fun targetRotation(): Float {
            val currentRot = findCachedView<ImageView>(ViewIds.arrow)!!.rotation
            val targetRot = degrees.toFloat()
            // Rotation accumulates beyond 0–360, so the target is moved by full turns to lie
            // within 180 degrees of the current angle. Example: current 350 and degrees 10 gives a
            // difference of 340, then 10 - 350 < -180 makes it 370, so the arrow turns +20 instead
            // of -340.
            if (abs(currentRot - targetRot) < 180.0f) {
                return targetRot
            }
            var shifted = targetRot
            while (shifted - currentRot >= 180.0f) shifted -= 360.0f
            while (shifted - currentRot < -180.0f) shifted += 360.0f
            return shifted
        }

        val rotation = targetRotation()
        findCachedView<ImageView>(ViewIds.arrow)!!.animate().rotation(rotation).start()
    }

    override fun setOnPoiClick(listener: View.OnClickListener?) {
        findCachedView<LinearLayout>(ViewIds.rView)!!.setOnClickListener(listener)
    }

    override fun getActivity(): Activity {
        // This requires the view to be created with an Activity context; any other context makes
        // the cast throw.
        return context as Activity
    }
    override fun getImageView(): ImageView {
        return findCachedView<ImageView>(ViewIds.poiImage)!!
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!isInEditMode) {
            // The row is hidden on every attach until the presenter makes it visible again.
            findCachedView<LinearLayout>(ViewIds.rView)!!.visibility = View.GONE
            presenter.init()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!isInEditMode) presenter.detach()
    }

    // Looks a view up by id once and keeps it for later calls
    private inline fun <reified T : View> findCachedView(id: Int): T? =
        viewCache.getOrPut(id) { findViewById(id) ?: return null } as T
}
