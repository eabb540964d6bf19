package navigation

import map.events.MapUiController
import navigation.map.MapSettings
import pl.lorletix.libraries.events.model.ILocation

/**
 * The map that NavigationMapController draws on: it hears the controller's camera and style
 * reports and the navigation's route, display and traffic events.
 */
interface NavigationMapListener : MapUiController, MapSettings {
    fun onCallbackAttached()
    fun onRouteUpdated(naviLocation: Boolean, location: ILocation?)
    fun onDisplayRefresh()
    fun onTrafficUpdate()
    fun onMapSwitched()
    fun onVisibilityChanged()
}
