/*
 * Builds the short polyline for a turn arrow from two consecutive route steps. It keeps up to 20
 * metres of the current step leading into the maneuver point, then the maneuver point, then about
 * 20 metres of the next step. A segment that crosses the 20 m limit is cut at a great-circle point
 * placed along that segment's bearing. Intersections of the next step that lie near the turn are
 * attached as lanes, and the result goes synchronously to the registered listener.
 */
package navigation3

import app.geo2.AngleMath
import app.geo2.Geodesy
import app.route2.Intersection
import app.route2.ManeuverType
import app.route2.RouteStep
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import java.util.ArrayList
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class RouteMerger {
    /**
     * Null until setListener is called; while it is null, mergeSteps still computes the arrow but
     * drops it.
     */
    private var listener: RouteMergeListener? = null
    /**
     * Length in metres kept on each side of the turn point, on both the approach and the exit.
     */
    private val maxDeviationMeters = 20
    private val roundaboutTurns: ArrayList<ManeuverType>

    init {
        roundaboutTurns = ArrayList<ManeuverType>().apply {
            add(ManeuverType.ROUNDABOUT_UTURN)
            add(ManeuverType.ROUNDABOUT_RIGHT)
            add(ManeuverType.ROUNDABOUT_STRAIGHT)
            add(ManeuverType.ROUNDABOUT_LEFT)
            add(ManeuverType.ROUNDABOUT_UTURN)
        }
    }

    // Point reached from a start point along a bearing after a distance in km, on a spherical Earth
    private fun computeDestination(lat: Double, lon: Double, bearing: Double, distance: Double): GeoPoint {
        // Mean Earth radius in kilometres, so distance must be in kilometres for distance / radius
        // to be the angular distance in radians.
        val radius = 6371.0
        val latRadians = AngleMath.toRadians(lat)
        val lonRadians = AngleMath.toRadians(lon)
        val bearingRadians = AngleMath.toRadians(bearing)
        val distanceRadians = distance / radius

        // The destination latitude is computed first because the longitude formula below depends
        // on it.
        val destLatRadians = asin(
            sin(latRadians) * cos(distanceRadians) +
                    cos(latRadians) * sin(distanceRadians) * cos(bearingRadians))
        val destLonRadians = lonRadians + atan2(
            sin(bearingRadians) * sin(distanceRadians) * cos(latRadians),
            cos(distanceRadians) - sin(latRadians) * sin(destLatRadians))

        val destLatitude = AngleMath.toDegrees(destLatRadians)
        val destLongitude = AngleMath.toDegrees(destLonRadians)

        return GeoPointImpl(destLatitude, destLongitude)
    }

    /**
     * Returns the point that lies distance metres from startPoint towards endPoint. endPoint only
     * sets the bearing, so a distance longer than the segment goes past it.
     */
    private fun interpolatePoint(startPoint: GeoPoint, endPoint: GeoPoint, distance: Double): GeoPoint {
        val bearing = Geodesy.bearingBetween(startPoint, endPoint).toDouble()
        // Converts metres to the kilometres computeDestination expects; for example, 12.0 m
        // becomes 0.012 km.
        val radiusKm = distance / 1000.0
        return computeDestination(startPoint.latitude, startPoint.longitude, bearing, radiusKm)
    }

    /**
     * Both steps need at least one point, because first() and points[0] throw on an empty list.
     * The merged list runs in travel order: the approach, then the turn point, then the exit.
     */
    fun mergeSteps(currentStep: RouteStep, nextStep: RouteStep) {
        val turnPoint = currentStep.maneuver
        val lanes = ArrayList<Intersection>().apply {
            for (intersection in nextStep.intersections) {
                // Collects only the leading run of intersections within 130 m of the turn; the
                // first farther one ends the scan, so any later near ones are left out.
                if (Geodesy.distanceBetween(turnPoint.location, intersection.location) < 130) {
                    add(intersection)
                } else {
                    break
                }
            }
        }
        val mergedRoute = ArrayList<GeoPoint>()
        val previousPoint = turnPoint.location
        // Reversed so the walk starts at the current step's end, next to the turn, and moves back
        // along the approach.
        val currentPoints = currentStep.points.reversed()
        var totalDistance = Geodesy.distanceBetween(currentPoints.first(), previousPoint)
        // If the step's last point is already more than 20 m from the turn, the whole approach is
        // one point placed 20 m from the turn towards it.
        if (totalDistance > maxDeviationMeters) {
            mergedRoute.add(0, interpolatePoint(previousPoint, currentPoints.first(), maxDeviationMeters.toDouble()))
        } else {
            // This first point is appended to the empty list, and later points are inserted at
            // index 0, which restores forward order while walking backwards.
            mergedRoute.add(currentPoints.first())
            for (i in 1 until currentPoints.size) {
                val point = currentPoints[i]
                val distance = Geodesy.distanceBetween(point, currentPoints[i - 1])
                totalDistance += distance
                if (totalDistance > maxDeviationMeters) {
                    // distance - overshoot is the part of this segment still inside the limit.
                    // With gaps of 8 m and then 15 m, the total of 23 m overshoots by 3 m, so the
                    // cut lies 12 m from the previous point.
                    mergedRoute.add(0, interpolatePoint(currentPoints[i - 1], currentPoints[i], distance - (totalDistance - maxDeviationMeters)))
                    break
                }
                mergedRoute.add(0, currentPoints[i])
            }
        }
        // The maneuver location sits between the approach and exit points and is also used as the
        // arrowPoint.
        mergedRoute.add(previousPoint)
        // The exit distance starts from the turn to the next step's first point, and that point is
        // added unconditionally even when it lies beyond 20 m.
        totalDistance = Geodesy.distanceBetween(nextStep.points[0], previousPoint)
        mergedRoute.add(nextStep.points[0])
        for (i in 1 until nextStep.points.size) {
            val point = nextStep.points[i]
            val distance = Geodesy.distanceBetween(point, nextStep.points[i - 1])
            totalDistance += distance
            if (totalDistance > maxDeviationMeters) {
                // Same cut as on the approach, but appended at the end because the exit is walked
                // forwards.
                mergedRoute.add(interpolatePoint(nextStep.points[i - 1], nextStep.points[i], distance - (totalDistance - maxDeviationMeters)))
                break
            }
            mergedRoute.add(nextStep.points[i])
        }

        val mergedArrow = NaviArrowEvent(mergedRoute)
        mergedArrow.arrowPoint = turnPoint.location
        mergedArrow.lanes = lanes
        // Delivered synchronously on the caller's thread; the merger keeps no copy of the result.
        listener?.onRouteReady(mergedArrow)
    }

    fun setListener(listener: RouteMergeListener?) {
        this.listener = listener
    }

    interface RouteMergeListener {
        fun onRouteReady(event: NaviArrowEvent)
    }
}
