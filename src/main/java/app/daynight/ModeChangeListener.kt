package app.daynight

import app.map.MapElementProvider
import mode.MapMode

/**
 * Redraws the map's elements after the style switches to another mode.
 */
class ModeChangeListener(private val elements: MapElementProvider) {

    fun onModeChanged(mode: MapMode) {
        elements.onStop()
        elements.onStart()
    }
}
