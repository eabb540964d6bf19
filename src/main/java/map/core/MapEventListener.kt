package map.core

import android.graphics.Bitmap
import mapcontrol.MapControl
import pl.lorletix.libraries.events.model.ISimpleLocation

/**
 * What the map reports: readiness, taps, camera moves, snapshots and layout changes.
 */
interface MapEventListener {
    fun onReset()
    fun onMapReady(mapController: MapControl?)
    fun onMapNotReady()
    fun onTap(lastTapCoordinates: ISimpleLocation)
    fun onLongTap()
    fun onInteractionChanged(isInteractive: Boolean)
    fun onCameraIdle()
    fun onMoveStarted()
    fun onCameraPositionChanged(cameraPosition: ISimpleLocation)
    fun onCameraLockChanged(isLocked: Boolean)
    fun onSnapshot(snapshot: Bitmap)
    fun onLayoutChanged()
}
