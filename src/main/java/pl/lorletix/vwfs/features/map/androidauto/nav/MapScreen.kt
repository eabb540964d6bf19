/*
 * Runs an Android Auto navigation screen. The template on screen is one mutable field:
 * onGetTemplate returns it, and event-bus handlers replace it and then call invalidate().
 * Subscriptions open in onStart and are disposed in onStop. Each Setting event's priority is
 * stored as navState and picks the view: 1 or 5 shows a loading template with a cancel button, 2
 * shows a route preview list, 3 shows turn-by-turn guidance fed by GuideItem events, and any other
 * value resets to the default map template. PoiBatch events may swap in templates built by
 * NavigationTemplateBuilder, and map-movement callbacks rebuild the guidance template.
 */
package pl.lorletix.vwfs.features.map.androidauto.nav

import android.annotation.SuppressLint
import android.text.SpannableString
import androidx.appcompat.app.AppCompatDelegate
import androidx.car.app.CarContext
import androidx.car.app.CarToast
import androidx.car.app.Screen
import androidx.car.app.model.Action
import androidx.car.app.model.ActionStrip
import androidx.car.app.model.CarColor
import androidx.car.app.model.CarIcon
import androidx.car.app.model.Distance
import androidx.car.app.model.DurationSpan
import androidx.car.app.model.ItemList
import androidx.car.app.model.Row
import androidx.car.app.model.Template
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.RoutePreviewNavigationTemplate
import androidx.car.app.navigation.model.RoutingInfo
import androidx.car.app.navigation.model.Step
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import app.prefs.AppStateManager
import car.map.MapMenuScreen
import app.zalrilia.NavigationSettingsScreen
import eventbus.EventBus
import eventbus.EventBus2 as EventPublisher
import app.model2.MapCloseEvent
import app.model2.OpenNavigateEvent
import app.model2.RouteGeocodes
import app.model2.TimeValue
import app.geocode.GeocodeState
import app.ui.helpers.DateUtil
import app.ui.helpers.DistanceCalculator
import app.ui.helpers.DistanceFormatter
import map.events.MapEventDispatcher
import annotation.Marker
import app.maps.model.GuideItem
import app.maps.model.MapSearchState
import app.maps.model.Setting
import app.maps.model.TextFilter
import app.poi2.PoiBatch
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import app.map4.ColorIds
import resources.DrawableIds
import app.route2.Route
import app.navigation.car.NavigationStepFactory
import app.navigation2.NavigationTemplateBuilder
import time.Clock
import pl.lorletix.vwfs.features.map.androidauto.search.SearchScreen

/**
 * Acts as a Screen, a lifecycle observer and a listener for map movement and idle callbacks,
 * registering itself for all three in init. Most user actions either push another screen onto
 * screenManager or post an event through EventPublisher instead of changing state here.
 */
@SuppressLint("UnsafeOptInUsageError")
class MapScreen(carContext: CarContext, newMapCallbacks: MapEventDispatcher) : Screen(carContext),
    DefaultLifecycleObserver, MapEventDispatcher.MoveStateListener, MapEventDispatcher.IdleListener {

    /**
     * True while the map reports movement. It decides whether the guidance template includes the
     * mode switch button, and is cleared by onMoveStateChanged(false) or onCameraIdle.
     */
    private var mapMoving: Boolean = false
    private val rerouteThreshold: Int
    private val panAction: Action
    private val zoomInAction: Action
    private val zoomOutAction: Action
    private val recenterAction: Action

    /**
     * Starts at Double.MAX_VALUE and is reset to it when navigation is cleared. With MAX_VALUE,
     * the distanceLeft > rerouteThreshold test in the PoiBatch handler passes when no route is
     * active.
     */
    private var distanceLeft: Double
    /**
     * Last GuideItem received while navState was 3. It is used to rebuild guidance after map
     * movement and to add a travel estimate to inform templates.
     */
    private var routeState: GuideItem? = null
    /**
     * The only template the host sees. Every change must be followed by invalidate(), or the host
     * keeps showing the previous one.
     */
    private var currentTemplate: Template
    private var mapCallbacks: MapEventDispatcher
    private var subscriptions: EventBus
    /**
     * Most recent set of candidate routes. It is set only when an incoming RouteGeocodes event
     * adds a route that is not already held, and is cleared on a navigation reset.
     */
    private var routeList: RouteGeocodes? = null

    /**
     * Copy of the last Setting.priority. It is 0 before any Setting event arrives, and the
     * PoiBatch handler treats 0 as the idle state.
     */
    private var navState: Int = 0
    /**
     * Initialised to -1 and set back to -1 whenever a non-inform template replaces an inform
     * template. The PoiBatch handler stores the shown marker's id here.
     */
    private var lastInformMarkerId: Long = -1
    private val stepMapper = NavigationStepFactory(carContext)
    private val navController: NavigationTemplateBuilder

    /**
     * mapCallbacks must be assigned before NavigationTemplateBuilder is created, because the
     * builder receives it. currentTemplate is built here so onGetTemplate has a value before any
     * event arrives.
     */
    init {
        mapCallbacks = newMapCallbacks
        navController = NavigationTemplateBuilder(carContext, screenManager, mapCallbacks)
        // The same threshold is compared with both state.guide.totalDistance and distanceLeft.
        rerouteThreshold = 1000

        // Action.PAN in a map action strip lets the host offer pan mode. The four map actions are
        // built once and reused by both navigation templates.
        panAction = Action.Builder(Action.PAN)
                .setIcon(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.PAN)).build())
                .setFlags(Action.FLAG_IS_PERSISTENT)
                .build()

        zoomInAction = Action.Builder()
                .setIcon(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.ZOOM_IN)).build())
                .setOnClickListener { onZoomIn() }
                .setFlags(Action.FLAG_IS_PERSISTENT)
                .build()

        zoomOutAction = Action.Builder()
                .setIcon(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.ZOOM_OUT)).build())
                .setOnClickListener { onZoomOut() }
                .setFlags(Action.FLAG_IS_PERSISTENT)
                .build()

        recenterAction = Action.Builder()
                .setIcon(CarIcon.Builder(IconCompat.createWithResource(carContext, DrawableIds.RECENTER)).build())
                .setOnClickListener { onRecenter() }
                .setFlags(Action.FLAG_IS_PERSISTENT)
                .build()

        // Listeners and the lifecycle observer are registered on every construction. Nothing in
        // this class removes the move and idle listeners.
        distanceLeft = Double.MAX_VALUE
        mapCallbacks.addMoveListener(this)
        mapCallbacks.addIdleListener(this)
        lifecycle.addObserver(this)
        currentTemplate = buildNavigationTemplate()
        // This is only an empty bus. Actual subscriptions are chained onto it in onStart.
        subscriptions = EventBus()
    }

    private fun openSearch() {
        screenManager.push(SearchScreen(carContext))
    }

    /**
     * Shows a routing template in its loading state with a single "Anuluj" action. That action
     * posts MapCloseEvent rather than changing the template directly.
     */
    private fun showCancelTemplate() {
        val actionStrip: ActionStrip = ActionStrip.Builder()
                .addAction(
                    Action.Builder()
                        .setTitle("Anuluj")
                        .setOnClickListener { this.cancelNavigation() }
                        .setFlags(Action.FLAG_IS_PERSISTENT)
                        .build()
                )
            .build()

        // The same ROUTE_BACKGROUND colour is passed as both the normal and the dark variant, so
        // the background does not change with night mode.
        val color: Int = ColorIds.ROUTE_BACKGROUND
        currentTemplate = NavigationTemplate.Builder()
            .setNavigationInfo(RoutingInfo.Builder().setLoading(true).build())
            .setActionStrip(actionStrip)
            .setBackgroundColor(
                CarColor.createCustom(
                    ContextCompat.getColor(carContext, color),
                    ContextCompat.getColor(carContext, color)
                )
            )
            .build()
        invalidate()
    }

    private fun cancelNavigation() {
        postCancelEvent()
    }

    private fun openRouteDetails() {
        openRoutePreview(true)
    }

    private fun cancelRoutePreview() {
        postCancelEvent()
    }

    private fun startGuidanceFromPreview() {
        postStartEvent()
    }

    private fun onZoomIn() {
        mapCallbacks.mapController?.zoomIn()
    }

    private fun onZoomOut() {
        mapCallbacks.mapController?.zoomOut()
    }

    private fun onRecenter() {
        mapCallbacks.mapController?.recenter()
    }

    /**
     * Default idle template with the map controls plus two buttons: one pushes MapMenuScreen
     * (through openRoutePreviewScreen) and one pushes SearchScreen.
     */
    private fun buildNavigationTemplate(): NavigationTemplate {
        return NavigationTemplate.Builder()
            .setMapActionStrip(
                ActionStrip.Builder()
                    .addAction(this.panAction)
                    .addAction(this.zoomInAction)
                    .addAction(this.zoomOutAction)
                    .addAction(this.recenterAction)
                    .build()
            )
            .setActionStrip(
                ActionStrip.Builder()
                    .addAction(
                        Action.Builder().setIcon(CarIcon.Builder(
                            IconCompat.createWithResource(
                                carContext,
                                DrawableIds.ROUTE
                            )
                        ).build())
                            .setOnClickListener { this.openRoutePreviewScreen() }
                            .setFlags(Action.FLAG_IS_PERSISTENT)
                            .build()
                    )
                    .addAction(
                        Action.Builder()
                            .setIcon(CarIcon.Builder(
                                IconCompat.createWithResource(
                                    carContext,
                                    DrawableIds.SEARCH
                                )
                            ).build())
                            .setTitle("Szukaj")
                            .setOnClickListener { this.openSearchFromTemplate() }
                            .setFlags(Action.FLAG_IS_PERSISTENT)
                            .build())
                    .build())
            .build()
    }

    private fun openRoutePreviewScreen() {
        openSettingsScreen()
    }

    private fun openSearchFromTemplate() {
        openSearch()
    }

    /**
     * Builds a preview row titled with a compact distance. The DurationSpan covers index 0 to 1,
     * the first of the leading spaces, so the host draws the route duration in that position,
     * followed by " · " and the distance.
     */
    private fun buildRouteRow(route: Route): Row {
        val formatted: String =
            "   · " + DistanceFormatter.formatCompactDistance(
                route.distance.toInt()
            )
        val spannableString = SpannableString(formatted)
        // DurationSpan.create expects seconds, so route.duration is treated as a second count
        // here.
        val durationSpan = DurationSpan.create(route.duration.toLong())
        spannableString.setSpan(durationSpan, 0, 1, 0)
        return Row.Builder().setTitle(spannableString).build()
    }

    /**
     * Builds the turn-by-turn template from a GuideItem: current step with remaining distance, an
     * optional next step, and a destination estimate, all mapped by NavigationStepFactory. The
     * action strip adds a switch button first when the map is moving, then route, details and
     * "Zakończ" actions.
     */
    private fun buildRoutingTemplate(guide: GuideItem): NavigationTemplate {
        val actionBuilder = ActionStrip.Builder()
        val switchAction = Action.Builder()
            .setIcon(CarIcon.Builder(
                IconCompat.createWithResource(carContext, DrawableIds.SWITCH).setTint(-0x1)
            ).build())
            .setOnClickListener { this.onSwitchAction() }
            .setFlags(Action.FLAG_IS_PERSISTENT)
            .build()
        // The switch action appears only while mapMoving is true, which onMoveStateChanged and
        // onCameraIdle control.
        if (mapMoving) {
            actionBuilder.addAction(switchAction)
        }
        val iconAction = Action.Builder()
            .setIcon(CarIcon.Builder(
                IconCompat.createWithResource(carContext, DrawableIds.ROUTE)
            ).build())
            .setOnClickListener { this.openNavigationScreen() }
            .setFlags(Action.FLAG_IS_PERSISTENT)
            .build()
        val detailAction = Action.Builder()
            .setIcon(CarIcon.Builder(
                IconCompat.createWithResource(carContext, DrawableIds.DETAILS)
            ).build())
            .setOnClickListener { this.closeRouteScreen() }
            .setFlags(Action.FLAG_IS_PERSISTENT)
            .build()


        // The route icon pushes MapMenuScreen. The details icon pushes NavigationSettingsScreen
        // with showDetails false. "Zakończ" posts MapCloseEvent.
        actionBuilder.addAction(iconAction)
            .addAction(detailAction)
            .addAction(
                Action.Builder()
                    .setTitle("Zakończ")
                    .setOnClickListener { this.onCancelTrip() }
                    .setFlags(Action.FLAG_IS_PERSISTENT)
                    .build()
            )
        // The remaining distance is truncated to Int and passed to DistanceCalculator.roundTo with
        // argument 50 before choosing units.
        val distanceLeftValue: Double =
            DistanceCalculator.roundTo(guide.guide.remainingDistance.toInt(), 50).toDouble()
        val distance: Distance
        // Values under 1000 are shown in metres. Otherwise they are divided by 1000 into
        // kilometres, for example 750.0 gives 750 m and 2350.0 gives 2.35 km.
        if (distanceLeftValue < 1000.0) {
            distance = Distance.create(
                distanceLeftValue, Distance.UNIT_METERS)
        } else {
            distance = Distance.create(distanceLeftValue / 1000,
                Distance.UNIT_KILOMETERS)
        }

        var routingInfoBuilder: RoutingInfo.Builder? =
            RoutingInfo.Builder().setCurrentStep(
                stepMapper.createNavigationStep(guide), distance)


        // createLaterStep may return null, and in that case no next step is set.
        val nextStep: Step? = stepMapper.createLaterStep(guide)
        if (nextStep != null) {
                routingInfoBuilder = routingInfoBuilder!!.setNextStep(nextStep)
        }

        // The ROUTE_TEXT colour resource fills both colour slots of the background.
        val navColor: Int = carContext.getResources().getColor(ColorIds.ROUTE_TEXT)
        return NavigationTemplate.Builder()
            .setActionStrip(actionBuilder.build())
            .setMapActionStrip(
                ActionStrip.Builder()
                    .addAction(this.panAction)
                    .addAction(this.zoomInAction)
                    .addAction(this.zoomOutAction)
                    .addAction(this.recenterAction)
                    .build()
            )
            .setNavigationInfo(routingInfoBuilder!!.build())
            .setDestinationTravelEstimate(stepMapper.createRouteEstimate(guide))
            .setBackgroundColor(CarColor.createCustom(navColor, navColor))
            .build()
    }

    private fun onSwitchAction() {
        mapCallbacks.mapController?.toggleNavigationMode()
    }

    private fun openNavigationScreen() {
        openSettingsScreen()
    }

    private fun closeRouteScreen() {
        openRoutePreview(false)
    }

    private fun onCancelTrip() {
        postCancelEvent()
    }

    /**
     * Rebuilds guidance only when the total distance is below rerouteThreshold or the controller
     * is not showing an inform message. This keeps an inform template on screen during longer
     * routes. For example, totalDistance 5000 while informing leaves the template unchanged.
     */
    private fun updateNavigation(state: GuideItem) {
        val shouldUpdateState: Boolean =
            state.guide.totalDistance < this.rerouteThreshold || !navController.isInforming()
        if (shouldUpdateState) {
            val routingTemplate = buildRoutingTemplate(state)
            this.currentTemplate = routingTemplate
            this.invalidate()
            lastInformMarkerId = -1
            // When the total distance reaches exactly 0.0, a MapCloseEvent is posted after the
            // guidance template is shown.
            if (state.guide.totalDistance == 0.0) {
                this.currentTemplate = routingTemplate
                this.invalidate()
                lastInformMarkerId = -1
                postCancelEvent()
            }
        }
    }

    private fun postCancelEvent() {
        EventPublisher.postEvent(
            MapCloseEvent()
        )
    }

    /**
     * Public accessors let other code read or seed the distance and route state that this screen's
     * handlers also write.
     */
    fun getDistanceLeft(): Double {
        return distanceLeft
    }

    fun getRouteState(): GuideItem? {
        return routeState
    }


    private fun openSettingsScreen() {
        screenManager.push(MapMenuScreen(carContext))
    }

    /**
     * Pushes NavigationSettingsScreen. The details button in the route preview passes true, and
     * the details button in guidance passes false.
     */
    private fun openRoutePreview(showDetails: Boolean) {
        screenManager.push(
            NavigationSettingsScreen(carContext, showDetails))
    }


    /**
     * Only acts during guidance (navState 3) with a known route state. This is how a change to
     * mapMoving shows or hides the switch button.
     */
    private fun refreshOnRouteState() {
        if (this.navState == 3 ) {
            val currentRoute = routeState
            if (currentRoute != null) {
                this.updateNavigation(currentRoute)
            }
        }
    }

    private fun postStartEvent() {
        EventPublisher.postEvent(
            OpenNavigateEvent())
    }

    /**
     * Posts a TimeValue carrying the chosen route's id. It requires routeList to be non-null and
     * the index to be within its routes, or it throws.
     */
    private fun selectRoute(index: Int) {
        val routeId: Long = routeList!!.routes.get(index).routeId
        EventPublisher.postEvent(TimeValue(routeId))
    }

    /**
     * Takes the first geocode from the sticky MapSearchState and re-posts it as a sticky
     * GeocodeState. If there is no state or the list is empty, nothing is posted.
     */
    private fun onGeocodeAvailable() {
        val mapState: MapSearchState? =
            EventPublisher.getSticky(
                MapSearchState::class.java)
        val destination =
            mapState?.geocodes?.firstOrNull()
        if (destination != null) {
            val origin = GeocodeState()
            origin.geocodes = listOf(destination)
            EventPublisher.postStickyEvent(origin, false)
        }
    }


    /**
     * A single route is selected automatically before the list is shown. With more routes,
     * selection happens through onRouteSelected when the user picks a row.
     */
    private fun renderRouteList(data: RouteGeocodes) {
        if (data.routes.size == 1) {
            selectRoute(0)
        }
        val rows: MutableList<Row> = ArrayList()
        for (r in data.routes) {
            rows.add(buildRouteRow(r))
        }

        var itemListBuilder = ItemList.Builder()
        itemListBuilder.setOnSelectedListener { index -> onRouteSelected(index) }
        for (r in rows) {
            itemListBuilder = itemListBuilder.addItem(r)
        }

        val actionStrip: ActionStrip = ActionStrip.Builder()
                .addAction(
                    Action.Builder()
                        .setIcon(CarIcon.Builder(
                            IconCompat.createWithResource(carContext, DrawableIds.DETAILS)
                        ).build())
                        .setOnClickListener { this.openRouteDetails() }
                        .setFlags(Action.FLAG_IS_PERSISTENT)
                        .build())

                .addAction(
                    Action.Builder()
                        .setTitle("Zakończ")
                        .setOnClickListener { this.cancelRoutePreview() }
                        .setFlags(Action.FLAG_IS_PERSISTENT)
                        .build()
                )
            .build()

        // The "Nawiguj" action posts OpenNavigateEvent, and "Zakończ" posts MapCloseEvent. Neither
        // changes the template here; later Setting events do that.
        currentTemplate = RoutePreviewNavigationTemplate.Builder()
                .setItemList(itemListBuilder.build())
                .setNavigateAction(
                    Action.Builder()
                        .setTitle("Nawiguj")
                        .setOnClickListener { this.startGuidanceFromPreview() }
                        .setFlags(Action.FLAG_IS_PERSISTENT)
                        .build()
                )
                .setTitle("Trasy")
                .setActionStrip(actionStrip)
                .setHeaderAction(Action.APP_ICON)
            .build()
        invalidate()
    }

    private fun onRouteSelected(index: Int) {
        selectRoute(index)
    }

    fun setDistanceLeft(distanceLeft: Double) {
        this.distanceLeft = distanceLeft
    }

    fun setRouteState(route: GuideItem?) {
        this.routeState = route
    }

    /**
     * Chooses night mode from the current hour via DateUtil.isNightHour. It also sets
     * AppStateManager monitoring to match: true at night, false otherwise.
     */
    fun applyThemeStyle() {
        val isNightTime = DateUtil.isNightHour(
            Clock.currentTime())
        if (isNightTime) {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_YES)
            AppStateManager.getInstance().setMonitoring(true)
        } else {
            AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO)
            AppStateManager.getInstance().setMonitoring(false)
        }
    }

    /**
     * Refreshes only on a real change, so repeated reports of the same state do not rebuild the
     * template.
     */
    override fun onMoveStateChanged(moving: Boolean) {
        if (moving != mapMoving) {
            mapMoving = moving
            refreshOnRouteState()
        }
    }

    /**
     * Idle also clears the moving flag. This removes the switch button even if no
     * onMoveStateChanged(false) arrived.
     */
    override fun onCameraIdle() {
        if (mapMoving) {
            mapMoving = false
            refreshOnRouteState()
        }
    }

    /**
     * The theme is applied on start only when APP_STYLE is "Auto". Each subscribe call returns the
     * bus, which is stored back so onStop can dispose the whole chain.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        if (AppPreferences.getString(
                PrefKey.APP_STYLE) == "Auto") {
            applyThemeStyle()
        }
        subscriptions = subscriptions.subscribe(
            Setting::class.java,
            false) { options: Setting ->
            val state: Int = options.priority
            // navState is written after the branch runs, so code inside the branch still sees the
            // previous state.
            if (state == 1) {
                showCancelTemplate()
            } else if (state == 2) {
                // Re-shows routes already held when entering preview, because the RouteGeocodes
                // handler only renders while navState is already 2.
                if (routeList != null) {
                    renderRouteList(routeList!!)
                }
                // Compares the toll and ferry preferences with copies saved at the last preview
                // and stores the current values. A change in either triggers onGeocodeAvailable.
                // For example, toll false then true triggers it, while unchanged values do not.
                val newToll: Boolean = AppPreferences.getBoolean(PrefKey.NAVI_TOLL)
                val newFerry: Boolean =
                    AppPreferences.getBoolean(PrefKey.NAVI_FERRY)
                val previousToll: Boolean =
                    AppPreferences.getBoolean(
                        PrefKey.ANDROID_AUTO_PREVIOUS_NAVI_TOLL)
                val previousFerry: Boolean =
                    AppPreferences.getBoolean(
                        PrefKey.ANDROID_AUTO_PREVIOUS_NAVI_FERRY)
                AppPreferences.putBoolean(
                    PrefKey.ANDROID_AUTO_PREVIOUS_NAVI_TOLL,
                    newToll)
                AppPreferences.putBoolean(
                        PrefKey.ANDROID_AUTO_PREVIOUS_NAVI_FERRY,
                        newFerry)
                val ferryStateChanged: Boolean = previousFerry != newFerry
                if (ferryStateChanged || newToll != previousToll) {
                    onGeocodeAvailable()
                }
            } else if (state == 5) {
                showCancelTemplate()
            } else if (options.priority != 3) {
                routeList = null
                setRouteState(null)
                setDistanceLeft(Double.MAX_VALUE)
                currentTemplate = buildNavigationTemplate()
                invalidate()
            }
            navState = options.priority
        }.subscribe(
            GuideItem::class.java,
            false
        ) { state: GuideItem ->
            if (navState == 3) {
                // GuideItem events are ignored unless guidance is active. The route's
                // totalDistance becomes distanceLeft, which the PoiBatch handler later checks.
                setRouteState(state)
                setDistanceLeft(state.guide.totalDistance)
                updateNavigation(state)
            }
        }.subscribe(
                RouteGeocodes::class.java,
                false
            ) { newSet: RouteGeocodes ->
                val currentRoutes: RouteGeocodes? = routeList
                // Unchanged when the held routes already contain every incoming route. For
                // example, held [A, B] and incoming [A] is ignored, incoming [A, C] replaces the
                // list, and any set replaces a null list.
                val hasNoNewRoutes: Boolean = currentRoutes?.routes?.containsAll(newSet.routes) == true
                if (!hasNoNewRoutes) {
                    routeList = newSet
                    if (navState == 2) {
                        renderRouteList(routeList!!)
                    }
                }
            }
            .subscribe(
                PoiBatch::class.java,
                false
            ) { data: PoiBatch ->
                val messageBuilder =
                    navController.buildInformTemplate(data)
                if (messageBuilder != null && routeState != null) {
                    messageBuilder.setDestinationTravelEstimate(stepMapper.createRouteEstimate(routeState!!))
                }
                // An inform template is shown only if the controller is informing and built one,
                // navState is 3 or 0, and either the remaining distance exceeds the threshold or
                // the controller is active.
                if (navController.isInforming() && messageBuilder != null && (navState == 3 || navState == 0) && (distanceLeft > rerouteThreshold || navController.isActive())) {
                    currentTemplate = messageBuilder.build()
                    invalidate()
                    val informMarker: Marker? =
                        navController.informStatus
                    if (informMarker != null) {
                        if (lastInformMarkerId != informMarker.markerId) {
                            lastInformMarkerId = informMarker.markerId
                        }
                    }
                }
                // While idle and not informing, shows the controller's navigation template for
                // this batch, falling back to the default template when it returns null.
                if (this.navState == 0 && !navController.isInforming()) {
                    val template = navController.buildNavigationTemplate(
                        data)
                    if (template != null) {
                        currentTemplate = template
                    } else {
                        currentTemplate = this.buildNavigationTemplate()
                    }
                    this.invalidate()
                    this.lastInformMarkerId = -1
                }
            }.subscribe(
                TextFilter::class.java,
                false
            ) { data: TextFilter ->
                CarToast.makeText(
                    carContext, data.text!!,
                    CarToast.LENGTH_LONG
                ).show()
                // Removing the sticky TextFilter after showing the toast keeps a later subscriber
                // from showing the same text again. A null text throws here.
                EventPublisher.removeSticky(
                    TextFilter::class.java)
            }
    }

    /**
     * Subscriptions live only between onStart and onStop, so no bus events change the template
     * while the screen is stopped.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        subscriptions.dispose()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Returns whatever template the handlers built last. The host calls this again after each
     * invalidate().
     */
    override fun onGetTemplate(): Template {
     return   currentTemplate
    }
}
