package navigation2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import geo.Location2
import app.geo2.AngleMath
import app.route2.Route
import kotlin.math.abs

object GeometryUtils {

    /**
     * Longitude is x and latitude is y; returns [slope, yIntercept]. For example, (lat 1, lon 2)
     * to (lat 5, lon 4) gives slope 2 and intercept -3.
     */
    fun slopeIntercept(firstPoint: GeoPoint, secondPoint: GeoPoint): DoubleArray {
        var slope: Double
        var yIntercept: Double
        val dx = secondPoint.longitude - firstPoint.longitude
        val dy = secondPoint.latitude - firstPoint.latitude
        // Equal longitudes give (0, 0). Equal latitudes give slope 0 with that latitude as the
        // intercept.
        if (dx == 0.0) {
            slope = 0.0
            yIntercept = 0.0
        } else if (dy == 0.0) {
            slope = 0.0
            yIntercept = firstPoint.latitude
        } else {
            slope = (secondPoint.latitude - firstPoint.latitude) / (secondPoint.longitude - firstPoint.longitude)
            yIntercept = firstPoint.latitude - firstPoint.longitude * slope
        }
        return doubleArrayOf(slope, yIntercept)
    }

    fun isNearStep(
        userLocation: Location2,
        route: Route,
        currentLegIndex: Int,
        currentStepIndex: Int,
        distanceToStep: Double,
        maxAngleDiff: Double
    ): Boolean {
        // Returns false on the last step, where there is no next step.
        val secondStep =
            route.getNextStep(currentLegIndex, currentStepIndex) ?: return false
        val maneuver = route.legs[currentLegIndex].steps[currentStepIndex].maneuver

        // Normalize bearings to [0, 360]
        val maneuverBeforeAngle = 
            AngleMath.wrapToRange(maneuver.bearingBefore.toDouble(), 0.0, 360.0)
        val maneuverAfterAngle = 
            AngleMath.wrapToRange(maneuver.bearingAfter.toDouble(), 0.0, 360.0)

        // Compute the angle difference between two steps
        val differenceAngle =
            AngleMath.angleDifference(maneuverBeforeAngle, maneuverAfterAngle)

        // Compute the angle difference between user direction and second step
        val locationAngle = AngleMath.angleDifference(
            maneuverAfterAngle,
            AngleMath.wrapToRange(userLocation.bearing.toDouble(), 0.0, 360.0)
        )

        // A gentle turn counts as near within 10 of the step; a sharp turn only once the user faces the next direction
        if (differenceAngle <= maxAngleDiff) {
            return distanceToStep < 10.0
        }
        return locationAngle <= maxAngleDiff
    }

    /**
     * Normalizes an angle in degrees to the range [0, 360).
     */
    fun normalizeDegrees(degrees: Float): Float {
        // Kotlin % keeps the sign of the dividend, so -30 stays -30 and is shifted to 330.
        val remainder = degrees % 360
        return if (remainder < 0f) remainder + 360f else remainder
    }

    /**
     * Checks whether the smallest whole-degree difference between two angles is within the tolerance.
     */
    fun isAngleWithinTolerance(a: Float, b: Float, tolerance: Int): Boolean {
        // The difference is truncated to whole degrees before folding. For example, 350 and 10
        // give 340, which folds to 20.
        val difference = (abs(a - b) % 360).toInt()
        val smallestDiff = if (difference > 180) 360 - difference else difference
        return smallestDiff <= tolerance
    }

    fun perpendicularFoot(slope: Double, yIntercept: Double, point: GeoPoint): GeoPoint {
        // A slope of 0 has no finite perpendicular, so the foot is at the line's latitude and the point's longitude.
        val perpSlope = if (slope != 0.0) -1 / slope else return GeoPointImpl(yIntercept, point.longitude)
        val perpYIntercept = point.latitude - point.longitude * perpSlope
        // This is the intersection of the line with its perpendicular through point. For example,
        // slope 1, intercept 0 and point (lat 0, lon 2) give perpSlope -1, perpIntercept 2 and a
        // foot at (1, 1).
        val longitude = (perpYIntercept - yIntercept) / (slope - perpSlope)
        val latitude = perpSlope * longitude + perpYIntercept
        return GeoPointImpl(latitude, longitude)
    }
}
