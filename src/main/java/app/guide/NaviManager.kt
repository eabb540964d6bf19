package app.guide

import app.init.task.InitTask
import app.location.LocationHolder2
import app.messages.ItemListMessage
import app.navi.protocol.RouteRequestMessage
import app.routing2.RouteCalculationListener
import app.task.AnalyticsEvent
import downloader.Downloader
import eventbus.EventBus
import app.auth.ProtobufResponse
import geo.Location2
import nav.offroute.RouteLocationListener
import navi.control.NaviStatusManager
import navigation2.NavigationManager2
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

/**
 * The navigation component of the service host: keeps the chosen waypoints (NaviStatusManager),
 * asks the route server for a route through them, feeds positions to the navigation engine with
 * GuideResolver as its voice, and asks again when the driver leaves the route.
 */
class NaviManager : BaseService<AnalyticsEvent>(), RouteCalculationListener, RouteLocationListener,
    Downloader.Listener<RouteRequestMessage, ItemListMessage> {

    private val eventBus = EventBus()
    private val navigation by lazy { NavigationManager2(this, NaviLogger(InitTask("NaviManager"))) }
    private val guideResolver by lazy { GuideResolver() }
    private var statusManager: NaviStatusManager? = null

    private val client: Downloader<RouteRequestMessage, ItemListMessage> by lazy {
        Downloader.Builder(this)
            .setTag("NaviManager")
            .build()
    }

    override fun provideUniqueServiceTag() = "NaviManager"

    override fun onCreateAsync() {
        navigation.addManeuverListener(guideResolver)
        navigation.addStepListener(guideResolver)
        navigation.addRecalculationListener(CloudListPresenter())
        statusManager = NaviStatusManager(this, handler).also { it.initialize() }
        eventBus.subscribe(LocationHolder2::class.java, false) { holder ->
            holder.location?.let { navigation.updateLocation(LocationWrapper(it)) }
        }
    }

    override fun onDestroyAsync() {
        eventBus.unsubscribeAll()
        statusManager?.uninitialize()
        client.uninitialize()
        navigation.stopNavigation()
    }

    /**
     * Waypoints keep their order: the first is the start, the last the destination.
     */
    override fun calculateRoute(waypoints: List<IGeocode>, showAvoidanceTypes: Boolean) {
        if (waypoints.size < 2) return
        val points = waypoints.map { WayPoint(Coordinates(it.getLocation())) }
        client.sendRequest(RouteRequestMessage(points))
    }

    /**
     * Called by the engine with a position away from the route: the route is asked for again with
     * the same waypoints, the start being the driver's position.
     */
    override fun onLocationUpdate(location: Location2) {
        handler.post {
            statusManager?.let { calculateRoute(it.getGeocodes()) }
        }
    }

    override fun onSuccess(request: RouteRequestMessage, response: ItemListMessage) {
        logger.log2("route received")
    }

    override fun onNetworkFail(request: RouteRequestMessage) {
        logger.log2("route request failed")
    }

    override fun onCustomError(request: RouteRequestMessage, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    companion object {
        @Volatile
        private var simulationEnabled = false

        @JvmStatic
        fun setSimulationEnabled(enabled: Boolean) {
            simulationEnabled = enabled
        }
    }
}
