/*
 * Base for matching a location to a polyline. Subclasses supply `segments` and `isOneWay`, then
 * call `updateNearestSegment`. That method finds the closest segment and computes its bearing. It
 * decides whether travel runs along the segment or, on two-way roads, against it, and derives
 * `headingError`. `nearestSegment` and the public fields read the state that call leaves behind.
 */
package app.speedlimit

import app.geo.LineProjector
import app.geo.isWithinBearing
import app.geo.toApiLocation
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import kotlin.math.abs

abstract class RoadTracker(val location : ILocation)
{
    private val headingTolerance = 25
    private val reverseTolerance = 90
    private var reversed = false
    private var nearestIndex = 0

    var headingError : Double = 180.0
        private set
    /**
     * This value is never reset, so a later call only moves to a segment closer than any seen
     * before.
     */
    var minDistance : Double = Double.MAX_VALUE
        private set
    var isOnRoad = true
        private set
    var bearing = 0.0
        private set

    abstract val isOneWay : Boolean
    abstract val segments : List<LineProjector>

    val nearestSegment : LineProjector get()
    {
        return segments[nearestIndex]
    }

    fun updateNearestSegment()
    {
        var localSegment = -1
        for (i in 0 until segments.size)
        {
            val segment = segments[i]
            val distance = segment.distanceTo(Coordinates(location.latitude, location.longitude))
            if (distance < minDistance)
            {
                minDistance = distance
                localSegment = i
            }
        }

        // The index is still -1 when there are no segments or none beats `minDistance`.
        if (localSegment == -1)
        {
            isOnRoad = false
            return
        }
        bearing = segments[localSegment].firstPoint
            .toApiLocation()
            .vincentyBearingTo(segments[localSegment].secondPoint.toApiLocation())
        // Normalizes the bearing to 0–360, so -30 becomes 330.
        if (bearing < 0) bearing += 360

        // check if attached to specific segment
        if (isWithinBearing(bearing, location.bearing.toDouble(), headingTolerance))
        {
            reversed = false
            isOnRoad = true
        }
        else if (!isOneWay
            && isWithinBearing(bearing, (location.bearing - 180f).toDouble(), reverseTolerance))
        {
            reversed = true
            isOnRoad = isWithinBearing(bearing, (location.bearing - 180f).toDouble(), headingTolerance)
        }
        else
        {
            isOnRoad = false
        }

        nearestIndex = localSegment
        if (reversed)
        {
            // The flipped bearing may go negative; the `abs` and `% 360` below absorb that.
            bearing -= 180.0
        }

        // A location bearing of 350 against a segment bearing of 10 gives 340, which folds to 20;
        // the error always ends in 0–180.
        headingError = abs(location.bearing.toDouble() - bearing) % 360.0
        if (headingError > 180.0)
        {
            headingError = 360.0 - headingError
        }
    }
}
