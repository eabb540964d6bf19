package mapcontrol

import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.events.IGeocode

/**
 * The controls of a ready map, handed over in MapEventListener.onMapReady.
 */
interface MapControl {
    fun centerMap()
    fun recenter()
    fun zoomIn()
    fun zoomOut()
    fun moveCameraTo(location: ISimpleLocation?)
    fun setSelectedLocation(location: ILocation?, animate: Boolean)
    fun setRouteMode(enabled: Boolean, geocodes: List<IGeocode>?)
    fun toggleNavigationMode()
    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)
    fun applyLayout()
}
