/*
 * Receives map events as a MapEventListener and passes each one on to its own list of typed
 * listeners, in the order they were registered. It also keeps whether the camera is moving, the
 * map is ready or it is interactive, and holds the last MapControl given to onMapReady, which
 * callers read through mapController. Move and ready listeners get the current state replayed when
 * they register, so a late subscriber still learns it. The other add methods only register.
 * Removal matches by equals, so remove the same instance that was added.
 */
package map.events

import android.graphics.Bitmap
import location3.toYanosikLocation
import mapcontrol.MapControl
import map.core.MapEventListener
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation

class MapEventDispatcher : MapEventListener {

    interface TapListener {
        fun onLongTap()
    }

    interface IdleListener {
        fun onCameraIdle()
    }

    interface LayoutListener {
        fun onLayoutChanged()
    }

    interface SnapshotListener {
        fun onSnapshotReady(snapshot: Bitmap)
    }

    interface MoveStateListener {
        fun onMoveStateChanged(moving: Boolean)
    }

    interface InteractionListener {
        fun onInteractionChanged(interactive: Boolean)
    }

    interface StateListener {
        fun onReadyChanged(ready: Boolean)
    }

    interface CameraLockListener {
        fun onCameraLockChanged(locked: Boolean)
    }

    interface LocationListener2 {
        fun onLocationSelected(location: ILocation?)
    }

    interface CameraPositionListener {
        fun onCameraPositionChanged(cameraPosition: ISimpleLocation)
    }

    interface ResetListener {
        fun onReset()
    }

    /**
     * Each list is walked with forEach while dispatching, so a callback must not add or remove a
     * listener of the same kind. If it does, the ArrayList iterator throws
     * ConcurrentModificationException. Duplicates are allowed, and each copy is called.
     */
    private val moveListeners = ArrayList<MoveStateListener>()
    private val locationListeners = ArrayList<LocationListener2>()
    private val cameraListeners = ArrayList<CameraLockListener>()
    private val idleListeners = ArrayList<IdleListener>()
    private val lockListeners = ArrayList<InteractionListener>()
    private val stateListeners = ArrayList<StateListener>()
    private val positionListeners = ArrayList<CameraPositionListener>()
    private val tapListeners = ArrayList<TapListener>()
    private val snapshotListeners = ArrayList<SnapshotListener>()
    private val resetListeners = ArrayList<ResetListener>()
    private val layoutListeners = ArrayList<LayoutListener>()

    /**
     * All three flags start false, so a listener added before any event hears moving = false and
     * ready = false.
     */
    private var moving = false
    private var interactive = false
    private var ready = false

    /**
     * Stays null until onMapReady runs, then takes whatever that call passes, including null.
     * onMapNotReady leaves it as it is.
     */
    var mapController: MapControl? = null
        private set

    /**
     * Replays the current moving state first, so the listener gets one call even if no move event
     * ever arrives.
     */
    fun addMoveListener(listener: MoveStateListener) {
        listener.onMoveStateChanged(moving)
        moveListeners.add(listener)
    }

    fun addCameraListener(listener: CameraLockListener) {
        cameraListeners.add(listener)
    }

    fun addIdleListener(listener: IdleListener) {
        idleListeners.add(listener)
    }

    fun addLocationListener(listener: LocationListener2) {
        locationListeners.add(listener)
    }

    fun addResetListener(listener: ResetListener) {
        resetListeners.add(listener)
    }

    fun addStateListener(listener: StateListener) {
        listener.onReadyChanged(ready)
        stateListeners.add(listener)
    }

    fun addLayoutListener(listener: LayoutListener) {
        layoutListeners.add(listener)
    }

    fun removeMoveListener(listener: MoveStateListener) {
        moveListeners.remove(listener)
    }

    fun removeCameraListener(listener: CameraLockListener) {
        cameraListeners.remove(listener)
    }

    fun removeIdleListener(listener: IdleListener) {
        idleListeners.remove(listener)
    }

    fun removeLocationListener(listener: LocationListener2) {
        locationListeners.remove(listener)
    }

    fun removeResetListener(listener: ResetListener) {
        resetListeners.remove(listener)
    }

    fun removeStateListener(listener: StateListener) {
        stateListeners.remove(listener)
    }

    override fun onReset() {
        resetListeners.forEach(ResetListener::onReset)
    }

    override fun onMapReady(mapController: MapControl?) {
        this.mapController = mapController
        // Listeners hear only the false-to-true change. A second onMapReady while already ready
        // just swaps the controller without notifying anyone. The flag is set after the listeners
        // run.
        if (!ready) {
            stateListeners.forEach { it.onReadyChanged(true) }
            ready = true
        }
    }

    /**
     * Unlike onMapReady, this notifies every time, even when the map is already not ready.
     */
    override fun onMapNotReady() {
        ready = false
        stateListeners.forEach { it.onReadyChanged(false) }
    }

    override fun onTap(lastTapCoordinates: ISimpleLocation) {
        // each listener gets its own location instance
        locationListeners.forEach {
            it.onLocationSelected(lastTapCoordinates.toYanosikLocation())
        }
    }

    override fun onLongTap() {
        tapListeners.forEach(TapListener::onLongTap)
    }

    override fun onInteractionChanged(isInteractive: Boolean) {
        interactive = isInteractive
        lockListeners.forEach { it.onInteractionChanged(isInteractive) }
    }

    override fun onCameraIdle() {
        // Move listeners hear false only when a move was in progress, so repeated idle events give
        // a single stop notice. Idle listeners run on every idle event.
        if (moving) {
            moving = false
            moveListeners.forEach { it.onMoveStateChanged(moving) }
        }
        idleListeners.forEach(IdleListener::onCameraIdle)
    }

    /**
     * There is no guard, so each call sends true again even while the camera is already moving.
     */
    override fun onMoveStarted() {
        moving = true
        moveListeners.forEach { it.onMoveStateChanged(moving) }
    }

    override fun onCameraPositionChanged(cameraPosition: ISimpleLocation) {
        positionListeners.forEach { it.onCameraPositionChanged(cameraPosition) }
    }

    override fun onCameraLockChanged(isLocked: Boolean) {
        cameraListeners.forEach { it.onCameraLockChanged(isLocked) }
    }

    override fun onSnapshot(snapshot: Bitmap) {
        snapshotListeners.forEach { it.onSnapshotReady(snapshot) }
    }

    override fun onLayoutChanged() {
        layoutListeners.forEach(LayoutListener::onLayoutChanged)
    }
}
