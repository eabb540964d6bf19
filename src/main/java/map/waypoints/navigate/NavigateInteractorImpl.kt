/*
 * Subscribes to RouteGeocodes on initialize and drops every subscription on uninitialize; the
 * received events are ignored.
 */
package map.waypoints.navigate

import eventbus.EventBus
import app.model2.RouteGeocodes

class NavigateInteractorImpl(private val listener: NavigateInteractor.Listener) : NavigateInteractor {
    /**
     * Created on the first initialize call.
     */
    private val eventBus by lazy { EventBus() }

    override fun initialize() {
        eventBus.subscribe(RouteGeocodes::class.java, false, ::onEvent)
    }

    override fun uninitialize() {
        eventBus.unsubscribeAll()
    }

    // Route updates need no handling here.
    private fun onEvent(geocodes: RouteGeocodes) {
    }
}
