package app.guide

import app.geo2.RouteConverter
import app.geocode.GeocodeState
import app.init.task.InitTask
import app.location.LocationHolder2
import app.messages.ItemListMessage
import app.model2.MapCloseEvent
import app.model2.OpenNavigateEvent
import app.model2.RouteGeocodes
import app.navi.NaviStatusEvent
import app.route2.Route
import app.route2.TripSummary
import app.navi.protocol.RouteRequestMessage
import app.routing2.RouteCalculationListener
import app.task.AnalyticsEvent
import downloader.Downloader
import eventbus.EventBus
import eventbus.EventBus2
import app.auth.ProtobufResponse
import geo.Location2
import location3.LastLocationProvider
import nav.offroute.RouteLocationListener
import navi.control.NaviStatusManager
import navigation2.NavigationManager2
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import pl.lorletix.mobi.android.vwfs.services.common.implementation.BaseService
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.navi.model.navi.WayPoint
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import trip.TripTracker

/**
 * The navigation component of the service host: keeps the chosen waypoints (NaviStatusManager),
 * asks the route server for a route through them, feeds positions to the navigation engine with
 * GuideResolver as its voice, and asks again when the driver leaves the route. The map's search
 * states (NaviStatusManager.setState): 1 route asked, 2 route shown, 3 navigating, 7 arrived.
 */
class NaviManager : BaseService<AnalyticsEvent>(), RouteCalculationListener, RouteLocationListener,
    Downloader.Listener<RouteRequestMessage, ItemListMessage>, TripTracker.TripListener {

    private val eventBus = EventBus()
    private val navigation by lazy { NavigationManager2(this, NaviLogger(InitTask("NaviManager"))) }
    private val guideResolver by lazy { GuideResolver() }
    private var statusManager: NaviStatusManager? = null
    /** The routes of the last answer, the first one followed. */
    private var routes: List<Route> = emptyList()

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
        navigation.tripListener = this
        guideResolver.start()
        statusManager = NaviStatusManager(this, handler).also { it.initialize() }
        eventBus.subscribe(LocationHolder2::class.java, false) { holder ->
            holder.location?.let { navigation.updateLocation(LocationWrapper(it)) }
        }.subscribe(GeocodeState::class.java, false) { state ->
            // the chosen places, from the driver's position
            val here = LastLocationProvider.getBestLocation() ?: return@subscribe
            routes = emptyList()
            // the state first: setGeocodes publishes the state it is in, and a 0 brings the map's search sheet back
            statusManager?.setState(1)
            statusManager?.setGeocodes(listOf(GeocodeAdapter().apply { setLocation(here) }) + state.geocodes.orEmpty())
            calculateRoute(statusManager!!.getGeocodes())
        }.subscribe(OpenNavigateEvent::class.java, false) {
            if (routes.isNotEmpty()) startNavigation(false)
        }.subscribe(MapCloseEvent::class.java, false) {
            // the navigation's end button and the arrival screen's finish: back to the map
            navigation.stopNavigation()
            routes = emptyList()
            EventBus2.post(NaviStatusEvent(0), true)
            statusManager?.setState(0)
        }
    }

    private fun startNavigation(rerouted: Boolean) {
        val destination = statusManager!!.getGeocodes().last()
        val end = destination.getLocation()!!
        // navigating before the engine's first guidance update, which the car's map shows only then
        if (!rerouted) {
            statusManager?.setState(3)
            EventBus2.post(NaviStatusEvent(3), true)
        }
        navigation.startNavigation(route = routes[0], alternatives = routes.drop(1), rerouted = rerouted, location = LocationWrapper(end))
        navigation.visualManager.setDestination(destination.getTitle(), end.latitude, end.longitude)
        EventBus2.post(RouteGeocodes(routes, statusManager!!.getGeocodes().reversed()), true)
    }

    override fun onTripFinished(summary: TripSummary) {
        routes = emptyList()
        EventBus2.post(NaviStatusEvent(0), true)
        statusManager?.setState(7)
        EventBus2.post(summary, true)
    }

    override fun onDestroyAsync() {
        eventBus.unsubscribeAll()
        guideResolver.stop()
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
            statusManager?.let {
                val here = LastLocationProvider.getBestLocation() ?: return@post
                it.getGeocodes()[0] = GeocodeAdapter().apply { setLocation(here) }
                calculateRoute(it.getGeocodes())
            }
        }
    }

    override fun onSuccess(request: RouteRequestMessage, response: ItemListMessage) {
        logger.log2("route received")
        routes = RouteConverter.convertRoutes(response.routes)
        if (routes.isEmpty()) return
        if (navigation.isNavigating) {
            startNavigation(true)
        } else {
            statusManager?.setState(2)
            EventBus2.post(NaviStatusEvent(2), true)
            EventBus2.post(RouteGeocodes(routes, statusManager!!.getGeocodes().reversed()), true)
        }
    }

    override fun onNetworkFail(request: RouteRequestMessage) {
        logger.log2("route request failed")
        if (!navigation.isNavigating) {
            EventBus2.post(NaviStatusEvent(0), true)
            statusManager?.setState(0)
        }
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
