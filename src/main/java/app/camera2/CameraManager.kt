package app.camera2

import android.annotation.SuppressLint
import android.location.Location
import android.os.Bundle
import android.os.Handler
import app.init.task.DependentInitTask
import app.location.LocationPoi
import app.logger.AppLogger
import app.maps.model.Setting
import app.geocode.model.GeocodeQuery
import app.poi7.cameraPositionToLocation
import app.prefs2.AppPreferences
import app.prefs2.PrefKey
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import eventbus.EventBus
import cameramodes.NavigationHandler
import cameramodes.NoGpsHandler
import cameramodes.NoneHandler
import cameramodes.OverviewHandler
import cameramodes.StateHandler
import cameramodes.TrackingHandler
import cameramodes.UnknownHandler
import location3.LastLocationProvider
import map.events.MapUiController
import navigation.map.MapHost
import navigation.map.NavigationMapController
import navigation.map.NavigationMapController.MapMode
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation

/**
 * Drives the map camera by keeping exactly one StateHandler attached for the current CameraState.
 * It feeds bus events for LocationPoi, Setting and GeocodeQuery into the location view and the
 * CameraMover, and reacts to gestures and animation callbacks. initialize() must run before
 * setState has any effect, and dispose() undoes what initialize() registered.
 */
class CameraManager(
        private val map: MapboxMap,
        val mapboxController: MapHost,
        private val mapView: MapView,
        val cameraMover: CameraMover,
        private val mapCameraCallbacks: MapUiController,
        private val isAndroidAuto: Boolean,
        private val useAltController: Boolean
) : MapView.OnDidFinishLoadingStyleListener, MapboxMap.OnCameraMoveListener, CameraMover.AnimationListener {

    /**
     * Set by fitBounds so that fitLastBounds can show the same overview again.
     */
    private var lastBounds: LatLngBounds? = null
    /**
     * Last location that passed the 500 ms throttle; it is also the origin point for
     * onRouteUpdate.
     */
    private var lastLocation: Location? = null
    /**
     * Makes fitBounds store the zoom in preferences only once per overview; setState to NAVIGATION
     * or TRACKING clears it.
     */
    private var zoomLogged: Boolean = false
    /**
     * Set by restoreInstanceState; while set, applyInitialCamera and the style-loaded callback
     * ease the camera to restoredPosition.
     */
    private var pendingRestore = false
    /**
     * Lifecycle guard: initialize returns early when true, while dispose and setState do nothing
     * when false.
     */
    private var started: Boolean = false
    /**
     * Ensures the delayed restore after a style load runs at most once per instance.
     */
    private var resumeDone: Boolean = false
    /**
     * Set by onAnimationCancel; handleMapInteraction(true) keeps the current padding only while
     * this is set.
     */
    private var pendingReset: Boolean = false
    private var currentState: CameraState? = null
    /**
     * Kept in step with currentState by setState and applyInitialCamera; it is detached before it
     * is replaced.
     */
    private var currentHandler: StateHandler? = null

    /**
     * Provider of location information associated with this controller
     */
    var cameraController: LocationView
        private set

    private var restoredPosition: CameraPosition? = null

    private var lastState: CameraState? = null
    /**
     * Captured by dispose; on the next initialize it is used when there is no saved-state restore.
     */
    private var stopPosition: CameraPosition? = null

    /**
     * One handler per state, each built with this manager; setState swaps them by detaching the
     * old one and attaching the new one.
     */
    private val stateHandlers: Map<CameraState, StateHandler> = mapOf<CameraState, StateHandler>(
            CameraState.NONE to NoneHandler(this),
            CameraState.TRACKING to TrackingHandler(this),
            CameraState.NAVIGATION to NavigationHandler(this),
            CameraState.OVERVIEW to OverviewHandler(this),
            CameraState.NO_GPS to NoGpsHandler(this),
            CameraState.UNKNOWN to UnknownHandler(this)
    )

    /**
     * Handler for all timed interactions
     */
    private val handler: Handler = Handler()

    /**
     * Disabled for overview and explicit centering, enabled for tracking and navigation, and fed
     * every accepted location and every interaction.
     */
    private val cameraTimers: IdleMapAutoCenter = IdleMapAutoCenter(this)
    /**
     * Assigned in init according to Android Auto or the map mode.
     */
    private val paddingController: MapPaddingManager

    /**
     * The bus is created on first access, which happens in initialize or dispose.
     */
    private val settingsLazy: Lazy<EventBus> = lazy { EventBus() }
    private var useAlternate = false

    private val settings: EventBus
        get() = settingsLazy.value

    /**
     * Whether the previous Setting had priority 3; used to detect entering navigation.
     */
    private var wasNavigating = false
    /**
     * True for priority 3 or 2.
     */
    private var navigating = false

    private val log = DependentInitTask("CameraManager", "yeti-log.txt")

    /**
     * Evaluated once, on first use, from the controller type.
     */
    private val styleCheckLazy: Lazy<Boolean> = lazy {
        mapboxController.type != MapMode.DRIVE_STYLE && mapboxController.type != MapMode.POLYGON
    }

    private val isStyleSupported: Boolean
        get() = styleCheckLazy.value

    /**
     * Accepts the first fix, then only fixes more than 500 ms newer than the last accepted one.
     * Example: last at 10000 gives 10400 rejected (400 is not > 500) and 10600 accepted. Fixes
     * with equal or older timestamps are rejected.
     */
    private fun isLocationUpdateDue(location: Location): Boolean {
        return lastLocation?.let {
            location.time - it.time > 500
        } ?: true
    }

    /**
     * An accepted fix goes to the view, then to idle auto-center, then to the mover. lastLocation
     * changes only on acceptance, so the throttle is measured from the last accepted fix.
     */
    private fun onLocationChanged(location: Location) {
        AppLogger.logDebug("CameraManager - locationChanged - isAndroidAuto: $isAndroidAuto")
        if (isLocationUpdateDue(location)) {
            cameraController.onLocationChanged(location)
            cameraTimers.autoCenterIfIdle(location)
            cameraMover.onLocationUpdate(location)
            lastLocation = location
        }
    }


    /**
     * Does nothing with empty results or no accepted location yet. Otherwise it animates to zoom
     * 10.5 at the point that destinationPoint returns for 180.0 and 3000.0 from the last location.
     */
    private fun onRouteUpdate(query: GeocodeQuery) {
        if (!query.results.isEmpty() && lastLocation != null) {
            // A local copy taken after the null check, so the !! below refers to the checked
            // value.
            val lastLocation = lastLocation
            val simpleLocation = YanosikLocation(lastLocation!!)
            val target: ISimpleLocation = simpleLocation.destinationPoint(180.0, 3000.0)
            val targetLatLng = LatLng(target.latitude, target.longitude)
            val cameraUpdate = CameraUpdateFactory.newLatLngZoom(targetLatLng, 10.5)
            map.animateCamera(cameraUpdate)
        }
    }

    /**
     * Priority of the previous Setting event, or null before the first one.
     */
    private var lastNaviEvent: Int? = null

    /**
     * Runs on the handler's queue. Priority 4 after any other priority resets zoom with
     * setZoom(-1.0). Entering priority 3 centers the camera, either at once or 4000 ms later when
     * the previous event was 4. Examples: 1 then 3 centers at once; 4 then 3 centers after the
     * delay; 3 then 3 does nothing.
     */
    private fun onNaviEvent(event: Setting) {
        handler.post {
            if (event.priority == 4) {
                val prevEvent = lastNaviEvent
                if (prevEvent == null || prevEvent != 4) {
                    this.cameraController.setZoom(-1.0)
                }
            }
            cameraController.setLocationMode(event.priority)

            val isNavigating = event.priority == 3
            log.info("new NaviNavigatingState - " + isNavigating + " prev: " + wasNavigating)
            if (wasNavigating != isNavigating && isNavigating) {
                val prevEvent = lastNaviEvent
                if (prevEvent == null || prevEvent != 4) {
                    this.centerCamera()
                } else {
                    handler.postDelayed({ centerCamera() }, 4000)
                }
            }
            wasNavigating = isNavigating
            navigating = arrayOf(3, 2).contains(event.priority)
            lastNaviEvent = event.priority
        }
    }

    /**
     * Rebuilds the camera from restoredPosition and eases there over 300 ms. restoredPosition is
     * non-null whenever pendingRestore is true.
     */
    private fun restoreSavedCamera() {
        val target = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                        .bearing(restoredPosition!!.bearing)
                        .zoom(restoredPosition!!.zoom)
                        .target(restoredPosition!!.target)
                        .tilt(restoredPosition!!.tilt)
                        .build()
        )
        map.easeCamera(target, 300, false)
    }

    /**
     * Same as restoreSavedCamera but uses the position captured by dispose.
     */
    private fun restoreStopCamera() {
        val target = CameraUpdateFactory.newCameraPosition(
                CameraPosition.Builder()
                        .bearing(stopPosition!!.bearing)
                        .zoom(stopPosition!!.zoom)
                        .target(stopPosition!!.target)
                        .tilt(stopPosition!!.tilt)
                        .build()
        )
        map.easeCamera(target, 300, false)
    }

    /**
     * Called from initialize before started becomes true, so it attaches the NONE handler
     * directly, because setState would do nothing. Priority is saved state, then the stop
     * position, then the best known location at zoom 14. With no location the camera is left where
     * it is.
     */
    @SuppressLint("MissingPermission")
    private fun applyInitialCamera() {
        currentState = CameraState.NONE
        currentHandler = stateHandlers[CameraState.NONE]
        currentHandler!!.attach(map, mapboxController.getMapView())
        if (pendingRestore) {
            restoreSavedCamera()
        } else if (stopPosition != null) {
            restoreStopCamera()
        } else {
            val location = LastLocationProvider.instance.getBestLocation() ?: return
            val target = CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 14.0)
            map.moveCamera(target)
        }
    }

    /**
     * While tracking, saveInstanceState stores nothing, onAnimationEnd keeps padding and
     * centerCamera does nothing.
     */
    val isCameraBusy: Boolean
        get() = cameraController.isTracking

    /**
     * Does nothing when shouldCenter is false. Timers are disabled so that idle auto-center cannot
     * pull the camera back; the tilt is released and the intro animation runs on a later mapView
     * post.
     */
    fun centerOn(shouldCenter: Boolean, coordinates: ILocation) {
        if (shouldCenter) {
            cameraTimers.disable()
            mapView.post {
                applyFollowLater(false)
                cameraMover.startIntroAnimation(coordinates)
            }
        }
    }

    fun centerOnPoint(coordinates: ISimpleLocation) {
        cameraTimers.disable()
        mapView.post {
            applyFollowLater(false)
            cameraMover.centerOn(coordinates)
        }
    }

    /**
     * Drops to NONE as if the user had touched the map, then calls centerCamera after 100 ms,
     * which still checks its own conditions.
     */
    fun recenterSoon() {
        handleMapInteraction(false)
        handler.postDelayed({
            centerCamera()
        }, 100)
    }

    /**
     * Padding is released unless keepPadding and pendingReset are both true; for example,
     * keepPadding=false always releases it. Timers, stable fixes and callbacks are notified in
     * every state, but NO_GPS is kept, and every other state switches to NONE.
     */
    fun handleMapInteraction(keepPadding: Boolean) {
        if (!keepPadding || !pendingReset) {
            paddingController.release()
            pendingReset = false
        }

        this.cameraTimers.onCameraChange()
        cameraMover.resetStableFixes()

        mapCameraCallbacks.onCameraStopped()

        // In effect this always copies currentState into lastState.
        if (lastState == null || lastState != currentState) {
            lastState = currentState
        }

        if (currentState === CameraState.NO_GPS) {
            return
        }

        AppLogger.logDebug("CameraManager onMapInteraction: zoom ${map.cameraPosition.zoom}")
        setState(CameraState.NONE)
        cameraController.onResume()
    }

    fun setMapGesturesEnabled(enabled: Boolean) {
        cameraController.setTrackingEnabled(enabled)
    }

    /**
     * A null bundle or a missing "camera_restore" entry leaves pendingRestore unchanged.
     */
    fun restoreInstanceState(bundle: Bundle?) {
        if (bundle == null) {
            return
        }
        val restoredPosition = bundle.getParcelable<CameraPosition>("camera_restore")
        if (restoredPosition != null) {
            AppLogger.logDebug("CameraManager onRestoreInstance: postiton Not null")
            this.pendingRestore = true
            this.restoredPosition = restoredPosition
        } else {
            AppLogger.logDebug("CameraManager onRestoreInstance: postiton null")
        }
    }

    /**
     * Stores nothing while the camera is tracking, so a tracked position is not restored later.
     */
    fun saveInstanceState(outState: Bundle) {
        if (!this.isCameraBusy) {
            AppLogger.logDebug("CameraManager onSaveInstance: ")
            outState.putParcelable("camera_restore", map.cameraPosition)
        }
    }

    fun onStart() {
        cameraController.zoomIn()
        cameraMover.resetStableFixes()
    }

    fun onStop() {
        cameraController.zoomOut()
        cameraMover.resetStableFixes()
    }

    fun fitLastBounds() {
        lastBounds?.let { fitBounds(it) }
    }

    /**
     * maxZoom defaults to 0.0 and is passed to the mover unchanged. The interaction is handled
     * both now and inside the post. The zoom from before the overview is stored only on the first
     * call after tracking or navigation.
     */
    fun fitBounds(bounds: LatLngBounds, maxZoom: Double = 0.0) {
        lastBounds = bounds
        this.handleMapInteraction(false)
        this.mapView.post {
            log.debug("overview Navi camera")
            this@CameraManager.handleMapInteraction(false)

            if (!zoomLogged) {
                AppPreferences.putFloat(PrefKey.MAP_ZOOM, map.cameraPosition.zoom.toFloat())
                zoomLogged = true
            }

            this.setState(CameraState.OVERVIEW)
            this.cameraMover.showOverview(bounds, maxZoom, isAndroidAuto)
            this.mapCameraCallbacks.onMapCleared()
        }
    }

    fun showBounds(bounds: LatLngBounds) {
        this.handleMapInteraction(false)
        cameraMover.showBounds(bounds)
    }

    /**
     * The same padding goes to both the padding manager and the mover so that their framing
     * agrees.
     */
    fun providePadding(top: Int, bottom: Int, left: Int, right: Int) {
        this.log.debug("providePadding left - " + left)
        paddingController.setPadding(top, bottom, left, right)
        cameraMover.setPadding(top, bottom, left, right)
    }

    /**
     * Forwards every camera move, whether from a gesture or an animation, to the view and to the
     * UI callbacks.
     */
    override fun onCameraMove() {
        cameraController.onCameraChanged(this.map.cameraPosition)
        mapCameraCallbacks.onCameraPositionChanged(cameraPositionToLocation(this.map.cameraPosition))
    }

    /**
     * Only acts in states other than null, NO_GPS, TRACKING and NAVIGATION. It switches to
     * NAVIGATION if the last Setting had priority 3, otherwise to TRACKING. It then sets
     * pendingReset so that the next handleMapInteraction(true) keeps the padding, and pauses the
     * view.
     */
    @SuppressLint("MissingPermission")
    override fun onAnimationCancel() {
        if (this.currentState != null && currentState !== CameraState.NO_GPS) {
            if (currentState !== CameraState.TRACKING && currentState !== CameraState.NAVIGATION) {
                val state = if (!wasNavigating) CameraState.TRACKING else CameraState.NAVIGATION
                setState(state)
                pendingReset = true
                cameraController.onPause()
                mapCameraCallbacks.onRouteStarted()
            }
        }
    }

    override fun onAnimationEnd() {
        if (!isCameraBusy) {
            paddingController.release()
        }
    }

    /**
     * Only acts when auto tilt is enabled; tilt and sheet state are applied together on a later
     * mapView post.
     */
    fun applyFollowLater(expanded: Boolean) {
        mapView.post {
            if (this.cameraMover.isAutoTiltEnabled) {
                this.cameraMover.setTiltAnimated(expanded)
                this.mapCameraCallbacks.setSheetExpanded(expanded)
            }
        }
    }

    /**
     * Does nothing unless started. It removes the listeners and subscriptions added by initialize
     * and clears pending handler posts. The zoom is saved except in OVERVIEW, where the zoom
     * stored by fitBounds before the overview is kept.
     */
    fun dispose() {
        if (!started) {
            return
        }

        stopPosition = map.cameraPosition
        this.cameraMover.stopAnimations()
        this.settings.unsubscribeAll()
        this.mapboxController.getMapView().removeOnDidFinishLoadingStyleListener(this)
        currentHandler!!.detach()
        this.handler.removeCallbacksAndMessages(null)
        this.map.removeOnCameraMoveStartedListener(this.zoomStartedListener)
        this.map.removeOnCameraMoveListener(this)
        this.cameraController.uninitialize()
        this.started = false

        if (CameraState.OVERVIEW != currentState) {
            AppPreferences.putFloat(PrefKey.MAP_ZOOM, stopPosition!!.zoom.toFloat())
        }
    }

    /**
     * One second after the first style load, eases to the saved position if one is pending; later
     * style loads do nothing because resumeDone is set.
     */
    override fun onDidFinishLoadingStyle() {
        handler.postDelayed({
            if (!this@CameraManager.resumeDone) {
                this@CameraManager.resumeDone = true
                if (this@CameraManager.pendingRestore) {
                    this@CameraManager.restoreSavedCamera()
                }
            }
        }, 1000)
    }

    /**
     * Only reason 1 is treated as an interaction; programmatic moves do not drop the state to
     * NONE.
     */
    private val zoomListener = { reason: Int ->
        when (reason) {
            // Reason 1: the camera movement was started by a user gesture
            1 -> handleMapInteraction(false)
        }
        Unit
    }

    /**
     * Kept in a field so that dispose can remove the same instance it registered.
     */
    private val zoomStartedListener = MapboxMap.OnCameraMoveStartedListener { reason -> zoomListener(reason) }


    /**
     * Skipped during a programmatic move, in OVERVIEW, or while tracking, and when no best
     * location exists. This manager is passed as the animation listener, so cancel and end come
     * back to onAnimationCancel and onAnimationEnd.
     */
    @SuppressLint("MissingPermission")
    fun centerCamera() {
        AppLogger.logDebug("CameraManager centerCamera: ")
        if (!cameraMover.isProgrammaticMove && currentState != CameraState.OVERVIEW && !isCameraBusy) {
            LastLocationProvider.instance.getBestLocation()?.toLocation()?.let {
                this.paddingController.reset()
                cameraMover.animateToLocation(it, this)
            }

        }
    }

    /**
     * Used to change current camera mode to a new one
     *
     * @param state desired mode
     */
    fun setState(state: CameraState) {
        // Before initialize this does nothing. Timers are enabled or disabled even when the state
        // is unchanged; for example, TRACKING to TRACKING re-enables the timers and clears
        // zoomLogged but keeps the same handler.
        if (!started) return
        if (state == CameraState.OVERVIEW) {
            cameraTimers.disable()
        }
        if (state == CameraState.NAVIGATION || state == CameraState.TRACKING) {
            zoomLogged = false
            cameraTimers.enable()
        }
        if (state != currentState) {
            currentState = state
            currentHandler!!.detach()
            currentHandler = stateHandlers[state]
            currentHandler!!.attach(map, mapboxController.getMapView())
        }
    }

    enum class CameraState {
        TRACKING,
        NAVIGATION,
        OVERVIEW,
        NONE,
        UNKNOWN,
        NO_GPS
    }

    /**
     * Initializes location controller on start
     */
    @SuppressLint("MissingPermission")
    fun initialize() {
        // Android Auto keeps the view chosen in init. Otherwise the view is made a
        // BearingLocationController when useAlternate is false, and a LocationSourceController
        // when it is true and the current view is a BearingLocationController.
        if (this.started) return
        if (!this.isAndroidAuto) {
            if (!this.useAlternate) {
                if (this.cameraController !is BearingLocationController) {
                    this.cameraController =
                            BearingLocationController(this.mapView, this.map, this.cameraMover, this.isStyleSupported, this.useAltController)
                }
            } else if (this.cameraController is BearingLocationController) {
                this.cameraController =
                        LocationSourceController(this.mapView, this.map, this.cameraMover, this.isStyleSupported, this.useAltController)
            }
        }
        // Tracking starts enabled only when the sheet is expanded.
        val isExpanded = this.mapCameraCallbacks.isSheetExpanded()
        this.cameraController.initialize()
        this.cameraController.setTrackingEnabled(isExpanded)
        this.cameraMover.refreshSettings()
        this.mapboxController.getMapView().addOnDidFinishLoadingStyleListener(this)
        this.map.addOnCameraMoveStartedListener(this.zoomStartedListener)
        // Runs before started is set, which is why it attaches the handler itself.
        applyInitialCamera()
        this.map.addOnCameraMoveListener(this)
        // Bus events drive location, navigation-priority and route-query handling until dispose
        // calls unsubscribeAll.
        this.settings
                .subscribe(LocationPoi::class.java, false) { event -> onLocationChanged(event.location.toLocation()) }
                .subscribe(Setting::class.java, false) { event -> onNaviEvent(event) }
                .subscribe(GeocodeQuery::class.java, false) { query -> onRouteUpdate(query) }
        this.started = true
    }

    /**
     * Chooses padding and view by mode: Android Auto uses its own padding with a layer view, NAVI
     * uses navigation padding, and every other mode uses immediate padding; both non-Auto cases
     * use a BearingLocationController.
     */
    init {
        val locationView: LocationView
        if (isAndroidAuto) {
            paddingController = AndroidAutoMapPadding(map, this.mapView.context)
            locationView = LayerLocationView(map, this.mapView.context, this.cameraMover, this.paddingController);
        } else if (this.mapboxController.type == NavigationMapController.MapMode.NAVI) {
            paddingController = NaviMapPadding(map, this.mapView.context)
            locationView = BearingLocationController(this.mapView, this.map, this.cameraMover, this.isStyleSupported, this.useAltController);
        } else {
            paddingController = ImmediateMapPadding(map, this.mapView.context)
            locationView = BearingLocationController(this.mapView, this.map, this.cameraMover, this.isStyleSupported, this.useAltController);
        }
        this.cameraController = locationView
    }
}
