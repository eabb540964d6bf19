/*
 * Tracks lane-guidance objects by their path distance within the current step and picks the one
 * that applies at a travelled distance. updateLanes rebuilds the list for each step and carries
 * over entries that are still active. selectBestLane switches isActive as the distance passes each
 * start and end.
 */
package route

import app.route2.RouteStep
import geo.Logger
import lane.guidance.LanesObject

class LaneTracker(
    val logger: Logger
) {
    private val laneDistances = mutableListOf<LanesDistances>()

    fun reset() {
        laneDistances.clear()
    }

    fun selectBestLane(distance: Double): LanesObject? {
        for (lane in laneDistances) {
            // The end check runs after the start check, so a distance past both leaves the entry
            // inactive.
            if (distance > lane.distanceToStart) lane.isActive = true
            if (distance > lane.distanceToEnd) lane.isActive = false
        }

        val activeLanes = laneDistances.filter { it.isActive }
        // Of the active entries, the one whose end lies farthest along wins; null when none is
        // active.
        val lastLane = activeLanes.maxByOrNull { it.distanceToEnd }
        return lastLane?.lanesObject
    }

    fun updateLanes(lanes: List<LanesObject>, currentStep: RouteStep) {
        val pathCalculator = PathDistanceCalculator(currentStep.points)
        val distances = lanes.filter { currentStep.index >= it.startPointStepId }.map { LanesDistances(it, pathCalculator.distanceTo(it.startPoint), pathCalculator.distanceTo(it.endPoint)) }

        val newDistances = laneDistances.filter { it.isActive } + distances

        // Entries are grouped by their start and end points; a group of two or more means an
        // active carry-over met a freshly measured copy.
        val result = newDistances.groupBy { "${it.lanesObject.startPoint}${it.lanesObject.endPoint}" }.values.map {
            if (it.singleOrNull() == null) { // active lane found again: take the new distances
                it.first { lane -> lane.isActive == false }.apply { isActive = true}
            }
            else if (it.first().isActive == false) { // new lane
                logger.log("Found new lanes object: ${it.first().lanesObject}")
                it.first()
            }
            else { // lanes end not found in this step
                logger.log("Could not find lanes end in next step: ${it.first().lanesObject.endPoint}")
                // The copy stays active, and with these distances neither threshold is ever
                // crossed, so it keeps winning in selectBestLane.
                it.first().copy(distanceToStart = Double.MAX_VALUE, distanceToEnd = Double.MAX_VALUE)
            }
        }

        laneDistances.clear()
        laneDistances.addAll(result)
    }

    data class LanesDistances(
        val lanesObject: LanesObject,
        val distanceToStart: Double,
        val distanceToEnd: Double,
        var isActive: Boolean = false
    )

}
