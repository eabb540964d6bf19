/*
 * Planar geometry on latitude and longitude for bearings and path midpoints. Degree differences
 * are treated as flat x and y distances, with longitude as x and latitude as y. midpoint uses
 * roundedDistanceTo for segment lengths and interpolate to place the point inside the chosen
 * segment.
 */
package app.ui.helpers

import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.libraries.events.model.SimpleLocation

/**
 * Calculates the bearing to [poiPosition], in degrees from 0 to 360.
 */
fun ISimpleLocation.bearingTo(poiPosition: ISimpleLocation): Float {
    var distanceX = poiPosition.longitude - longitude
    var distanceY = poiPosition.latitude - latitude
    val angleBasis: Int
    // Finds the quadrant, then flips signs so both distances are non-negative; for example, due
    // north (dx 0, dy > 0) falls in the 270 case, gets angle 90 and wraps to 0.
    when { // check the quarter of the turn
        distanceX > 0.0 && distanceY >= 0 -> {
            angleBasis = 0
        }
        distanceX >= 0.0 && distanceY < 0 -> {
            angleBasis = 90
            distanceY *= -1.0
        }
        distanceX < 0.0 && distanceY <= 0 -> {
            angleBasis = 180
            distanceX *= -1.0
            distanceY *= -1.0
        }
        distanceX <= 0.0 && distanceY > 0 -> {
            angleBasis = 270
            distanceX *= -1.0
        }
        else -> {
            angleBasis = 0
        }
    }
    // In the 0 and 180 quadrants, swapping the distances makes atan measure the angle from the
    // quadrant's starting axis; for example, dx 1 and dy 1 give 0 + 45 = 45.
    if (angleBasis != 90 && angleBasis != 270) {
        val tmpDistance = distanceX
        distanceX = distanceY
        distanceY = tmpDistance
    }
    val angle: Double
    angle = if (distanceX == 0.0) {
        if (distanceY > 0) 90.0 else 0.0
    } else {
        Math.atan(distanceY / distanceX) * 180 / Math.PI
    }
    return ((angleBasis.toDouble() + angle) % 360).toFloat()
}

/**
 * Finds the point halfway along the path through these locations.
 */
fun List<ISimpleLocation>.midpoint(): ISimpleLocation {
    // Needs at least one location, because an empty list leaves startPoint null at the assertions
    // below.
    if (size == 1) {
        return this[0]
    }
    val distances = mapIndexed { index, loc1 ->
        val loc2 = getOrNull(index + 1)
        loc2?.let { loc1.roundedDistanceTo(it) } ?: 0
    }
    val segmentTargetDistance = distances.sum() / 2
    var measured = 0
    var startPoint: ISimpleLocation? = null
    var endPoint: ISimpleLocation? = null
    // both stay -1 when no segment passes the half of the path
    var targetOffset = -1
    var segmentLength = -1
    for (i in 0 until size - 1) {
        val s = this[i]
        val e = this[i + 1]
        startPoint = s
        endPoint = e
        val length = s.roundedDistanceTo(e)
        measured += length
        // Stops on the first segment that crosses half the path; targetOffset is then the
        // overshoot past the half. For example, segments of 10 and 30 give a half of 20, and the
        // second segment overshoots by 20 of its 30, so the point lies a third of the way along
        // it.
        if (measured > segmentTargetDistance) {
            segmentLength = length
            targetOffset = measured - segmentTargetDistance
            break
        }
    }
    // When both values are -1 the fraction is 1, so the result is the start of the last segment.
    val lat = interpolate(
        startPoint!!.latitude,
        endPoint!!.latitude,
        targetOffset.toDouble(),
        segmentLength.toDouble()
    )
    val lng = interpolate(
        startPoint.longitude,
        endPoint.longitude,
        targetOffset.toDouble(),
        segmentLength.toDouble()
    )
    return SimpleLocation(lat, lng)
}

/**
 * Moves back from [endValue] towards [startValue] by the fraction
 * targetedOffset / segmentDistance of the way between them.
 */
private fun interpolate(startValue: Double, endValue: Double, targetedOffset: Double, segmentDistance: Double): Double =
    (1 - (1 - startValue / endValue) * (targetedOffset / segmentDistance)) * endValue
