/*
 * Contract for map UI: read and set the sheet's expanded state, and react to camera, clearing and
 * route events.
 */
package map.events

import pl.lorletix.libraries.events.model.ISimpleLocation

interface MapUiController {
    fun isSheetExpanded(): Boolean
    fun setSheetExpanded(expanded: Boolean)
    fun onMapCleared()
    fun onCameraStopped()
    fun onCameraPositionChanged(cameraPosition: ISimpleLocation)
    fun onRouteStarted()
    fun onRouteEnded()
}
