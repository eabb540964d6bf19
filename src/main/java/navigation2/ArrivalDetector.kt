package navigation2

import geo.Location2
import geo.Logger
import app.geo2.Geodesy
import app.guidance.GuidanceListener
import app.route2.ManeuverType
import app.route2.RouteProgress

/**
 * Detects arrival using stagnation detection only.
 *
 * Compares successive GPS fixes; if the user stays within the distance
 * threshold for enough consecutive fixes, arrival is triggered.
 */
class ArrivalDetector(val logger: Logger, val naviOptions: NaviOptions) :
    NavigationProgressListener {
    /**
     * Listener for arrival events.
     */
    var listener: GuidanceListener? = null

    /** Previous location for stagnation comparison. */
    private var lastLocation: Location2? = null

    /**
     * Location to treat as the endpoint.
     */
    var endLocation: Location2? = null

    /** Counter of still steps between consecutive stationary points (one fewer than the points). */
    private var matchCount = 0

    /**
     * Registered arrival listeners.
     */
    private val listeners = mutableListOf<ArrivalListener>()

    /**
     * Detects arrival using stagnation detection.
     */
    override fun onLocationUpdate(progress: RouteProgress, location: Location2) {
        val previousLocation = lastLocation
        // The first fix only seeds the comparison. Once traveled distance reaches progressLimit,
        // fixes are recorded but arrival is never checked.
        if (previousLocation == null ||
            progress.traveledDistance >= naviOptions.progressLimit
        ) {
            lastLocation = location
            return
        }
        val distance = Geodesy.distanceBetweenPoints(location, previousLocation)
        // The count rises for a still fix and falls by one for a moving fix, never below zero. It
        // counts the steps between stationary points, which are one more: with countThreshold 4,
        // fixes still, still, moving, still, still give 1, 2, 1, 2, 3, which fires.
        if (distance < naviOptions.distanceThreshold) {
            matchCount++
        } else if (matchCount > 0) {
            matchCount--
        }
        // A locked location fires arrival at once, whatever the count. The count is cleared so the
        // next fix does not fire again.
        if (matchCount + 1 >= naviOptions.countThreshold || location.isLocked) {
            matchCount = 0
            listeners.forEach {
                it.onArrival()
            }
            // The side of the end is judged from the previous fix, not the current one.
            notifyArrival(this.endLocation, previousLocation)
        }
        lastLocation = location
    }

    /**
     * Adds an [ArrivalListener] to this detector.
     */
    fun addListener(listener: ArrivalListener) {
        listeners.add(listener)
    }

    /**
     * Resets internal state allowing the detector to be reused.
     */
    fun reset() {
        matchCount = 0
        lastLocation = null
    }

    /**
     * Emits a guidance alert signalling that the user reached the end location.
     */
    private fun notifyArrival(endLocation: Location2?, lastLocation: Location2) {
        // With no end location, arrival listeners are still told but no guidance is sent.
        endLocation?.let {
            val sector = Geodesy.relativeSector(lastLocation, endLocation)
            this.logger.debug("AutoNaviEnding - course - $sector")
            // Sectors 10 to 170 are treated as right and 190 to 350 as left. Anything near 0 or
            // 180 is a plain arrival.
            if (sector >= 10 && sector < 171) {
                listener?.onGuideDone(
                    maneuverType = ManeuverType.ARRIVE_RIGHT,
                    roundaboutExitNum = null
                )
            } else if (sector >= 190 && sector < 351) {
                listener?.onGuideDone(
                    maneuverType = ManeuverType.ARRIVE_LEFT,
                    roundaboutExitNum = null
                )
            } else {
                listener?.onGuideDone(
                    maneuverType = ManeuverType.ARRIVE,
                    roundaboutExitNum = null
                )
            }
        }
    }
}
