/*
 * Keeps the ordered waypoint list for route search and a numeric search state. After initialize,
 * events on its own bus drive it: a GeocodeEvent inserts a point, a GeocodeSelection replaces one,
 * and a ResetEvent sets state 6. List edits run on handler, then the whole list goes to
 * calculateRoute, while setState and setGeocodes publish the list and flags on the global bus.
 */
package navi.control

import app.maps.model.MapSearchState
import app.maps.model.Setting
import app.lifecycle.Lifecycle
import eventbus.EventBus
import eventbus.EventBus2 as GlobalEventBus
import app.model2.GeocodeSelection
import app.model2.ResetEvent
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.common.implementation.TaskHandler
import sm.GeocodeEvent
import app.routing2.RouteCalculationListener
import app.geocode.model.GeocodeQuery
import app.geocode.model.GeocodeRequest

class NaviStatusManager(private val naviManager: RouteCalculationListener, private val handler: TaskHandler) : Lifecycle {
    private var active = false
    private var state = 0
    private val eventBus: EventBus by lazy {
        EventBus()
    }
    private val geocodes = mutableListOf<IGeocode>()

    override fun initialize() {
        eventBus.subscribe(ResetEvent::class.java, false) {
            reset()
        }.subscribe(GeocodeEvent::class.java, false) {
            postGeocodeEvent(it)
        }.subscribe(GeocodeSelection::class.java, false) {
            postNaviEvent(it)
        }

        GlobalEventBus.publish(createState(), true)
    }

    private fun postNaviEvent(geocodeSelection: GeocodeSelection) {
        handler.post {
            // A custom start point replaces element 0, and any other selection replaces the
            // element at its index, e.g. [A,B,C] with D at index 1 becomes [A,D,C]; both need that
            // slot to exist already.
            if (geocodeSelection.geocode!!.isCustomStartPoint()) {
                geocodes.removeAt(0)
                geocodes.add(0, geocodeSelection.geocode!!)
                naviManager.calculateRoute(geocodes)
            } else {
                geocodes.removeAt(geocodeSelection.index)
                geocodes.add(geocodeSelection.index, geocodeSelection.geocode!!)
                naviManager.calculateRoute(geocodes)
            }
        }
    }

    private fun postGeocodeEvent(geocodeEvent: GeocodeEvent) {
        handler.post {
            // New points go before the last entry, which stays at the end: [A,C] plus B becomes
            // [A,B,C], while an empty list simply receives the point.
            if (geocodes.isNotEmpty()) {
                geocodes.add(geocodes.size - 1, geocodeEvent.geocode)

            } else {
                geocodes.add(geocodeEvent.geocode)
            }
            naviManager.calculateRoute(geocodes)
        }
    }

    private fun createState() = MapSearchState(
            state,
            active,
            geocodes)

    fun getGeocodes() = geocodes

    fun getState() = state

    fun setGeocodes(newGeocodes: List<IGeocode>) {
        // Copying first keeps this working when newGeocodes is the live list from getGeocodes,
        // which clear() would otherwise empty.
        val tmpList = ArrayList<IGeocode>()
        tmpList.addAll(newGeocodes)
        this.geocodes.clear()
        this.geocodes.addAll(tmpList)
        GlobalEventBus.publish(createState(), true)
    }

    private fun reset() {
        setState(6)
    }

    /**
     * Does not publish; the new flag reaches listeners with the next setState or setGeocodes.
     */
    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setState(state: Int) {
        this.state = state
        GlobalEventBus.publish(Setting(this.state, this.active), true)
        GlobalEventBus.publish(MapSearchState(this.state, this.active, this.geocodes), true)
        if (this.state != 6 && this.state != 0) {
            GlobalEventBus.send(GeocodeRequest())
            GlobalEventBus.clear(GeocodeQuery::class.java)
        }
    }

    override fun uninitialize() {
        eventBus.unsubscribeAll()
    }

}
