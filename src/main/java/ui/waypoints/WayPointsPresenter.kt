/*
 * Bridges map search updates to the view. While initialized, each MapSearchState on its own
 * EventBus is passed to showWaypoints. uninitialize drops every subscription and clears pending
 * handler messages.
 */
package ui.waypoints

import android.os.Handler
import app.maps.model.MapSearchState
import eventbus.EventBus

class WayPointsPresenter(val view: WayPointsView): Presenter {

    private val subscriptions by lazy {
        EventBus()
    }

    private val handler = Handler()




    override fun initialize() {
        subscriptions.subscribe(MapSearchState::class.java, false) {
            view.showWaypoints(it.geocodes, it.enabled, it.count)
        }
    }

    override fun uninitialize() {
        subscriptions.unsubscribeAll()
        handler.removeCallbacksAndMessages(null)
    }

}
