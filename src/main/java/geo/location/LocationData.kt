/*
 * Holds whether location is enabled, plus an optional ILocation that defaults to null.
 */
package geo.location

import pl.lorletix.libraries.events.model.ILocation

class LocationData(val isEnabled: Boolean, val location: ILocation? = null)
