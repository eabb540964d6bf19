/*
 * Shows the nearest point of interest as a tinted icon, a distance text and a rotating arrow,
 * driven through the NearestView methods by a presenter that is created on first attach,
 * initialized on attach and uninitialized on detach. setImage picks its colors through
 * CameraLookup, and setArrowDirection animates the arrow the shorter way round from its current
 * rotation.
 */
package pl.lorletix.mobi.android.vwfs.inform.nearest

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import app.camera.CameraLookup
import app.inform.nearest.NearestPresenter
import app.inform.nearest.NearestPresenterImpl
import app.inform.nearest.NearestView
import app.ui.helpers.getContextColor
import app.ui.helpers.getContextColorStateList

import kotlin.math.abs
import kotlin.math.sign
import kotlin.math.roundToInt


import resources.R
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

class PoiNearestView : LinearLayout, NearestView {
    private val View.ivPoiNearestIcon: ImageView get() = findViewById(R.id.ivPoiNearestIcon)
    private val View.poiArrow: ImageView get() = findViewById(R.id.poiArrow)
    private val View.rlPoiNearestIconBackground: RelativeLayout get() = findViewById(R.id.rlPoiNearestIconBackground)
    private val View.tvPoiNearestDistance: TextView get() = findViewById(R.id.tvPoiNearestDistance)
    private val View.viewContainer: LinearLayout get() = findViewById(R.id.viewContainer)


    private val presenter: NearestPresenter by lazy { NearestPresenterImpl(this) }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_poi_nearest, this, true)
    }

    /**
     * Only the inner container is toggled, so the view itself stays in place, and GONE frees the
     * container's space in the layout.
     */
    override fun setVisible(visible: Boolean) {
        if (visible) {
            viewContainer.visibility = View.VISIBLE
        } else {
            viewContainer.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        presenter.initialize()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        presenter.uninitialize()
    }

    override fun setArrowDirection(angle: Int) {
        // This rotation is not wrapped to 0–360, because earlier calls can leave it at values such
        // as 370 or -10.
        val currentAngle = poiArrow.rotation
        val adjustedAngle = computeShortestRotation(currentAngle, angle)
        poiArrow.animate().rotation(adjustedAngle).start()
    }

    override fun setDistance(distance: String) {
        tvPoiNearestDistance.text = distance
    }

    override fun setImage(image: Int) {
        // Both lookups are keyed by the drawable resource id. The first result is used as the
        // color resource for the icon tint and the distance text, and the second for the icon
        // background and the arrow fill.
        val textColor = CameraLookup.flagOf(image)
        val backgroundColor = CameraLookup.unitOf(image)
        ivPoiNearestIcon.setImageDrawable(ContextCompat.getDrawable(context, image))
        ivPoiNearestIcon.imageTintList = ContextCompat.getColorStateList(context, textColor)
        tvPoiNearestDistance.setTextColor(getContextColor(textColor, context))
        rlPoiNearestIconBackground.backgroundTintList = ContextCompat.getColorStateList(context, backgroundColor)
        // The arrow's drawable must be a LayerDrawable with an acaInfoArrowFill layer, or the cast
        // or the tint call throws.
        val arrowLayerDrawable = poiArrow.drawable as LayerDrawable
        arrowLayerDrawable.findDrawableByLayerId(R.id.acaInfoArrowFill).setTintList(getContextColorStateList(backgroundColor))
    }

    companion object {

        // Shifts the target by whole turns when it is more than half a turn away from the current rotation
        private fun computeShortestRotation(currentAngle: Float, targetAngle: Int): Float {
            // For example, current 350 and target 10 give a gap of 340, so turns = round(340 /
            // 360) = 1 and the result is 370, a 20-degree move. Current 10 and target 350 give
            // round(-340 / 360) = -1, so the result is -10. Gaps under 180 return the target
            // unchanged.
            if (abs(currentAngle - targetAngle) < 180f) {
                return targetAngle.toFloat()
            }
            val turns = ((currentAngle - targetAngle) / 360f).roundToInt()
            return targetAngle + turns * 360f
        }
    }

}
