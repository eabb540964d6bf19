/*
 * Turns finger lifts on a TextView into clear-button taps. The touch point is tested against a box
 * around the end compound drawable, widened by a fixed margin, and a hit is handed to the
 * subclass's onClearTapped, whose result is returned.
 */
package app.resources2

import android.graphics.drawable.Drawable
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

/**
 * Touch listener that reports taps on the end compound drawable (clear button) of a [TextView].
 */
abstract class ClearIconTouchListener(val textView: TextView) : View.OnTouchListener {

    /**
     * Index 2 is the right-hand drawable. It is read once, on the first touch, so a drawable
     * replaced after that is not seen.
     */
    private val clearDrawableLazy: Lazy<Drawable?> = lazy {
        textView.compoundDrawables[2]
    }
    private val clearDrawable: Drawable? by clearDrawableLazy

    abstract fun onClearTapped(): Boolean

    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        clearDrawable?.apply {
            if (event?.action == MotionEvent.ACTION_UP) {
                val clearButtonTouchedAreaStartX = event.x.toInt()
                val clearButtonTouchedAreaStartY = event.y.toInt()
                val clearButtonBounds = bounds
                val clearButtonHeight = clearButtonBounds.height()
                // Example: width 400, drawable width 48 and paddingRight 16 accept x from 342 to
                // 394.
                val clearButtonTouchedXEnd = clearButtonTouchedAreaStartX >= v.width - clearButtonBounds.width() - TOUCHED_AREA_OFFSET
                val clearButtonTouchedXStart = clearButtonTouchedAreaStartX <= v.width - v.paddingRight + TOUCHED_AREA_OFFSET
                val clearButtonTouchedYStart = clearButtonTouchedAreaStartY >= (v.height / 2 + v.paddingTop - TOUCHED_AREA_OFFSET - clearButtonHeight)
                val clearButtonTouchedYEnd = clearButtonTouchedAreaStartY <= (v.height / 2 - v.paddingBottom + TOUCHED_AREA_OFFSET + clearButtonHeight)
                if (clearButtonTouchedXEnd && clearButtonTouchedXStart && clearButtonTouchedYStart && clearButtonTouchedYEnd) {
                    return onClearTapped()
                }
            }
        }
        // False leaves the event unconsumed, so the TextView keeps its normal touch handling.
        return false
    }

    companion object {
        private const val TOUCHED_AREA_OFFSET = 10
    }
}
