package app

import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton

/**
 * Catches a tap on the button's end drawable (its info icon): onTouchAccepted runs instead of the
 * button's own click, and its result tells whether the touch is consumed.
 */
abstract class ButtonTouchListener(private val button: CompoundButton) : View.OnTouchListener {

    abstract fun onTouchAccepted(): Boolean

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val icon = button.compoundDrawablesRelative[2] ?: button.compoundDrawables[2] ?: return false
        val onIcon = event.x >= v.width - v.paddingRight - icon.bounds.width()
        return when {
            !onIcon -> false
            event.action == MotionEvent.ACTION_UP -> onTouchAccepted()
            else -> true
        }
    }
}
