/*
 * Drives navigation overlays on the map by keeping one state handler per NaviState and switching
 * between them as status events arrive. It also forwards destination markers and element lists to
 * the element provider, and turn arrows to the arrow layer manager. initialize must run first: it
 * activates INACTIVE, builds the arrow manager and route layer, replays any destination set
 * earlier, and subscribes to the event store. Status events are re-posted to the controller's
 * Handler, mapped from code to state, and applied there. shutdown reverses this by unsubscribing,
 * deactivating the current handler, releasing the route layer and dropping queued callbacks.
 */
package app.navi

import android.os.Handler
import app.map.arrow.ArrowLayerManager
import app.camera2.CameraManager
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import app.map.MapElementProvider
import eventbus.EventBus
import navigation.map.MapHost
import navigation.map.NavigationMapController
import app.model2.MapCloseEvent
import map.BaseElement
import map.NaviElementModel
import navigation3.NaviArrowEvent
import app.navi.state.NaviActiveMapState
import app.navi.state.NaviOverviewState
import app.navi.state.NaviPassiveState
import app.navi.state.NaviState as NaviStateHandler
import app.navi.NaviStatusEvent
import pl.lorletix.libraries.events.model.ILocation
import app.init.task.DependentInitTask

class NaviElementsController(
    val cameraManager: CameraManager,
    private val elementController: MapElementProvider,
    private val mapboxController: MapHost
) {
    /**
     * Assigned only by initialize, so it stays null until the map is ready.
     */
    var mapboxMap: MapboxMap? = null
        private set
    var routeLayer: AdminLayer? = null
        private set

    private val logger = DependentInitTask(TAG, "yeti-log.txt")

    /**
     * Created without a looper argument, so it binds to the constructing thread's looper and every
     * status update runs on that thread.
     */
    private val handler = Handler()
    /**
     * Holds a handler for each of the three states, filled in init, so the non-null lookups in
     * setNaviState succeed once currentState is set.
     */
    private val stateHandlers = HashMap<NaviState, NaviStateHandler>()

    private val store: EventBus by lazy {
        EventBus()
    }

    /**
     * Last destination from setDestination, kept so initialize can show it on a map that did not
     * exist yet.
     */
    private var pendingDestination: NaviElementModel? = null
    private var currentState: NaviState? = null
    private var arrowLayerManager: ArrowLayerManager? = null
    /**
     * Last raw status code received, stored before it is mapped to a state.
     */
    private var currentNaviStatus = 0

    init {
        stateHandlers[NaviState.ACTIVE] = NaviActiveMapState(this, elementController)
        stateHandlers[NaviState.INACTIVE] = NaviPassiveState(this, elementController)
        stateHandlers[NaviState.OVERVIEW] = NaviOverviewState(this, elementController)
    }

    /**
     * Defers handling to the handler's thread instead of running it on the thread that delivered
     * the event.
     */
    private fun postNaviStatus(event: NaviStatusEvent) {
        handler.post { handleNaviStatus(this, event) }
    }

    private fun onNavEvent(event: MapCloseEvent) {
    }

    /**
     * Codes absent from stateByCode, such as 4, are ignored and the current state stays unchanged.
     */
    private fun applyNaviStatus(status: Int) {
        stateByCode[status]?.let { setNaviState(it) }
    }

    /**
     * Requires initialize first, because a null currentState finds no handler. Re-selecting the
     * current state is a no-op, and otherwise the old handler is deactivated before the new one is
     * activated.
     */
    fun setNaviState(newState: NaviState) {
        if (newState != currentState) {
            stateHandlers[currentState]!!.onDeactivated()
            currentState = newState
            logger.log("newMapNaviState $newState")
            stateHandlers[newState]!!.onActivated()
        }
    }

    fun clearNaviEvents() {
        arrowLayerManager?.clearArrows()
    }

    fun initialize(mapboxMap: MapboxMap, mapView: MapView) {
        // Set directly rather than through setNaviState because there is no previous handler to
        // deactivate.
        currentState = NaviState.INACTIVE
        stateHandlers[currentState]!!.onActivated()
        this.mapboxMap = mapboxMap
        arrowLayerManager = ArrowLayerManager(mapboxMap)
        routeLayer = AdminLayer(mapView, mapboxMap, "admin_country")
        // Replays a destination chosen before the map existed.
        if (pendingDestination != null) {
            val list = ArrayList<NaviElementModel>()
            val destination = pendingDestination!!
            list.add(destination)
            elementController.provideObjects(list)
        }
        // Both subscriptions are chained on the same store; status events go through the Handler,
        // while close events reach onNavEvent, which does nothing.
        store.subscribe(NaviStatusEvent::class.java, false) { postNaviStatus(it) }.subscribe(MapCloseEvent::class.java, false) { onNavEvent(it) }
    }

    /**
     * Arrow events arriving before initialize are dropped, because the manager is still null.
     */
    fun forwardEvent(event: NaviArrowEvent) {
        val manager = arrowLayerManager
        if (manager != null) {
            manager.updateArrows(event)
        }
    }

    /**
     * Elements reach the provider only when the map host is a NavigationMapController; otherwise
     * they are silently discarded.
     */
    fun showElementModels(elementModels: List<NaviElementModel>) {
        if (mapboxController is NavigationMapController) {
            elementController.provideObjects(elementModels)
        }
    }

    fun showElements(elements: List<BaseElement>) {
        if (mapboxController is NavigationMapController) {
            elementController.provideObjects(elements)
        }
    }

    /**
     * Passing false does nothing, so the previous pending destination and its marker remain.
     */
    fun setDestination(enabled: Boolean, coordinates: ILocation) {
        if (enabled) {
            pendingDestination = NaviElementModel(coordinates, NaviElementModel.ElementType.DESTINATION, 0L, "")
            val list = ArrayList<NaviElementModel>()
            val destination = pendingDestination!!
            list.add(destination)
            elementController.provideObjects(list)
        }
    }

    fun shutdown() {
        store.unsubscribeAll()
        // Unsubscribing first stops new posts before pending callbacks are cleared. routeLayer!!
        // throws if initialize never ran.
        stateHandlers[currentState]!!.onDeactivated()
        routeLayer!!.release()
        // A null token removes every queued runnable of this handler, including the one-second
        // delayed posts from handleNaviStatus.
        handler.removeCallbacksAndMessages(null)
    }

    enum class NaviState {
        ACTIVE,
        INACTIVE,
        OVERVIEW
    }

    companion object {
        private val TAG: String = "NaviElementsController"

        // Maps navigation status codes to map states.
        private val stateByCode = HashMap<Int, NaviState>()

        /**
         * Codes 0, 1 and 5 all resolve to INACTIVE, 2 to OVERVIEW and 3 to ACTIVE; for example,
         * status 3 activates the ACTIVE handler.
         */
        init {
            val inactive = NaviState.INACTIVE
            stateByCode[1] = inactive
            stateByCode.put(0, inactive)
            stateByCode.put(2, NaviState.OVERVIEW)
            stateByCode.put(3, NaviState.ACTIVE)
            stateByCode.put(5, inactive)
        }

        /**
         * Runs on the handler thread. It records the code, applies the mapped state, then
         * schedules onStatusDelayDone 1000 ms later on the same handler.
         */
        private fun handleNaviStatus(controller: NaviElementsController, naviStatusEvent: NaviStatusEvent) {
            controller.currentNaviStatus = naviStatusEvent.status
            controller.applyNaviStatus(controller.currentNaviStatus)
            controller.handler.postDelayed({ onStatusDelayDone() }, 1000)
        }

        private fun onStatusDelayDone() {
        }
    }
}
