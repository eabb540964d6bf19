/*
 * Shows panels for a location the user picks on the map. It removes them again when the user acts,
 * navigates, simulates, or the camera lock changes. initialize registers for location, camera-lock
 * and idle events on MapEventDispatcher and subscribes to Setting events; uninitialize undoes
 * both, so the two calls must come in pairs. A selection fills two containers: location details
 * without a back-stack entry, and the action panel with one. routeActive records that these panels
 * are up. One Handler queues the sheet updates, and most transitions clear it.
 */
package map.longpress

import android.os.Handler
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.map4.InMobiMapFragment
import app.map4.ViewIds
import app.maps.model.Setting
import app.model2.GeocodeResults
import app.ui.helpers.setVisible
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eventbus.EventBus
import eventbus.EventBus2
import geo.location.LocationData
import map.events.MapEventDispatcher
import navigation.map.MapEventController
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.geocode.GeocodeAdapter
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation

class MapLongPressController(
    private val activity: InMobiMapFragment,
    mapCallbacks: MapEventDispatcher,
    private val mapClickContainer: FrameLayout,
    private val fragmentManager: FragmentManager
) : MapEventController(mapCallbacks),
    MapEventDispatcher.LocationListener2,
    MapLocationFragment.Listener,
    MapEventDispatcher.CameraLockListener,
    MapEventDispatcher.IdleListener {

    /**
     * Read only when the next MapLocationFragment is built. scheduleSheetUpdate sets it later, on
     * the Handler.
     */
    private var sheetExpanded = false
    private var routeActive: Boolean = false
    private val handler = Handler()

    private val eventBus: EventBus by lazy {
        EventBus()
    }

    override fun onLocationSelected(location: ILocation?) {
        activity.resetBottomSheet()

        if (activity.getBottomSheetBehavior2().state != BottomSheetBehavior.STATE_HIDDEN) {
            activity.getBottomSheetBehavior2().state = BottomSheetBehavior.STATE_COLLAPSED
        }

        // A null location only clears the map marker and leaves any panels that are showing.
        if (location == null) {
            mapCallbacks.mapController?.setSelectedLocation(null, false)
        } else {
            // Drops every pending post, including a queued scheduleSheetUpdate, so a Setting event
            // that arrived just before this is lost and sheetExpanded keeps its old value.
            handler.removeCallbacksAndMessages(null)
            mapCallbacks.mapController?.setSelectedLocation(location, true)
            val mapLocationFragment = MapLocationFragment.newInstance(location, sheetExpanded)
            val actionFragment = LocationActionFragment()
            mapLocationFragment.setListener(this)
            actionFragment.setListener(this)
            // commitAllowingStateLoss lets a selection swap panels even after the host has saved
            // its state. Only the action panel goes on the back stack, so Back removes it and
            // leaves the location fragment in place.
            fragmentManager.beginTransaction()
                .replace(ViewIds.locationContainer, mapLocationFragment)
                .commitAllowingStateLoss()
            fragmentManager.beginTransaction()
                .replace(ViewIds.actionContainer, actionFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
            routeActive = true
            mapClickContainer.setVisible(true)
            mapCallbacks.mapController?.moveCameraTo(location)
            activity.showMapClickArea()
        }
    }

    override fun onSimulate(location: ILocation?) {
        // Changes the caller's own location object before posting it. A null location is still
        // posted.
        location?.bearing = 20f
        EventBus2.post(LocationData(true, location))

        resetRouteUi()
    }

    override fun onCameraIdle() {
        (fragmentManager.findFragmentById(
            ViewIds.locationContainer
        ) as? MapLocationFragment)?.setNaviMode(true)
    }

    override fun onAction() {
        activity.hideMapClickArea()
        resetRouteUi()

        handler.removeCallbacksAndMessages(null)
        routeActive = false
        resetPanel()
    }

    /**
     * Wraps the point as a single selected geocode result, named by toName(7), and publishes it.
     * The action container is not reset here, unlike in onAction.
     */
    override fun onNavigate(coordinates: ILocation) {
        mapCallbacks.mapController?.setSelectedLocation(null, false)

        val geocodeAdapter = GeocodeAdapter()
        geocodeAdapter.setAddress(coordinates.toName(7))
        geocodeAdapter.setLocation(YanosikLocation("geocode").apply {
            latitude = coordinates.latitude
            longitude = coordinates.longitude
        })
        geocodeAdapter.setSelected(true)

        routeActive = false

        activity.resetBottomSheet()

        EventBus2.publish(GeocodeResults(listOf(geocodeAdapter)), false)
        resetRouteUi()
    }

    override fun initialize() {
        mapCallbacks.addLocationListener(this)
        mapCallbacks.addCameraListener(this)
        mapCallbacks.addIdleListener(this)

        (fragmentManager.findFragmentById(
            ViewIds.locationContainer
        ) as? MapLocationFragment)?.apply {
            routeActive = true
            setListener(this@MapLongPressController)
        }

        eventBus.subscribe(Setting::class.java, false) {
            scheduleSheetUpdate(it)
        }
    }

    /**
     * Any change, locked or unlocked, tears down both panels, but only while routeActive is true.
     */
    override fun onCameraLockChanged(isLocked: Boolean) {
        if (routeActive) {
            handler.removeCallbacksAndMessages(null)
            routeActive = false
            resetPanel()

            activity.hideMapClickArea()
            resetRouteUi()
        }
    }

    override fun uninitialize() {
        mapCallbacks.removeLocationListener(this)
        mapCallbacks.removeCameraListener(this)
        mapCallbacks.removeIdleListener(this)

        handler.removeCallbacksAndMessages(null)
        eventBus.clear()
    }

    /**
     * Uses plain commit, which throws IllegalStateException if the host has already saved its
     * state.
     */
    private fun resetRouteUi() {
        fragmentManager
            .beginTransaction()
            .replace(ViewIds.locationContainer, Fragment())
            .commit()

        mapCallbacks.mapController?.setSelectedLocation(null, false)
        mapClickContainer.setVisible(false)
    }

    private fun resetPanel() {
        fragmentManager
            .beginTransaction()
            .replace(ViewIds.actionContainer, Fragment())
            .commit()
    }

    private fun scheduleSheetUpdate(event: Setting) {
        // A Handler built with no arguments uses the creating thread's Looper, so the update runs
        // later on that thread.
        handler.post {
            val priority = event.priority
            // Priority 2 or 3 makes sheetExpanded true. Any other value, for example 1, makes it
            // false.
            sheetExpanded = priority == 3 || priority == 2
        }
    }
}
