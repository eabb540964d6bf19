/*
 * Hosts a Mapbox MapView and passes each fragment lifecycle step on to it. A
 * NavigationMapController, built lazily on first use, does the map work. Once getMapAsync delivers
 * the MapboxMap, onMapReady starts the controller with the saved bundle and attaches move, click
 * and long-click listeners. MapControl methods mostly delegate to the controller or its
 * naviFeatures. NavigationMapListener events and touch or gesture events become calls on the
 * host's callbacks.
 */
package pl.lorletix.yanosik.mobi.android.yanosik_map.mapbox

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.android.gestures.MoveGestureDetector
import app.poi7.toLocation
import app.logger.AppLogger
import app.map4.MapBaseFragment
import map.RoutePoint
import mapcontrol.MapControl
import mapresources.MapLayoutIds
import mapresources.ResourceIds
import navigation.map.NavigationMapController
import navigation.NavigationMapListener
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.events.IGeocode
import app.init.task.InitTask

class MapboxFragment : MapBaseFragment(), MapControl, NavigationMapListener, MapboxMap.SnapshotReadyCallback {

    /**
     * Assigned in onCreateView from the inflated layout; the lifecycle overrides reach the MapView
     * through it.
     */
    private var mapView: MapView? = null

    /**
     * Kept from onCreate until onMapReady hands it to presenter.start, since the map arrives
     * asynchronously after the view exists.
     */
    private var savedState: Bundle? = null

    /**
     * Built on first access through presenter, so activity is read at that moment; this fragment
     * is passed as both listener arguments.
     */
    private val presenterLazy = lazy {
        NavigationMapController(activity, InitTask("MapBoxLogger"), this, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The Mapbox singleton is set up here, before onCreateView inflates the MapView; the
        // access token argument is null.
        Mapbox.getInstance(requireActivity().applicationContext, null)
        savedState = savedInstanceState
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(MapLayoutIds.fragment_mapbox, container, false)
        mapView = root.findViewById(ResourceIds.map_view)
        return root
    }

    override fun onDestroy() {
        AppLogger.logDebug("Map: onDestroy()")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        AppLogger.logDebug("Map: mapbox - onDestroyView()")
        // Removal is skipped when the controller holds no map, e.g. when the view goes away before
        // getMapAsync answered and no listeners were added.
        if (presenter.mapboxMap != null) {
            presenter.mapboxMap.removeOnMapClickListener(clickListener)
            presenter.mapboxMap.removeOnMapLongClickListener(longClickListener)
        }
        presenter.onDestroyView()
        // The MapView is destroyed with the fragment's view, not the fragment itself; onDestroy
        // only logs.
        mapView!!.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        mapView!!.onLowMemory()
    }

    override fun onPause() {
        AppLogger.logDebug("Map: onPause()")
        super.onPause()
        mapView!!.onPause()
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
        presenter.setMode(isInPictureInPictureMode)
    }

    override fun onResume() {
        AppLogger.logDebug("Map: onResume()")
        super.onResume()
        mapView!!.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        AppLogger.logDebug("LifecycleMapbox MapControl onSavedinstanceState")
        // The controller writes its state into the same bundle ahead of the MapView's own state.
        presenter.onSaveState(outState)
        mapView!!.onSaveInstanceState(outState)
    }

    override fun onStart() {
        AppLogger.logDebug("Map: onStart()")
        super.onStart()
        mapView!!.onStart()
        // initialize on start pairs with uninitialize(false) on stop.
        presenter.initialize()
    }

    override fun onStop() {
        AppLogger.logDebug("Map: onStop()")
        super.onStop()
        mapView!!.onStop()
        presenter.uninitialize(false)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView gets null instead of savedInstanceState; the bundle kept in savedState
        // reaches the controller in onMapReady instead.
        mapView?.onCreate(null)
        mapView?.getMapAsync(mapReadyCallback)
        mapView?.setOnTouchListener(touchListener)
    }

    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, _ ->
        callbacks.onMoveStarted()
        // Returning false leaves the touch unconsumed so the map still handles it; every touch, a
        // plain tap included, reports a move start.
        false
    }

    private val longClickListener = MapboxMap.OnMapLongClickListener { point ->
        val location: ISimpleLocation = point.toLocation()
        callbacks.onTap(location)
        // The long-pressed LatLng is converted to a location and reported to the host as a tap.
        false
    }

    private val presenter: NavigationMapController
        get() = presenterLazy.value

    private val clickListener = MapboxMap.OnMapClickListener { point ->
        val cameraLocked = presenter.onMapClick(point)
        callbacks.onCameraLockChanged(cameraLocked)
        false
    }

    override fun setSheetExpanded(expanded: Boolean) {
        callbacks.onInteractionChanged(expanded)
    }

    override fun moveCameraTo(location: ISimpleLocation?) = presenter.setLocation(location)

    override fun onCallbackAttached() {
        callbacks.onLayoutChanged()
    }

    override fun onRouteStarted() {
        callbacks.onCameraLockChanged(true)
    }

    override fun onRouteUpdated(naviLocation: Boolean, location: ILocation?) {
        presenter.updateLocation(naviLocation, location)
    }

    override fun onDisplayRefresh() {
        presenter.startNavi()
    }

    override fun onRouteEnded() {
        callbacks.onMapReady(this)
    }

    override fun onTrafficUpdate() {
        presenter.naviFeatures.fitLastBounds()
    }

    // True while the activity is shown in picture-in-picture mode.
    override fun isSheetExpanded(): Boolean =
            if (Build.VERSION.SDK_INT >= 26) {
                // Picture-in-picture exists only from API 26, so older devices, or a fragment with
                // no activity, give false.
                activity != null && activity!!.isInPictureInPictureMode
            } else {
                false
            }

    override fun onMapSwitched() {
        presenter.clearRoute()
    }

    override fun onCameraStopped() {
        callbacks.onCameraIdle()
    }

    override fun onMapCleared() {
        callbacks.onReset()
    }

    override fun setSelectedLocation(location: ILocation?, animate: Boolean) {
        presenter.handleLocation(location, animate)
    }

    /**
     * Only onMoveBegin reports a map move; onMove and onMoveEnd do nothing.
     */
    private val cameraListener = object : MapboxMap.OnMoveListener {
        override fun onMove(detector: MoveGestureDetector) {

        }

        override fun onMoveBegin(detector: MoveGestureDetector) {
            callbacks.onMoveStarted()
        }

        override fun onMoveEnd(detector: MoveGestureDetector) {

        }
    }

    override fun onCameraPositionChanged(cameraPosition: ISimpleLocation) {
        callbacks.onCameraPositionChanged(cameraPosition)
    }

    override fun onSnapshotReady(snapshot: Bitmap) {
        callbacks.onSnapshot(snapshot)
    }

    override fun recenter() {
        presenter.stopNavi()
    }

    override fun applyLayout() {
        // Posting defers centering until the MapView has run its pending layout work, after the
        // new layout is applied.
        mapView!!.post {
            presenter.naviFeatures.centerCamera()
        }
    }

    override fun onVisibilityChanged() {
        presenter.naviFeatures.onStart()
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        presenter.setPadding(left, top, right, bottom)
    }

    override fun centerMap() = presenter.naviFeatures.centerCamera()

    override fun zoomIn() = presenter.naviFeatures.cameraController.zoomIn()

    override fun zoomOut() = presenter.naviFeatures.cameraController.zoomOut()

    // Switches between the camera following the location and a free camera.
    override fun toggleNavigationMode() = presenter.naviFeatures.run {
        // A busy camera is released to free interaction; otherwise the camera is centred.
        if (isCameraBusy) handleMapInteraction(false) else centerCamera()
    }

    // The route's points are shown as route points; leaving route mode drops them and recenters.
    override fun setRouteMode(enabled: Boolean, geocodes: List<IGeocode>?) {
        if (enabled && geocodes != null) {
            // Geocodes without a location are dropped before indexing, so [A, no location, C]
            // becomes RoutePoint(0, A) and RoutePoint(1, C).
            presenter.sendEvents(geocodes.mapNotNull { it.getLocation() }.mapIndexed { i, l -> RoutePoint(i.toLong(), l) })
        } else {
            // This branch is also taken when route mode is enabled but geocodes is null.
            presenter.handleLocation(null, false)
        }
    }

    // A new style is loading: the map is not ready until NavigationMapController reports the
    // style loaded (onRouteEnded).
    override fun onMapModeChanged() {
        callbacks.onMapNotReady()
    }

    private val mapReadyCallback = OnMapReadyCallback { mapboxMap -> onMapReady(mapboxMap) }

    private fun onMapReady(mapboxMap: MapboxMap) {
        AppLogger.logDebug("Map: onMapReady - " + mapboxMap.hashCode())
        // The controller is started before the listeners are attached and before the host hears
        // onMapReady. The click listeners then go on presenter.mapboxMap, the map the controller
        // now holds.
        presenter.start(mapboxMap, savedState, mapView, false)
        mapboxMap.addOnMoveListener(cameraListener)
        callbacks.onMapReady(this)
        presenter.mapboxMap.addOnMapLongClickListener(longClickListener)
        presenter.mapboxMap.addOnMapClickListener(clickListener)
    }

    /**
     * The event dispatcher of the map fragment that hosts this one (tag "map_fragment").
     */
    private val callbacks get() = mapCallbacks
}
