/*
 * Final class that wraps one ILocation in a read-only property.
 */
package app.location

import pl.lorletix.libraries.events.model.ILocation

class LocationHolder(val location: ILocation)
