/*
 * Collapses the bottom sheet when a location update reports a speed above 3 while the sheet is in
 * none of the listed states, at most once per 5000 of Clock.now(). Updates are handled only
 * between initialize and uninitialize.
 */
package app.map4

import android.widget.RelativeLayout
import eventbus.EventBus
import app.lifecycle.Lifecycle
import app.location.LocationHolder2
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.Dispatchers
import time.Clock

/**
 * Controls automatic collapsing of bottom sheet based on user speed from LocationHolder2.
 */
class AutoCollapseController constructor(
    val bottomSheetBehavior: BottomSheetBehavior<RelativeLayout>
) : Lifecycle {

    /**
     * Location events are handled on the main dispatcher.
     */
    private val scope = EventBus().withDispatcher(Dispatchers.Main)
    /**
     * Set at construction, so no collapse happens within the first 5000 of Clock.now() after
     * creation.
     */
    var lastCollapseTime: Long = Clock.now()
    /**
     * Auto-collapse is skipped in these states and acts only in the remaining ones, such as
     * settling or half-expanded.
     */
    private val collapseStates = arrayOf(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_DRAGGING)

    override fun initialize() {
        scope.subscribe(LocationHolder2::class.java, false) { event: LocationHolder2 ->
            if (!collapseStates.contains(bottomSheetBehavior.state)) {
                // A location without a speed ends handling of this event and leaves the timer
                // untouched.
                val userSpeedInKmh = event.location?.speed ?: return@subscribe
                // For example, a speed of 4 with the last collapse 6000 ago collapses the sheet,
                // while the same speed 4000 ago is ignored.
                if (userSpeedInKmh > 3 && Clock.now() - lastCollapseTime > 5000) {
                    bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
                    lastCollapseTime = Clock.now()
                }
            }
        }
    }

    override fun uninitialize() {
        scope.clear()
    }
}
