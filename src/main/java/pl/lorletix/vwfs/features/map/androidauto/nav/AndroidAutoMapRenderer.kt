/*
 * Draws a Mapbox map onto the Android Auto surface and connects it to a NavigationMapController.
 * The car host drives setup through surfaceCallback. When a surface arrives, work is posted to a
 * main-thread handler that builds the SurfaceRenderer and SurfaceMapView. When the map is ready,
 * the presenter is created. Visible-area changes recompute the padding and may schedule startNavi,
 * based on the last auto-state priority received from the event bus. The MapControl and
 * NavigationMapListener overrides forward either to the presenter, doing nothing while it is null,
 * or to the MapEventDispatcher. Surface loss cancels all pending handler work and releases the
 * map.
 */
package pl.lorletix.vwfs.features.map.androidauto.nav

import android.annotation.SuppressLint
import android.content.res.Resources
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Surface
import androidx.car.app.CarContext
import androidx.car.app.SurfaceCallback
import androidx.car.app.SurfaceContainer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import map.events.MapEventDispatcher
import mapcontrol.MapControl
import navigation.NavigationMapListener
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.maps.SurfaceMapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import eventbus.EventBus
import app.maps.model.Setting as AutoStateEvent
import app.init.task.DependentInitTask
import app.logger.AppLogger
import mapview.SurfaceRenderer
import navigation.map.NavigationMapController
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import map.RoutePoint
import app.logging.CrashReporter
import app.ui.helpers.dpToPxInt

class AndroidAutoMapRenderer(mCarContext: CarContext, lifecycle: Lifecycle,
                             newMapCallbacks: MapEventDispatcher) : NavigationMapListener, MapControl, DefaultLifecycleObserver {

    private val carContext = mCarContext
    private val mapCallbacks = newMapCallbacks

    /**
     * Set inside the posted surface setup. They stay 0 until that has run, and updatePadding reads
     * them.
     */
    var height = 0
    var width = 0

    /**
     * Written under the renderer's monitor by the surface callbacks. visibleArea stays null until
     * the host first reports an area.
     */
    var visibleArea: Rect? = null
    var stableArea: Rect? = null

    var surface: Surface? = null
    var mapboxMap: MapboxMap? = null
    var presenter: NavigationMapController? = null
    private var mapView: SurfaceMapView? = null
    private var surfaceRenderer: SurfaceRenderer? = null

    /**
     * Last priority taken from an AutoStateEvent. A value of 3 stops navigation at once, and a
     * value of 2 lets scheduleRedraw start it later.
     */
    private var autoStatePriority = 0



    private val logger = DependentInitTask("SurfaceRenderer", "yeti-log.txt")
    private val mainLooper = Looper.getMainLooper()
    /**
     * Every deferred step is queued here: map setup, the resume 200 ms later, the padding update
     * and startNavi. Because of this, a single removeCallbacksAndMessages(null) cancels all of
     * them.
     */
    private val mainHandler: Handler = Handler(mainLooper)

    /**
     * Lazy, so the EventBus is created only on the first subscribe in onCreate. The same instance
     * is later used to unsubscribe everything.
     */
    private val subscriptions by lazy { EventBus(this) }


    init {
        lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Subscribing in onCreate and calling unsubscribeAll in onDestroy limits the handler to
        // the lifecycle passed to the constructor.
        subscriptions.subscribe(AutoStateEvent::class.java, false) {

            autoStatePriority = it.priority

            if (it.priority == 3) {
                presenter?.stopNavi()

            }
        }

    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        subscriptions.unsubscribeAll()
    }

    val surfaceCallback: SurfaceCallback = object : SurfaceCallback {
        override fun onStableAreaChanged(stableArea: Rect) {
            // Locks on the outer renderer, the same monitor used by onVisibleAreaChanged and
            // onSurfaceDestroyed.
            synchronized(this@AndroidAutoMapRenderer) {
                this@AndroidAutoMapRenderer.stableArea = stableArea
            }
        }

        @SuppressLint("WrongConstant")
        override fun onSurfaceAvailable(surfaceContainer: SurfaceContainer) {
            AppLogger.logDebug(
                    "SurfaceCallback" + String.format(
                            "Surface available %s",
                            surfaceContainer
                    )
            )

            // The surface is stored first, so the null check below tests the field.
            this@AndroidAutoMapRenderer.surface = surfaceContainer.surface

            // With no surface, the exception is reported, any queued handler work is dropped, and
            // no map is built.
            surface ?: kotlin.run {
                CrashReporter.logException(Resources.NotFoundException("Android Auto surface is null"))
                mainHandler.removeCallbacksAndMessages(null)
                return
            }

            // All map creation runs on the main looper. Mapbox is initialised before
            // SurfaceMapView is constructed.
            mainHandler.post {

                Mapbox.getInstance(carContext.applicationContext, null)

                surfaceRenderer = SurfaceRenderer(surface!!)
                val width = surfaceContainer.width
                val height = surfaceContainer.height
                this@AndroidAutoMapRenderer.height = height
                this@AndroidAutoMapRenderer.width = width

                val dpi = carContext.resources.displayMetrics.density

                mapView = SurfaceMapView(surface!!, carContext, surfaceRenderer, mainHandler, dpi, width, height)
                mapView?.onCreate(null)
                mapView?.getMapAsync { map -> onMapReady(map) }
                // The renderer is prepared and resumed only after getMapAsync has been registered.
                // applySurfaceSize then passes the container size to both the renderer and the
                // view.
                surfaceRenderer?.prepare()
                surfaceRenderer?.resume()
                applySurfaceSize(width, height)

                // onResume on the view runs 200 ms after the setup block, not inside it.
                mainHandler.postDelayed({ refreshMapView() }, 200L)
            }
        }

        private fun refreshMapView() {
            mapView?.onResume()
        }

        private fun onMapReady(mapboxMap: MapboxMap) {
            this@AndroidAutoMapRenderer.mapboxMap = mapboxMap


            // The presenter exists only from this point. Its order is start with the map and view,
            // then setupMap, then initialize.
            presenter = NavigationMapController(carContext, logger, this@AndroidAutoMapRenderer, this@AndroidAutoMapRenderer)
            // The presenter gets the map, a fresh empty Bundle and the view, so it never restores
            // saved state.
            presenter?.start(this@AndroidAutoMapRenderer.mapboxMap, Bundle(), mapView, true)
            presenter?.setupMap()
            presenter?.initialize()

            // The padding and startNavi check are repeated here because visible-area callbacks
            // that arrived before this point had no presenter to act on.
            updatePadding()
            scheduleRedraw()
        }

        override fun onSurfaceDestroyed(surfaceContainer: SurfaceContainer) {
            synchronized(this@AndroidAutoMapRenderer) {
                // Pending posts are cleared first, so a delayed padding update, resume or
                // startNavi cannot reach a presenter that is being torn down.
                mainHandler.removeCallbacksAndMessages(null)
                // Order matters: the presenter is uninitialised and its view destroyed before the
                // renderer pauses and the map view is destroyed. After that, the presenter, map
                // and surface references are cleared.
                presenter?.uninitialize(false)
                presenter?.onDestroyView()
                surfaceRenderer?.pause()

                this@AndroidAutoMapRenderer.mapView?.onDestroy()
                this@AndroidAutoMapRenderer.presenter = null
                this@AndroidAutoMapRenderer.mapboxMap = null
                this@AndroidAutoMapRenderer.surface = null

            }
        }

        override fun onVisibleAreaChanged(visibleArea: Rect) {
            synchronized(this@AndroidAutoMapRenderer) {
                AppLogger.logDebug(
                        "SurfaceCallback - visibleArea: $visibleArea"
                )
                this@AndroidAutoMapRenderer.visibleArea = visibleArea
                updatePadding()
                scheduleRedraw()
            }
        }

        private fun updatePadding() {

            // The expression reduces to visibleArea.left, or 0 when there is no area yet. For
            // example, width 800 and left 120 give 800 - (800 - 120) = 120. This value is sent as
            // the third argument, with top fixed at 20 dp.
            val newPadding = (width  - (width - (visibleArea?.left ?: 0)))

            // Applied 500 ms later through the presenter that exists at that moment. If the
            // presenter is still null, the update is lost.
            mainHandler.postDelayed({
                presenter?.setPadding(
                        0,
                        dpToPxInt(20, carContext),
                        newPadding,
                        0)
            }, 500L)
            AppLogger.logDebug(
                    "MapRenderer - newPadding left: $newPadding"
            )
        }

        private fun scheduleRedraw() {
            // Only priority 2 schedules a start, 1600 ms later. Any other value leaves navigation
            // unchanged.
            if (autoStatePriority == 2) {
                mainHandler.postDelayed(
                        { startNaviIfReady() }, 1600L
                )
            }
        }

        private fun startNaviIfReady() {
            presenter?.startNavi()
        }

        // Gestures go to the map view's getGestures(). They do nothing until a view exists.
        override fun onScroll(distanceX: Float, distanceY: Float) {
            super.onScroll(distanceX, distanceY)
            mapView?.getGestures()?.scroll(distanceX, distanceY)
        }

        override fun onScale(focusX: Float, focusY: Float, scaleFactor: Float) {
            super.onScale(focusX, focusY, scaleFactor)
            mapView?.getGestures()?.scale(focusX, focusY, scaleFactor)
        }

    }

    /**
     * Target of hidePresenterDelayed. It calls initialize again on the current presenter, if there
     * is one.
     */
    private fun resumePresenter() {
        presenter?.initialize()
    }

    /**
     * The renderer and the map view are kept at the same size. Either one may be null, and then it
     * is skipped.
     */
    private fun applySurfaceSize(width: Int, height: Int) {
        surfaceRenderer?.resize(width, height)
        mapView?.onSizeChanged(width, height)
    }

    /**
     * Uninitialises now and calls initialize on the presenter 150 ms later.
     */
    fun hidePresenterDelayed() {
        presenter?.uninitialize(false)
        mainHandler.postDelayed({ resumePresenter() }, 150)

    }

    companion object {}

    override fun setSelectedLocation(location: ILocation?, animated: Boolean) {
        presenter?.handleLocation(location, animated)
    }

    override fun onMapCleared() {
        mapCallbacks.onReset()
    }

    override fun recenter() {
        presenter?.stopNavi()
    }

    override fun onTrafficUpdate() {
        // onStop, centerCamera and onStart all go to the presenter's naviFeatures. Each does
        // nothing while the presenter or naviFeatures is null.
        presenter?.naviFeatures?.onStop()
    }

    override fun centerMap() {
        presenter?.naviFeatures?.centerCamera()
    }

    override fun onVisibilityChanged() {
        presenter?.naviFeatures?.onStart()
    }

    override fun onDisplayRefresh() {
        presenter?.startNavi()
    }

    override fun onMapSwitched() {
        presenter?.clearRoute()
    }

    override fun moveCameraTo(simpleLocation: ISimpleLocation?) {
        presenter?.setLocation(simpleLocation)
    }

    override fun onCameraPositionChanged(cameraPosition: ISimpleLocation) {
        mapCallbacks.onCameraPositionChanged(cameraPosition)
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        presenter?.setPadding(left, top, right, bottom)
    }

    override fun onCameraStopped() {
        mapCallbacks.onCameraIdle()
    }

    override fun onRouteUpdated(visibility: Boolean, loc: ILocation?) {
        presenter?.updateLocation(visibility, loc)
    }

    override fun onRouteEnded() {
        mapCallbacks.onMapReady(this)
    }

    override fun onRouteStarted() {
        mapCallbacks.onCameraLockChanged(true)
    }

    override fun onCallbackAttached() {
        mapCallbacks.onLayoutChanged()
    }

    override fun setSheetExpanded(expanded: Boolean) {
        mapCallbacks.onInteractionChanged(expanded)
    }

    /**
     * Returns false whatever setSheetExpanded was last given. The flag is only forwarded, never
     * stored.
     */
    override fun isSheetExpanded(): Boolean {
       return false
    }



    override fun onMapModeChanged() = mapCallbacks.onMapNotReady()

    override fun zoomIn() { presenter?.naviFeatures?.cameraController?.zoomIn() }

    override fun zoomOut() { presenter?.naviFeatures?.cameraController?.zoomOut() }

    /**
     * A busy camera first has the map interaction handled with false. Otherwise the camera is
     * centred.
     */
    override fun toggleNavigationMode() { presenter?.naviFeatures?.run { if (isCameraBusy) handleMapInteraction(false) else centerCamera() } }

    override fun applyLayout() { presenter?.naviFeatures?.centerCamera() }

    override fun setRouteMode(enabled: Boolean, geocodes: List<IGeocode>?) {
        if (enabled && geocodes != null) {
            // Geocodes without a location are dropped before indices are assigned. For example,
            // three geocodes where the second has no location give RoutePoints 0 and 1.
            presenter?.sendEvents(geocodes.mapNotNull { it.getLocation() }.mapIndexed { i, l -> RoutePoint(i.toLong(), l) })
        } else {
            // Any disabled or null case clears the selection through handleLocation(null, false).
            presenter?.handleLocation(null, false)
        }
    }
}
