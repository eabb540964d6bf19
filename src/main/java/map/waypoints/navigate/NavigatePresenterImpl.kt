/*
 * Forwards initialize and uninitialize to its own NavigateInteractorImpl and clears its Handler
 * when stopping.
 */
package map.waypoints.navigate

import android.os.Handler

class NavigatePresenterImpl(private val view: NavigateView) : NavigatePresenter, NavigateInteractor.Listener {
    private val handler = Handler()
    private val interactor: NavigateInteractor = NavigateInteractorImpl(this)

    override fun initialize() {
        interactor.initialize()
    }

    override fun uninitialize() {
        interactor.uninitialize()
        // A null token removes every pending callback and message from this handler.
        handler.removeCallbacksAndMessages(null)
    }
}
