/*
 * Measures a target location's distance along a route of ordered step points. distanceTo scores
 * each step point by its straight-line distance to the target, selectCandidate attaches the target
 * to a step, and remainingDistance sums the route after that step. A target with no match gets
 * Double.MAX_VALUE rather than null.
 */
package route

import app.geo2.distanceMeters
import app.geo2.mapPair
import app.geo2.projectOntoLine
import app.geo2.sumWithNeighbors
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

class PathDistanceCalculator(private val stepPoints: List<GeoPoint>) {
    data class PointWithDistance(
        val point: GeoPoint,
        val stepIndex: Int,
        val distanceToTarget: Double,
        val additionalOffset: Double = 0.0
    )

    data class LineWithClosestPoint(
        val pointA: PointWithDistance,
        val pointB: PointWithDistance,
        val closestPoint: GeoPoint,
        val closestPointDistance: Double
    ) {
        constructor(
            pair: Pair<PointWithDistance, PointWithDistance>,
            closestPoint: GeoPoint,
            closestPointDistance: Double
        ) : this(pair.first, pair.second, closestPoint, closestPointDistance)
    }

    private fun selectCandidate(
        distances: List<PointWithDistance>,
        targetPoint: GeoPoint
    ): PointWithDistance? {
        // A target within 10 m of the first point attaches to step 0 with no offset; first()
        // throws on an empty list, so stepPoints must not be empty.
        if (distances.first().distanceToTarget <= 10) {
            return distances.first()
        }
        // Each pair of consecutive step points forms a line; find the point on it closest to the target
        val linesWithClosest = distances
            .zipWithNext { a, b -> a to b }
            .asSequence()
            .map { line ->
                val closestPoint = targetPoint.projectOntoLine(line.mapPair { it.point })
                val closestDistance = closestPoint.distanceMeters(targetPoint)
                LineWithClosestPoint(line, closestPoint, closestDistance)
            }

        // Only the nearest segment counts, and only if its projected point lies within 15 m; a
        // single step point gives no segments and so null.
        return linesWithClosest.minByOrNull { it.closestPointDistance }?.takeIf { it.closestPointDistance <= 15 }
            ?.let { lineWithClosest ->
                val offset = lineWithClosest.pointB.distanceToTarget
                // Returns the segment's start step, offset by the target's distance to its end
                // point: nearest segment 3–4 with step 4 at 40 m gives step 3 with offset 40.
                lineWithClosest.pointA.copy(additionalOffset = offset)
            }
    }

    /**
     * Skips every point through startAfterIndex and sums neighbour distances over the rest; a null
     * first argument adds 0.0.
     */
    private fun remainingDistance(points: List<GeoPoint>, startAfterIndex: Int): Double =
        if (startAfterIndex == -1)
            Double.MAX_VALUE
        else
            points
                .drop(startAfterIndex + 1)
                .sumWithNeighbors { p, q, _ ->
                    when {
                        p == null -> 0.0
                        else -> p.distanceMeters(q)
                    }
                }

    fun distanceTo(targetPoint: GeoPoint): Double {
        stepPoints.mapIndexed { index, geoPoint ->
            PointWithDistance(geoPoint, index, geoPoint.distanceMeters(targetPoint))
        }
            .let { selectCandidate(it, targetPoint) }
            ?.let { candidate ->
                return remainingDistance(stepPoints, candidate.stepIndex) + candidate.additionalOffset
            } ?: return Double.MAX_VALUE
    }
}
