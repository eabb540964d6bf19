/*
 * Holds a route intersection with its location, bearings, entry flags and turn and lane indexes.
 * Equality treats locations as equal when they lie within 0.00001 on each axis, and it also
 * compares the entry array's size, turnIndex and laneIndex, ignoring bearings and isHighway.
 * hashCode uses only those compared integers, so equal objects hash alike.
 */
package app.route2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import kotlin.math.abs

class Intersection(
    val location: GeoPoint,
    val bearings: IntArray,
    private val entry: BooleanArray,
    private val turnIndex: Int,
    private val laneIndex: Int,
    val isHighway: Boolean
) {
    /**
     * Placeholder at latitude and longitude 0, with empty arrays and zero indexes.
     */
    constructor(): this(GeoPointImpl(0.0, 0.0), intArrayOf(), booleanArrayOf(), 0, 0, false)

    override fun equals(other: Any?): Boolean {
        if(this === other) return true
        if(other == null || other !is Intersection) return false
        return !(abs(this.location.latitude - other.location.latitude) > 0.00001) &&
                !(abs(this.location.longitude - other.location.longitude) > 0.00001) &&
                this.entry.size == other.entry.size &&
                this.turnIndex == other.turnIndex &&
                this.laneIndex == other.laneIndex
    }

    override fun hashCode(): Int {
        // Location is left out because equals compares it with a tolerance.
        var result = 0
        result = 31 * result + entry.size
        result = 31 * result + turnIndex
        result = 31 * result + laneIndex
        return result
    }
}
