/*
 * Abstract base that holds one ILocation for subclasses to extend.
 */
package app.location

import pl.lorletix.libraries.events.model.ILocation

abstract class BaseLocationHolder(val location: ILocation)
