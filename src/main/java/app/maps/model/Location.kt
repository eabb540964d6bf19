/*
 * Converts an ILocation into network Coordinates from its latitude and longitude.
 */
package app.maps.model

import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

fun ILocation.toCoordinates(): Coordinates = Coordinates(
    latitude,
    longitude
)
