/*
 * Records each intersection with its path distance from the first point of the current step, then
 * reports which ones lie beyond a given travelled distance. Call updateIntersections first. Until
 * then, and whenever no intersection lies ahead, getNearestPair returns the same default
 * Intersection twice.
 */
package route

import app.geo2.distanceMeters
import app.geo2.sumWithNeighbors
import app.route2.Intersection
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint

class IntersectionFinder{
    private val intersections: MutableList<Pair<Intersection, Double>> = ArrayList()
    private val defaultIntersection = Intersection()

    fun getNearestPair(distance: Double): Pair<Intersection, Intersection> {
        // Only distances strictly greater count: with stored 50 and 120 and distance 60, only 120
        // remains, so it fills both halves of the pair.
        val intersectionDistances = intersections.filter { it.second > distance }
        val intersections = intersectionDistances.sortedBy { it.second - distance }.map { it.first }
        if (intersections.size > 1) {
            return intersections[0] to intersections[1]
        } else if (intersections.isNotEmpty()) {
            return intersections[0] to intersections[0]
        } else {
            return defaultIntersection to defaultIntersection
        }
    }

    fun updateIntersections(intesections: List<Intersection>, currentStepPoints: List<GeoPoint>) {
        val distances = intesections.map{
            // If no step point is within 10 m, startIndex is -1 and take(0) passes an empty list.
            val startIndex = currentStepPoints.indexOfFirst { p-> p.distanceMeters(it.location)  < 10}
            // path length over the step points up to the intersection point
            Pair(it, currentStepPoints.take(startIndex+1).sumWithNeighbors { previous: GeoPoint?, point: GeoPoint, _: GeoPoint? ->
                if (previous == null) 0.0 else previous.distanceMeters(point)
            })
        }
        this.intersections.clear()
        this.intersections.addAll(distances)
    }
}
