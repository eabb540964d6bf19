/*
 * Adapts an ILocation to Location2 by copying each value once at construction, converting altitude
 * to Float and exposing bearing as heading.
 */
package app.guide

import geo.Location2
import pl.lorletix.libraries.events.model.ILocation

class LocationWrapper(private val location: ILocation) : Location2 {
    override var altitude: Float = location.altitude.toFloat()
    override var heading: Float = location.bearing
    override var latitude: Double = location.latitude
    override var longitude: Double = location.longitude
    override var speed: Float = location.speed
    override var time: Long = location.time
    override val isLocked = location.isLocked

    /**
     * Prints only the coordinates, for example "52.2, 21.0".
     */
    override fun toString(): String {
        return "$latitude, $longitude"
    }
}
