package visibility

import app.map.visibility.MapUiVisibilityViewModel
import app.map4.InMobiMapFragment
import mapevents.MapListeners
import navigation.map.MapPresenter

/**
 * Forwards map move, idle and reset events to the visibility view model while registered.
 */
internal class VisibilityPresenter(
        private val fragment: InMobiMapFragment,
        private val visibilityViewModel: MapUiVisibilityViewModel)
    : MapPresenter(fragment.mapState),
        MapListeners.MoveStateListener,
        MapListeners.IdleListener,
        MapListeners.ResetListener {

    override fun onMoveStateChanged(navigating: Boolean) {
        visibilityViewModel.setNavigating(navigating)
    }

    override fun onCameraIdle() {
        visibilityViewModel.setMapVisible(false)
    }

    override fun onReset() {
        visibilityViewModel.showMapSource()
    }

    /**
     * Registers three listeners; uninitialize must remove the same three, or this presenter stays
     * attached to mapState.
     */
    override fun initialize() {
        mapState().addMoveListener(this)
        mapState().addIdleListener(this)
        mapState().addResetListener(this)
    }

    override fun uninitialize() {
        mapState().removeMoveListener(this)
        mapState().removeIdleListener(this)
        mapState().removeResetListener(this)
    }
}
