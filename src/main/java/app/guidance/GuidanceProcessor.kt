/*
 * Turns each navigation progress update into guidance callbacks and a GuidanceUpdate snapshot.
 * onLocationUpdate is the single entry point. It compares distanceIntoStep against speed-derived
 * windows from distanceThreshold and computePriority, then chooses between a distance announcement
 * and a done-plus-announce-next pair. Lane data goes out on every call. Three string fields record
 * the step geometry already handled, so each callback fires once per step. Around roundabouts,
 * trackCrossing shares pendingTurn and lastStep with onLocationUpdate to report a passed highway
 * intersection and to hold back distance announcements near it.
 */
package app.guidance

import app.geo2.Geodesy
import app.geo2.nonNullPairOrNull
import app.route2.Intersection
import app.route2.Maneuver2
import app.route2.ManeuverType
import app.route2.RoadShield
import app.route2.RouteProgress
import app.route2.RouteStep
import geo.Location2
import lane.guidance.LaneAction
import lane.guidance.LanesObject as LaneObject
import lane.guidance.StepLanes
import navigation2.NavigationProgressListener
import kotlin.math.abs
import kotlin.math.round

class GuidanceProcessor : NavigationProgressListener {
    /**
     * While null, notifications are dropped, but per-step state such as lastStreetName still
     * advances.
     */
    var listener: GuidanceListener? = null
    var alertListener: AlertListener? = null

    /**
     * Step whose crossing has been reported or skipped; trackCrossing returns early while the
     * current or next step equals it.
     */
    private var lastStep: RouteStep? = null
    /**
     * Highway intersection waiting to be passed; only trackCrossing sets or clears it, and
     * onLocationUpdate reads it for pendingDistance.
     */
    private var pendingTurn: Intersection? = null

    /**
     * distanceThreshold multiplies speed by this and by 1000, giving 40 per unit of speed.
     */
    private val speedFactor = 0.04f
    private val minDistance = 200
    /**
     * Added to the priority, so the dismiss condition covers a wider range of distanceIntoStep
     * than the done condition.
     */
    private val minTime = 100

    /**
     * These three strings hold the step geometry for which the distance announcement, the done
     * callback and the alert dismissal last fired, respectively.
     */
    private var lastStreetRef: String = ""
    private var lastStreetName: String = ""
    private var lastGuideName: String = ""

    // Extra announcement distance for slight turns and departures
    private val turnBonuses: Map<ManeuverType, Int> =
        mapOf(
            ManeuverType.TURN_SLIGHTLY_LEFT to 30,
            ManeuverType.TURN_SLIGHTLY_RIGHT to 30,
            ManeuverType.DEPART_LEFT to 30,
            ManeuverType.DEPART_RIGHT to 30
        )

    override fun onLocationUpdate(progress: RouteProgress, location: Location2) {
        val distanceIntoStep = progress.distanceIntoStep
        val distanceToNextPoint = progress.distanceToNextPoint
        val maneuver = progress.maneuver
        val step = progress.currentStep
        val nextStep = progress.nextStep
        val previousManeuver = progress.previousManeuver
        val intersection = pendingTurn
        // MAX_VALUE when no crossing is pending, so the 150 check below always passes then.
        val pendingDistance =
            if (intersection == null) Double.MAX_VALUE else Geodesy.distanceFromPoint(location, intersection.location)

        // Crossing tracking runs on or just after a roundabout maneuver, and only when a next step
        // exists.
        val isRoundabout = previousManeuver?.type?.isRoundabout() == true
        if (maneuver.type.isRoundabout() || isRoundabout) {
            if (nextStep != null) {
                trackCrossing(step, nextStep, location)
            }
        }

        // Announcement window: distanceIntoStep above minDistance and below distanceThreshold (at
        // speed 15, between 200 and 600), with more than 20 to the next point.
        if (distanceIntoStep < distanceThreshold(location.speed) && distanceIntoStep > minDistance.toDouble() && distanceToNextPoint > 20.0) {
            // Announces once per step geometry, and never within 150 of a pending crossing.
            if (step.geometry != lastStreetRef && pendingDistance > 150.0) {
                lastStreetRef = step.geometry
                notifyGuideDistance(maneuver, distanceIntoStep)
            }
        } else {
            // Outside the announcement window, priority is the distanceIntoStep below which the
            // maneuver counts as done.
            val priority = computePriority(
                location.speed,
                progress.firstIntersection,
                progress.secondIntersection,
                maneuver,
                nextStep?.maneuver
            )
            // With priority 128 the alert is dismissed once distanceIntoStep is below 228, once
            // per step.
            if (distanceIntoStep < (priority + minTime) && step.geometry != lastGuideName) {
                lastGuideName = step.geometry
                dismissAlert()
            }
            if (distanceIntoStep < priority && distanceToNextPoint > 20.0 && step.geometry != lastStreetName) {
                lastStreetName = step.geometry
                notifyGuideDone(maneuver)
                // The next maneuver is announced immediately when its step is shorter than
                // speedBasedDistance (120 at speed 12), unless the current maneuver is any arrival
                // type.
                val nextManeuver = nextStep?.maneuver
                if (nextStep != null && nextManeuver != null && nextStep.distance < speedBasedDistance(
                        location.speed
                    ) && maneuver.type != ManeuverType.ARRIVE && maneuver.type != ManeuverType.ARRIVE_LEFT && maneuver.type != ManeuverType.ARRIVE_RIGHT
                ) {
                    notifyGuideStart(nextManeuver)
                }
            }
        }

        // Lanes are null when there is no lane object or when pairing the mapped actions with
        // outDestination yields null.
        val laneObject: LaneObject? = progress.laneObject
        val lanes: StepLanes? = if (laneObject == null) {
            null
        } else {
            val lanesList = laneObject.lanes.map { LaneAction.findLaneAction(it) }
            val lanesWithDestination = (lanesList to laneObject.outDestination).nonNullPairOrNull()
            if (lanesWithDestination == null) {
                null
            } else {
                val (actions, roadShieldString) = lanesWithDestination
                val (shield, point) = RoadShield.splitRoadShield(roadShieldString)
                // The distance is measured from the current location to the lane object's end
                // point.
                StepLanes(actions, Geodesy.distanceFromPoint(location, laneObject.endPoint), point, RoadShield.parseRoadShield(shield))
            }
        }

        // Arguments are positional. remainingDistance gets distanceIntoStep, speed gets the step's
        // remaining distance, arrivalDistance gets the route length, and speedLimit gets the
        // current step's exit number.
        onGuidanceUpdate(
            GuidanceUpdate(
                progress.traveledTime,
                progress.traveledDistance,
                distanceIntoStep,
                progress.stepRemainingTime,
                progress.stepRemainingDistance,
                progress.route.distance.toDouble(),
                step.maneuver.type,
                nextStep?.maneuver?.type,
                step.maneuver.exitNumber,
                maneuver.streetRef,
                maneuver.streetName,
                lanes
            )
        )
    }

    private fun onGuidanceUpdate(guidanceUpdate: GuidanceUpdate) {
        listener?.onGuidanceUpdate(guidanceUpdate)
    }

    /**
     * Next-step length limit checked before announcing the next maneuver early. For example, speed
     * 8 gives 80, speed 20 gives 120 and speed 30 gives 200.
     */
    private fun speedBasedDistance(speed: Float): Int = when {
        speed < 6.0f -> 40
        speed < 10.0f -> 80
        speed > 28.8 -> 200
        else -> 120
    }

    // Speed-dependent announcement distance, raised to 420 below 400 and capped at 1000
    private fun distanceThreshold(speed: Float): Int {
        // Speed 15 gives 600. Speed 5 gives 200, which is raised to 420. Speed 30 gives 1200,
        // which is capped to 1000.
        val threshold = round(speed * speedFactor * 1000).toInt()
        if (threshold < 400) {
            return 420
        }
        return threshold.coerceAtMost(1000)
    }

    /**
     * Sum of an intersection term, a speed-based base and a turn bonus. The intersection term is
     * nonzero only for TURN_LEFT when a next maneuver exists.
     */
    private fun computePriority(
        speed: Float,
        firstIntersection: Intersection,
        secondIntersection: Intersection,
        currentStep: Maneuver2?,
        nextStep: Maneuver2?
    ): Int {
        val turnBonus = getTurnBonus(currentStep)

        val priority = if (currentStep != null && nextStep != null && currentStep.type == ManeuverType.TURN_LEFT) {
            val distance1 = Geodesy.distanceBetween(
                firstIntersection.location,
                currentStep.location
            ).toInt()
            val distance2 = Geodesy.distanceBetween(
                secondIntersection.location,
                currentStep.location
            ).toInt()
            // The first intersection is checked before the second. A candidate must lie within 30
            // of the maneuver, match its approach bearing and be more than 20 from the next
            // maneuver. Example: a matching first intersection 18 away at speed 12 gives 28 + 100
            // = 128.
            when {
                distance1 < 30
                        && isOnTurnPath(firstIntersection, currentStep)
                        && Geodesy.distanceBetween(
                    firstIntersection.location,
                    nextStep.location
                ) > 20.0 -> distance1 + 10

                distance2 < 30
                        && isOnTurnPath(secondIntersection, currentStep)
                        && Geodesy.distanceBetween(
                    secondIntersection.location,
                    nextStep.location
                ) > 20.0 -> distance2 + 10

                else -> 0
            }
        } else {
            0
        }

        // TURN_SLIGHTLY_RIGHT at speed 5 with no intersection term gives 0 + 50 + 30 = 80.
        return priority + when {
            speed < 6.0f -> 50
            speed < 8.0f -> 70
            speed < 19.0f -> 100
            speed > 28.8 -> 185
            else -> 115
        } + turnBonus
    }

    /**
     * True when any intersection bearing differs from the maneuver's bearingBefore by less than 2,
     * for example 88 against 89.5.
     */
    private fun isOnTurnPath(intersection: Intersection, maneuver: Maneuver2): Boolean =
        intersection.bearings.any { bearing -> abs(maneuver.bearingBefore - bearing) < 2 }

    private fun dismissAlert() {
        alertListener?.dismiss()
    }

    private fun notifyGuideDistance(maneuver: Maneuver2, totalDistance: Double) {
        listener?.onGuideDistance(maneuver.type, totalDistance, maneuver.exitNumber)
    }

    private fun notifyGuideDone(maneuver: Maneuver2) {
        // Plain ARRIVE is never reported here; ARRIVE_LEFT and ARRIVE_RIGHT are.
        if (maneuver.type != ManeuverType.ARRIVE) {
            listener?.onGuideDone(maneuver.type, maneuver.exitNumber)
        }
    }

    private fun getTurnBonus(maneuver: Maneuver2?): Int {
        if (maneuver == null) {
            return 0
        }
        // Types missing from turnBonuses add nothing.
        return turnBonuses[maneuver.type] ?: 0
    }

    private fun notifyGuideStart(maneuver: Maneuver2) {
        listener?.onGuideAnnounce(maneuver.type, maneuver.exitNumber)
    }

    // Remembers the intersection before the last highway crossing and reports it once passed
    private fun trackCrossing(currentStep: RouteStep, nextStep: RouteStep, location: Location2) {
        // Nothing to do while either step is the one already handled.
        if (currentStep == lastStep || nextStep == lastStep) {
            return
        }
        val intersection = pendingTurn
        if (intersection != null) {
            val distance = Geodesy.distanceFromPoint(location, intersection.location)
            // The crossing counts as passed when isOutsideFrontSector holds and the location is
            // within 25 of the intersection.
            if (Geodesy.isOutsideFrontSector(
                    location,
                    intersection.location
                ) && distance < 25.0
            ) {
                // Reports the crossing through onGuideDone with a maneuver built from fixed codes
                // and the intersection's location.
                notifyGuideDone(
                    Maneuver2.ManeuverBuilder().setTurnCode(6).setModifier(0)
                        .setBearingAfter(0)
                        .setBearingBefore(0).setExitNumber(0).setLocation(intersection.location)
                        .build()
                )
                // Clearing the pending turn and marking nextStep as handled stops the same
                // crossing from being reported twice.
                pendingTurn = null
                lastStep = nextStep
            }
        } else {
            // Only the next step's highway intersections count; fewer than two means there is
            // nothing to track.
            val listOfIntersections = nextStep.intersections.filter { it.isHighway }
            if (listOfIntersections.size < 2) {
                return
            }
            val lastIntersection = listOfIntersections.last()
            val secondLastIntersection = listOfIntersections[listOfIntersections.size - 2]
            // If the last two highway intersections are more than 20 apart, the processor waits
            // for the second-last one; otherwise the step is marked handled without a report.
            if (Geodesy.distanceBetween(
                    lastIntersection.location,
                    secondLastIntersection.location
                ) > 20.0
            ) {
                pendingTurn = secondLastIntersection
            } else {
                lastStep = nextStep
            }
        }
    }
}
