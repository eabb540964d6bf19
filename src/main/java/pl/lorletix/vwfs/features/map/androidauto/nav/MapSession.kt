/*
 * Runs one Android Auto map session: it chooses the first screen, turns navigation intents into a
 * text search or a coordinate destination, and bridges app-wide events to the car's
 * NavigationManager. onCreateScreen registers the session as a lifecycle observer and builds the
 * renderer and MapScreen around one shared mapModel. onCreate then subscribes to status, guidance
 * and destination events, which feed navigationStatus and destinations for updateTrip. onDestroy
 * undoes the subscriptions, the navigation callback and any auto-drive toggle.
 */
package pl.lorletix.vwfs.features.map.androidauto.nav

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import androidx.car.app.AppManager
import androidx.car.app.Screen
import androidx.car.app.ScreenManager
import androidx.car.app.Session
import androidx.car.app.navigation.NavigationManager
import androidx.car.app.navigation.NavigationManagerCallback
import androidx.car.app.navigation.model.Destination
import androidx.car.app.navigation.model.Trip
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.activation.AppActivation
import app.geocode.GeocodeState
import app.init.task.DependentInitTask
import app.logger.AppLogger
import app.maps.model.AutoDayNightEvent
import app.maps.model.DarkModeSettings
import app.maps.model.GuideItem
import app.maps.model.MapToggleState
import app.maps.model.Setting
import app.maps.model.ThemeMode
import app.model2.MapCloseEvent
import app.model2.RouteGeocodes
import app.navigation.car.NavigationStepFactory
import background.OverlayEvent
import eventbus.EventBus
import eventbus.EventBus2
import map.events.MapEventDispatcher
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import pl.lorletix.vwfs.features.map.androidauto.search.SearchScreen

class MapSession() : Session(), DefaultLifecycleObserver, NavigationManagerCallback {
    private val logger = DependentInitTask("MapSession", "yeti-log.txt")
    val navigationManager: NavigationManager = getCarContext().getCarService("navigation") as NavigationManager
    /**
     * Holds only this session's subscriptions, so onDestroy can drop them all at once.
     */
    private var subscriptions: EventBus? = EventBus()
    /**
     * Last Setting priority seen: 3 means navigation is active and gates updateTrip, and 0 means
     * complete. Because it starts at 0, no trip is sent before a Setting event arrives.
     */
    private var navigationStatus = 0
    private val mapModel = MapEventDispatcher()
    /**
     * Latest RouteGeocodes event; only the title of its first geocode is read.
     */
    private var destinations: RouteGeocodes? = null
    private val stepFactory = NavigationStepFactory(getCarContext())
    /**
     * Null until onCreateScreen builds it.
     */
    private var renderer: AndroidAutoMapRenderer? = null
    /**
     * Set when the car enables auto drive, so onDestroy posts the matching off state at most once.
     */
    private var autoDriveToggled = false

    /**
     * Handles intents that arrive while the session is running. A non-empty query pushes a
     * SearchScreen. Otherwise the part of the geo URI before '?' is read as latitude,longitude and
     * posted as a one-geocode GeocodeState. Example: "geo:52.1,21.0?z=5" gives ["52.1", "21.0"],
     * so latitude 52.1 and longitude 21.0. "geo:52.1" lacks a second value and posts nothing, as
     * does any other action.
     */
    private fun handleNavigateIntent(intent: Intent) {
        val query: String?
        val geoPoints: List<String>
        when (intent.action) {
            "androidx.car.app.action.NAVIGATE" -> {
                val intentData = intent.data
                // Example: "geo:0,0?q=Main+St%2CCity" splits on "q=" to "Main+St%2CCity", which
                // is decoded and becomes "Main St City". With no "q=" part the query is null.
                query = intentData?.let { data ->
                    val destination = data.toString().replace("geo:", "")
                    val destinations = destination.split("q=")
                    val queryString = if (destinations.size > 1) destinations[1] else null
                    val startIndex = queryString?.indexOf('-')
                    val sanitizedQuery = if (startIndex != null && startIndex > 0 && queryString!![startIndex].isDigit()) {
                        queryString.replaceRange(startIndex - 2, startIndex + 2, " ").toString()
                    } else queryString
                    sanitizedQuery?.replace("+", " ")?.let { Uri.decode(it) }?.replace(",", " ")
                }
                geoPoints = intent.data?.let { data ->
                    val modifiedUrl = data.toString().replace("geo:", "")
                    modifiedUrl.split("?")[0].split(",")
                } ?: emptyList()
                // A text query opens the search screen and, as in onCreateScreen, posts no
                // coordinates.
                if (!query.isNullOrEmpty()) return getCarContext().getCarService(ScreenManager::class.java).push(
                    SearchScreen(
                        getCarContext(),
                        query
                    )
                )
            }

            else -> return
        }
        // A missing or non-numeric coordinate ends the method, so no half-filled location is
        // posted.
        val latitude: Double = geoPoints.getOrNull(0)?.toDoubleOrNull() ?: return
        val longitude = geoPoints.getOrNull(1)?.toDoubleOrNull() ?: return
        val adapter = GeocodeAdapter()
        val location = YanosikLocation("fromIntent")
        location.latitude = latitude
        location.longitude = longitude
        adapter.setLocation(location)
        val routeState = GeocodeState()
        routeState.geocodes = listOf(adapter)
        EventBus2.post(routeState, false)
    }

    /**
     * Builds a one-destination, one-step Trip for every guidance item, but passes it to the car
     * only while navigationStatus is 3; otherwise the trip is dropped.
     */
    private fun updateTrip(event: GuideItem) {
        val route = stepFactory.createRouteEstimate(event)
        val step = stepFactory.createNavigationStep(event)
        // Falls back to a fixed title when no RouteGeocodes event has arrived or its geocode list
        // is empty.
        val firstGeocode = destinations?.geocodes?.firstOrNull()?.getTitle() ?: "Cel podróży"
        val trip = Trip.Builder()
            .addDestination(Destination.Builder().setName(firstGeocode).build(), route)
            .addStep(step, stepFactory.createStepEstimate(event))
        if (navigationStatus == 3) navigationManager.updateTrip(trip.build())
    }

    /**
     * Called when navigation is ended from the car; the app is told through a MapCloseEvent.
     */
    public override fun onStopNavigation() {
        logger.log("stopNavigation")
        EventBus2.post(MapCloseEvent())
    }

    public override fun onAutoDriveEnabled() {
        autoDriveToggled = true
        EventBus2.post(MapToggleState(true))
    }

    /**
     * Each Setting event stores its priority before the checks, so updateTrip sees the new status.
     * Priority 3 reports to the car that navigation started and 0 that it ended; other values only
     * change the stored status. Registering the callback lets the car reach onStopNavigation and
     * onAutoDriveEnabled.
     */
    public override fun onCreate(owner: LifecycleOwner) {
        logger.log("- onCreate")
        subscriptions?.subscribe(Setting::class.java, false) {
            navigationStatus = it.priority
            if (it.priority == 3 /*navigation*/) {
                navigationManager.navigationStarted()
                logger.log("onNavigationStarted")
            }
            if (it.priority == 0/*complete*/) {
                navigationManager.navigationEnded()
                logger.log("onNavigationEnded")
            }
        }?.subscribe(GuideItem::class.java, false) { updateTrip(it) }
            ?.subscribe(RouteGeocodes::class.java, false) { destinations = it }
        navigationManager.setNavigationManagerCallback(this)
    }

    /**
     * Auto drive is switched back off only if this session turned it on. The flag is then reset,
     * so the off state is posted at most once.
     */
    public override fun onDestroy(owner: LifecycleOwner) {
        subscriptions?.unsubscribeAll()
        navigationManager.clearNavigationManagerCallback()
        if (autoDriveToggled) {
            EventBus2.post(MapToggleState(false))
            autoDriveToggled = false
        }
    }

    /**
     * Login is checked before location permission. When either is missing, the gate screen is
     * returned on top of the map, and a NAVIGATE intent on that launch is not processed. A missing
     * AppActivation instance counts as no login needed.
     */
    public override fun onCreateScreen(intent: Intent): Screen {
        EventBus2.post(AutoDayNightEvent(true), true)
        // Lifecycle brings a newly added observer up to the current state, so onCreate runs here
        // if the session is already created, and onDestroy runs later.
        lifecycle.addObserver(this)
        renderer = AndroidAutoMapRenderer(getCarContext(), lifecycle, mapModel)
        val appManager = getCarContext().getCarService(AppManager::class.java)
        appManager.setSurfaceCallback(renderer?.surfaceCallback)
        EventBus2.post(OverlayEvent(OverlayEvent.OverlayAction.HIDE))
        val mapScreen = MapScreen(getCarContext(), mapModel).apply { setMarker("MAP") }
        val hasLocationPermission =
            getCarContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val activation = AppActivation.getInstance()
        val needLogin = activation != null && !activation.hasAccessToken()
        if (needLogin) {
            // Keep the map visible behind screens that only ask for login / permission.
            getCarContext().getCarService(ScreenManager::class.java).push(mapScreen)
            AppLogger.logDebug("Devon AppActivation.getInstance()?.isPortalAccountExist")
            return LoginRequiredScreen(getCarContext())
        }
        if (!hasLocationPermission) {
            AppLogger.logDebug("Devon (!hasLocationPermission)")
            // Keep the map visible behind the permission-request screen.
            getCarContext().getCarService(ScreenManager::class.java).push(mapScreen)
            return LocationPermissionScreen(getCarContext())
        }
        // Uses the same parsing as handleNavigateIntent, with two differences: a blank query also
        // counts as none, and unparsable coordinates fall through to the plain map screen instead
        // of returning.
        when (intent.action) {
            "androidx.car.app.action.NAVIGATE" -> {
                val intentData = intent.data
                val destination = intentData?.let { data ->
                    val destination = data.toString().replace("geo:", "")
                    val destinations = destination.split("q=")
                    val queryString = if (destinations.size > 1) destinations[1] else null
                    val startIndex = queryString?.indexOf('-')
                    val sanitizedQuery = if (startIndex != null && startIndex > 0 && queryString!![startIndex].isDigit()) {
                        queryString.replaceRange(startIndex - 2, startIndex + 2, " ").toString()
                    } else queryString
                    sanitizedQuery?.replace("+", " ")?.let { Uri.decode(it) }?.replace(",", " ")
                }
                val geoPoints = intent.data?.let { data ->
                    val modifiedUrl = data.toString().replace("geo:", "")
                    modifiedUrl.split("?")[0].split(",")
                } ?: emptyList()
                // The map is pushed first, so leaving the search screen lands on it.
                if (!destination.isNullOrBlank()) {
                    getCarContext().getCarService(ScreenManager::class.java).push(mapScreen)
                    return SearchScreen(getCarContext(), destination)
                }
                val latitude: Double? = geoPoints.getOrNull(0)?.toDoubleOrNull()
                val longitude = geoPoints.getOrNull(1)?.toDoubleOrNull()
                if (latitude != null && longitude != null) {
                    val adapter = GeocodeAdapter()
                    val location = YanosikLocation("fromIntent")
                    location.latitude = latitude
                    location.longitude = longitude
                    adapter.setLocation(location)
                    val routeState = GeocodeState()
                    routeState.geocodes = listOf(adapter)
                    EventBus2.post(routeState, false)
                }
            }
        }
        AppLogger.logDebug("Devon onCreateScreen")
        return mapScreen
    }

    /**
     * Re-posts the day or night mode on every car configuration change: NIGHT when the car context
     * reports dark mode, DAY otherwise.
     */
    override fun onCarConfigurationChanged(configuration: Configuration) {
        renderer?.hidePresenterDelayed()
        EventBus2.post(
            DarkModeSettings(if (getCarContext().isDarkMode()) ThemeMode.NIGHT else ThemeMode.DAY),
            true
        )
    }

    /**
     * Later intents go through handleNavigateIntent, which, unlike onCreateScreen, does not check
     * login or location permission first.
     */
    public override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleNavigateIntent(intent)
    }
}
