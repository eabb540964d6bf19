/*
 * Snapshot of progress along a Route at a given leg and step. The init block computes the step
 * figures first, because the route totals start from them. currentStep, distanceToNextPoint and
 * the other getters are computed rather than stored, so init can use them even though they are
 * declared later. Navigation getters read the current leg's step list, using pointIndex as the
 * step index, and only nextStep looks into the next leg.
 */
package app.route2

import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Location2
import lane.guidance.LanesObject

class RouteProgress(
    val distanceIntoStep: Double,
    val pointIndex: Int,
    val legIndex: Int,
    val currentStepPoints: List<GeoPoint>,
    val route: Route,
    private val stepIndex: Int,
    val location: Location2,
    intersections: Pair<Intersection, Intersection>,
    val laneObject: LanesObject?,
) {
    val firstIntersection = intersections.first
    val secondIntersection = intersections.second
    var stepRemainingTime: Long = 0
        private set
    var stepRemainingDistance: Double = 0.0
        private set
    var traveledTime: Long = 0
        private set
    var traveledDistance: Double = 0.0
        private set
    var remainingDistance: Double = 0.0
        private set
    private var progressPercent: Double = 0.0
    private var progress: Double = 0.0

    init {
        computeStepRemaining()
        computeRouteRemaining()
        remainingDistance = route.distance - traveledDistance
    }

    /**
     * Blends fractionTraveled with the remaining share. For example, a fraction of 0.5 and
     * remainingDistance/route.distance of 0.4 give (0.5*0.4+0.5)*100 = 70.
     */
    fun setProgress(fractionTraveled: Double) {
        progressPercent =
            (
                    (1 - fractionTraveled) * (remainingDistance / route.distance)
                            + fractionTraveled
                    ) * 100

        progress = fractionTraveled
    }

    private fun computeStepRemaining() {
        val currentSteps = route.legs[legIndex].steps
        val subSteps = currentSteps.let {
            // When no step follows in this leg, an empty list is used instead.
            if (pointIndex + 1 < it.size) {
                it.subList(pointIndex + 1, it.size)
            } else {
                mutableListOf()
            }
        }
        // The denominator equals currentStep.distance. With a step 200 long, 50 into it and a
        // duration of 40, this gives 50/200*40 = 10; the later steps of the same leg then add
        // their full distance and duration.
        var remainingTime = (
                distanceIntoStep / (distanceToNextPoint + distanceIntoStep)
                        * currentStep.duration
                )
        var remainingDistance = distanceIntoStep
        for (step in subSteps) {
            remainingDistance += step.distance.toDouble()
            remainingTime += step.duration.toDouble()
        }

        stepRemainingTime = remainingTime.toLong()
        stepRemainingDistance = remainingDistance
    }

    private fun computeRouteRemaining() {
        traveledDistance = stepRemainingDistance
        traveledTime = stepRemainingTime
        // Adds the distance and duration of every leg after the current one to the step figures.
        if (route.legs.size - 1 > legIndex) {
            for (index in legIndex + 1 until route.legs.size) {
                traveledDistance += route.legs[index].distance.toDouble()
                traveledTime += route.legs[index].duration.toLong()
            }
        }
        remainingDistance = route.distance - traveledDistance
    }

    val leg: Leg
        get() {
            return route.legs[legIndex]
        }

    private val steps: List<RouteStep>
        get() = leg.steps

    val currentStep: RouteStep
        get() = steps[pointIndex]

    val maneuver: Maneuver2
        get() = currentStep.maneuver

    /**
     * Null only at the first step of a leg; it does not look back into the previous leg.
     */
    val previousManeuver: Maneuver2?
        get() = if (pointIndex != 0) {
            steps[pointIndex - 1].maneuver
        } else {
            null
        }

    val distanceToNextPoint: Double
        get() = currentStep.distance - distanceIntoStep

    fun hasNextPoint(): Boolean {
        return route.hasNextStep(legIndex, pointIndex)
    }

    /**
     * Next step along the route, which may be the first step of the next leg.
     * Null if the current step is the last one of the route.
     */
    val nextStep: RouteStep?
        get() {
            return if (hasNextPoint()) {
                steps[pointIndex + 1]
            } else if (route.hasNextLeg(legIndex)) {
                route.legs[legIndex + 1].steps[0]
            } else {
                null
            }
        }

    val nextStepPoints: List<GeoPoint>?
        get() {
            return nextStep?.points
        }
}
