/*
 * Restricts a bottom sheet so that it intercepts touches only inside a 150 dp band starting at the
 * sheet's top edge. Touches lower on the sheet fall through to its content instead of starting a
 * drag. The (Context, AttributeSet) constructor lets the behavior be created from layout
 * attributes.
 */
package pl.lorletix.vwfs.features.map.geocode

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.annotation.Keep
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.helpers.dpToPx

@Keep
class GeocodeBottomSheetBehaviour<V : View> @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : BottomSheetBehavior<V>(context, attrs) {

    override fun onInterceptTouchEvent(parent: CoordinatorLayout, child: V, event: MotionEvent): Boolean {

        val touchZoneDp = 150

        // Example: with child.y at 400 px and 150 dp equal to 300 px, touches between 400 and 700
        // go to the normal behavior and all others return false.
        if ((child.y < event.y && child.y + dpToPx(touchZoneDp)>event.y))
            return super.onInterceptTouchEvent(parent, child, event)

        return false
    }

}
