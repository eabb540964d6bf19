/*
 * Passes map camera events to the map UI visibility view model. A change in movement state toggles
 * navigating mode, an idle camera sets map visibility to false, and a reset shows the map source.
 * The presenter receives these events only between initialize and uninitialize, which add and
 * remove it as a listener on the same dispatcher.
 */
package visibility

import app.map.visibility.MapUiVisibilityViewModel
import app.map4.InMobiMapFragment
import map.events.MapEventDispatcher
import navigation.map.MapEventController

internal class VisibilityPresenter(
        private val fragment: InMobiMapFragment,
        private val visibilityViewModel: MapUiVisibilityViewModel)
    : MapEventController(fragment.mapState),
        MapEventDispatcher.MoveStateListener,
        MapEventDispatcher.IdleListener,
        MapEventDispatcher.ResetListener {

    override fun onMoveStateChanged(navigating: Boolean) {
        visibilityViewModel.setNavigating(navigating)
    }

    override fun onCameraIdle() {
        visibilityViewModel.setMapVisible(false)
    }

    override fun onReset() {
        visibilityViewModel.showMapSource()
    }

    override fun initialize() {
        eventDispatcher().addMoveListener(this)
        eventDispatcher().addIdleListener(this)
        eventDispatcher().addResetListener(this)
    }

    override fun uninitialize() {
        eventDispatcher().removeMoveListener(this)
        eventDispatcher().removeIdleListener(this)
        eventDispatcher().removeResetListener(this)
    }
}
