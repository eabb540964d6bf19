package map.events

import pl.lorletix.libraries.events.model.ISimpleLocation

/**
 * Map screen callbacks for camera, route and clear events, plus read-write sheet state.
 */
interface MapUiController {
    var isSheetExpanded: Boolean
    fun onMapCleared()
    fun onCameraStopped()
    fun onCameraPositionChanged(cameraPosition: ISimpleLocation)
    fun onRouteStarted()
    fun onRouteEnded()
}
