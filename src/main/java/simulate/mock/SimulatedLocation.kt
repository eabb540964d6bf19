/*
 * Mutable Location2 whose fields default to zero; MockLocationEngine fills one in for each update
 * it emits.
 */
package simulate.mock

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Location2

class SimulatedLocation : Location2 {
    override var longitude: Double = 0.0
    override var latitude: Double = 0.0
    override val isLocked = false
    override var time: Long = 0L
    override var speed: Float = 0f
    override var accuracy: Float = 0f
    override var bearing: Float = 0f

    /**
     * Copies only the coordinates; time, speed, accuracy and bearing stay 0.
     */
    constructor(location: GeoPoint) { // todo why GeoPoint?
        this.longitude = location.longitude
        this.latitude = location.latitude
    }

    constructor()
}
