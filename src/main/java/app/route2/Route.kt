/*
 * Holds a computed route with its legs, traffic segments, area POIs and lane objects, and answers
 * step-navigation queries by leg and step index. updateRoute writes fresh step durations and
 * traffic into the existing legs and area POIs in place. duration and traffic have private setters
 * and change only there. A Logger set through setLogger receives the error when an update does not
 * fit.
 */
package app.route2

import geo.Logger
import lane.guidance.LanesObject

class Route(
    val routeId: Long,
    val distance: Float,
    duration: Float,
    val geometry: String,
    val legs: List<Leg>,
    traffic: List<TrafficSegment>,
    val areaPoiData: List<AreaPoi>,
    val laneObjects: List<LanesObject>,
    val elevation: Float?,
) {
    var duration: Float = duration
        private set
    var traffic: List<TrafficSegment> = traffic
        private set
    private var logger: Logger? = null

    companion object;

    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    fun hasNextLeg(currentLeg: Int): Boolean {
        return currentLeg < legs.size - 1
    }

    fun hasLeg(legIndex: Int): Boolean = legIndex in legs.indices

    fun hasNextStep(currentLeg: Int, currentStep: Int): Boolean {
        return currentStep < legs[currentLeg].steps.size - 1
    }

    /**
     * Crosses into the next leg when the current one has no further step, reading steps[0], so
     * that leg must have a step. For example, at step 2 of a three-step leg with a later leg, it
     * returns that leg's first step.
     */
    fun getNextStep(currentLeg: Int, currentStep: Int): RouteStep? {
        return if (hasNextStep(currentLeg, currentStep)) {
            legs[currentLeg].steps[currentStep + 1]
        } else if (hasNextLeg(currentLeg)) {
            legs[currentLeg + 1].steps[0]
        } else {
            null
        }
    }

    fun updateRoute(updatedRoute: RouteLeg) {
        val newTimes = updatedRoute.steps
        val size = legs.map { it.steps.size }.sum()
        // The update must have exactly one entry per step across all legs; otherwise the route is
        // left unchanged.
        if (newTimes.size != size) {
            logger?.logError(Exception("Heniek skopałeś apdejt stepsSize: " + newTimes.size + " orginal: " + size))
            return
        }
        var index = 0
        for (leg in legs) {
            for (step in leg.steps) {
                // Steps are walked leg by leg in order, matching the order of updatedRoute.steps.
                step.duration = newTimes[index].meters
                index = index + 1
            }
        }
        for (leg in legs) {
            leg.duration = leg.steps.map { it.duration }.sum()
        }
        // Delays use the new traffic, which is assigned to the route afterwards.
        for (areaPoi: AreaPoi in areaPoiData) {
            areaPoi.updateDelays(updatedRoute.traffic, geometry)
        }
        duration = updatedRoute.duration.toFloat()
        traffic = updatedRoute.traffic
    }

    override fun toString(): String {
        return "Route(routeId=$routeId, " +
                "distance=$distance, " +
                "duration=$duration, " +
                "geometry.length='${geometry.length}', " +
                "legs=$legs, " +
                "traffic.size=${traffic.size}, " +
                "areaPoiData=$areaPoiData, " +
                "laneObjects=$laneObjects, " +
                ")"
    }
}
