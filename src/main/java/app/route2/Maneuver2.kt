/*
 * Describes a maneuver at a point: its location, bearings, exit number, street name and reference.
 * Its type is derived once by TurnMapper from turnCode and modifier at construction, and those raw
 * codes are not kept. Instances come only from ManeuverBuilder.
 */
package app.route2

import app.geo2.TurnMapper
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import kotlin.math.abs

class Maneuver2 private constructor(
    val location: GeoPoint,
    val bearingBefore: Int,
    val bearingAfter: Int,
    val exitNumber: Int,
    val streetName: String,
    val streetRef: String,
    turnCode: Int, modifier: Int
) {
    /**
     * Set in the initializer from the constructor codes; being var, it can later be changed on its
     * own.
     */
    var type = TurnMapper.mapTurnType(turnCode, modifier)

    class ManeuverBuilder {
        private var location: GeoPoint? = null
        private var bearingBefore: Int? = null
        private var bearingAfter: Int? = null
        private var exitNumber: Int? = null
        private var turnCode: Int? = null
        private var modifier: Int? = null
        private var streetName: String = ""
        private var streetRef: String = ""

        // Location, both bearings, exitNumber, turnCode and modifier must be set, or the !! casts
        // throw a NullPointerException; street name and ref default to empty strings.
        fun build(): Maneuver2 {
            return Maneuver2(
                location = location!!,
                bearingBefore = bearingBefore!!,
                bearingAfter = bearingAfter!!,
                exitNumber = (exitNumber!!),
                streetName = streetName,
                streetRef = streetRef,
                turnCode = turnCode!!,
                modifier = modifier!!
            )
        }

        fun setBearingAfter(bearingAfter: Int): ManeuverBuilder {
            this.bearingAfter = bearingAfter
            return this
        }

        fun setBearingBefore(bearingBefore: Int): ManeuverBuilder {
            this.bearingBefore = bearingBefore
            return this
        }

        fun setExitNumber(exitNumber: Int): ManeuverBuilder {
            this.exitNumber = exitNumber
            return this
        }

        fun setLocation(location: GeoPoint): ManeuverBuilder {
            this.location = location
            return this
        }

        fun setModifier(modifier: Int): ManeuverBuilder {
            this.modifier = modifier
            return this
        }

        fun setTurnCode(turnCode: Int): ManeuverBuilder {
            this.turnCode = turnCode
            return this
        }

        fun setStreetName(streetName: String): ManeuverBuilder {
            this.streetName = streetName
            return this
        }

        fun setStreetRef(streetRef: String): ManeuverBuilder {
            this.streetRef = streetRef
            return this
        }

    }

    /**
     * Exit number and street fields are ignored. Two maneuvers with equal type and bearings,
     * within 0.00001 on latitude and longitude, match even on different streets.
     */
    fun isSameManeuver(manuever: Maneuver2): Boolean {
        if (this.type != manuever.type) return false
        if (bearingAfter != manuever.bearingAfter) return false
        if (bearingBefore != manuever.bearingBefore) return false
        if (abs(location.latitude - manuever.location.latitude) > 0.00001) return false
        if (abs(location.longitude - manuever.location.longitude) > 0.00001) return false
        return true
    }
}
