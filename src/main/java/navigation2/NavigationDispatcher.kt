package navigation2

import app.route2.Route
import app.route2.RouteProgress
import geo.Location2
import geo.Logger
import nav.offroute.RouteLocationListener
import nav.offroute.StandardOffRouteDetector
import navigation3.RouteMerger
import route.IntersectionFinder
import route.LaneTracker
import route.NearestPointTracker

/**
 * Follows the driver along the route: for each position it finds the point reached in the current
 * step, moves on to the next step at a step's end, tells the off-route listener when the position
 * has left the route, and hands the progress to every listener. The end of the last step is the
 * arrival.
 */
class NavigationDispatcher(
    private val offRouteListener: RouteLocationListener,
    private val offRouteChecker: StandardOffRouteDetector,
    private val tracker: NearestPointTracker,
    private val logger: Logger,
    private val arrivalListener: ArrivalListener,
) : ProgressResolver {
    private val listeners = mutableListOf<NavigationProgressListener>()
    private val merger = RouteMerger()
    private val intersections = IntersectionFinder()
    private val lanes = LaneTracker(logger)
    private var legIndex = 0
    private var stepIndex = 0
    private var currentLocation: Location2? = null

    fun addListener(listener: NavigationProgressListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: NavigationProgressListener) {
        listeners.remove(listener)
    }

    fun addArrowListener(listener: RouteMerger.RouteMergeListener) {
        merger.setListener(listener)
    }

    fun setStartLocation(location: Location2?) {
        currentLocation = location
    }

    fun getCurrentLocation(): Location2? = currentLocation

    fun resetProgress(legIndex: Int, stepIndex: Int, pointIndex: Int, route: Route) {
        this.legIndex = legIndex
        this.stepIndex = stepIndex
        lanes.reset()
        enterStep(route)
        tracker.reset(pointIndex, stepIndex, legIndex, route.legs[legIndex].steps[stepIndex].points.size)
    }

    /**
     * The new route is followed from the same leg and step when it has them, else from its start.
     */
    fun replaceRoute(oldRoute: Route, newRoute: Route) {
        logger.info("route ${oldRoute.routeId} replaced by ${newRoute.routeId}")
        if (legIndex >= newRoute.legs.size || stepIndex >= newRoute.legs[legIndex].steps.size) {
            legIndex = 0
            stepIndex = 0
        }
        enterStep(newRoute)
    }

    fun dispatch(location: Location2, route: Route, lookAheadStart: Int, lookAheadEnd: Int) {
        currentLocation = location
        var step = route.legs[legIndex].steps[stepIndex]
        var remaining = tracker.computeDistance(location, route, legIndex, stepIndex, step.points)
        // A step ends when nothing of it is left; the position is then matched in the next one.
        while (remaining <= 0.0 && route.getNextStep(legIndex, stepIndex) != null) {
            if (route.hasNextStep(legIndex, stepIndex)) {
                stepIndex++
            } else {
                legIndex++
                stepIndex = 0
            }
            enterStep(route)
            step = route.legs[legIndex].steps[stepIndex]
            remaining = tracker.computeDistance(location, route, legIndex, stepIndex, step.points)
        }
        val progress = RouteProgress(
            remaining,
            stepIndex,
            legIndex,
            step.points,
            route,
            tracker.getCurrentIndex(),
            location,
            intersections.getNearestPair(remaining),
            lanes.selectBestLane(remaining),
        )
        if (offRouteChecker.isOffRoute(location, progress, lookAheadStart, lookAheadEnd)) {
            offRouteListener.onLocationUpdate(location)
        }
        listeners.toList().forEach { it.onLocationUpdate(progress, location) }
        if (remaining <= 0.0 && route.getNextStep(legIndex, stepIndex) == null) {
            arrivalListener.onArrival()
        }
    }

    private fun enterStep(route: Route) {
        val step = route.legs[legIndex].steps[stepIndex]
        intersections.updateIntersections(step.intersections, step.points)
        lanes.updateLanes(route.laneObjects, step)
        route.getNextStep(legIndex, stepIndex)?.let { merger.mergeSteps(step, it) }
    }
}
