/*
 * Simulates a device moving along a Route by sending synthetic locations to registered listeners
 * at a fixed interval. activate stores the route, resets the leg and step indices and loads the
 * first step, then on Android starts a repeating tick that calls onTick. Each tick emits the head
 * of a point queue and removes it. When the queue empties, the next step's polyline is loaded and
 * resampled so that neighbouring points lie one tick's travel apart. After the last step, ticks
 * keep repeating the last location.
 */
package simulate.mock

import app.geo2.Platform
import app.geo2.isAndroid
import app.route2.Route
import geo.units.GeoFunctions
import geo.units.UnitNames
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import geo.Location2
import geo.Logger
import navigation2.NavigationDispatchConfig

@Suppress("SpellCheckingInspection")
// todo heavy refactoring required, at least get rid of this ^ error
class MockLocationEngine(val logger: Logger) {

    private var previousLocation: Location2? = null
    private var currentLocation: SimulatedLocation? = null
    private var route: Route? = null
    /**
     * Queue of points still to emit for the current step, head first; empty means the next step
     * must be loaded.
     */
    private var points: MutableList<GeoPoint> = ArrayList()
    private val listeners = ArrayList<LocationListener2>()
    /**
     * While true, ticks still fire but emit nothing and leave previousLocation unchanged.
     */
    var isPaused = false
    private var legIndex = 0
    private var stepIndex = 0
    /**
     * Spacing in kilometres between resampled points, set only in setRoute from speed and
     * updateInterval.
     */
    private var stepDistance = 0.0
    private var job: Job? = null
    /**
     * Set by increaseIndex once the last step of the last leg has been loaded; from then on no
     * more points are loaded.
     */
    private var isRouteFinished = false
    var isInterpolate = false
        private set
    var updateInterval: Long = 1000L
        private set
    /**
     * Read when stepDistance is computed and again in every buildLocation, so a change shows in
     * the reported speed at once but in point spacing only after the next activate.
     */
    var speed = 31F // miles/hr

    interface LocationListener2 {
        fun onLocationUpdate(location: Location2)
    }

    /**
     * Moves each point except the last by dist km toward its successor, adding 0 to 29 degrees of
     * random bearing; the successor is read before it is moved itself.
     */
    private fun interpolatePoints(dist: Double) {
        for (i in 0..<points.size - 1) { // TODO no algorithms in comprehension
            val bearing = GeoFunctions.bearing(points[i], points[i + 1])
            val randomizedBearing = bearing + Random.nextInt(30)
            val newPos = GeoFunctions.destination(points[i], dist, randomizedBearing, UnitNames.kilometers)
            points[i] = newPos
        }
    }

    /**
     * With the defaults: 31 × 1.609344 = 49.89 km/h, divided by 3600 gives 0.013858 km/s, times 1
     * s gives about 0.0139 km per tick.
     */
    private fun calculateStepDistance(): Double {
        val speedKmh = speed * 1.609344 // miles to kilometers per hour // todo should it be taken from settings?
        val speedKmPerSecond = speedKmh / 3600 // km/hr to km/s
        val timeIntervalSeconds = updateInterval / 1000.0 // time between updates in seconds
        return speedKmPerSecond * timeIntervalSeconds
    }

    private fun calculateStepPoints() {
        if (this.route != null && !isRouteFinished) {
            val currentLeg = this.route!!.legs[legIndex]
            val currStep = currentLeg.steps[stepIndex]
            val stepPoints = currStep.points

            // The indices advance only after the current step is read, so the final step is still
            // loaded before isRouteFinished is set.
            increaseIndex()

            //Parse all the points out of steps
            points.clear()
            points.addAll(stepPoints)
            // Assigns a new list to this.points, or leaves the raw step points when the step has
            // zero length.
            resamplePoints(points, stepDistance)
            if (isInterpolate) interpolatePoints(stepDistance)
        }
        logger.debug("MockLocationEngine - calculateStepPoints ${points.size} - currentLeg: $legIndex currStep: $stepIndex")
    }

    private fun increaseIndex() {
        if (this.route != null) {
            if (stepIndex < route!!.legs[legIndex].steps.size - 1) {
                stepIndex++
            } else if (legIndex < this.route!!.legs.size - 1) {
                legIndex++
                stepIndex = 0
            } else {
                logger.debug("MockLocationEngine - index increase problem")
                isRouteFinished = true
            }
        }
    }

    private fun buildLocation(point: GeoPoint): Location2 {
        currentLocation = SimulatedLocation()
        currentLocation!!.latitude = point.latitude
        currentLocation!!.longitude = point.longitude

        //Set the speed
        val speedMetersPerSecond: Float = (speed * 1.609344 * 1000 / 3600).toFloat()
        currentLocation!!.speed = speedMetersPerSecond

        // The bearing points toward the next queued point. With one point left, the previous
        // bearing is kept, and with no previous location it stays 0.
        if (points.size >= 2) {
            //Add some bearing to the point
            val initialBearing = GeoFunctions.bearing(point, points[1]) // TODO earth globe?
            val convertedBearing: Float
            // A negative bearing gets 360 added, so -90 becomes 270.
            if (initialBearing > 0) convertedBearing = initialBearing.toFloat()
            else convertedBearing = (360 + initialBearing).toFloat()

            currentLocation!!.bearing = convertedBearing
        } else if (previousLocation != null) {
            currentLocation!!.bearing = previousLocation!!.bearing
        }

        currentLocation!!.accuracy = 3f
        currentLocation!!.time = System.currentTimeMillis()

        return currentLocation!!
    }

    /**
     * Loads the next step when the queue is empty, then emits and drops the head point. If nothing
     * is left, it re-emits previousLocation so listeners still get updates after the route ends.
     */
    private fun onTick() {
        logger.debug("MockLocationEngine - onTick: points.size: ${points.size} - paused: $isPaused")
        if (!isPaused) {
            if (points.isEmpty()) {
                calculateStepPoints()
            }
            if (!points.isEmpty()) {
                val currLocation = buildLocation(points[0])
                logger.debug("MockLocationEngine - locationUpdate: ${currLocation.latitude} , ${currLocation.longitude} bear: ${currLocation.bearing}")
                notifyListeners(currLocation)
                points.removeAt(0)
            } else {
                notifyListeners(previousLocation)
                logger.debug("MockLocationEngine - locationUpdate from previous")
            }
            previousLocation = currentLocation
        }
    }

    private fun notifyListeners(location: Location2?) {
        if (location == null) return
        listeners.forEach { listener -> listener.onLocationUpdate(location) }
    }

    private fun setRoute(route: Route) {
        this.route = route
        points = ArrayList()
        legIndex = 0
        stepIndex = 0
        isRouteFinished = false
        logger.debug("MockLocationEngine - route setted")
        stepDistance = calculateStepDistance()
        logger.debug("MockLocationEngine - dist for update")
        calculateStepPoints()
    }

    /**
     * Samples at every dist km from 0 while below the total length, so the end point is left out;
     * a 0.05 km step with dist 0.0139 gives points at 0, 0.0139, 0.0277 and 0.0416 km.
     */
    private fun resamplePoints(points: List<GeoPoint>, dist: Double) {
        val routeLength = GeoFunctions.routeLength(points, UnitNames.kilometers)
        if (routeLength <= 0) return

        var currentDistance = 0.0
        val resampledPoints = ArrayList<GeoPoint>()

        while (currentDistance < routeLength) {
            val point = GeoFunctions.pointAlongRoute(points, currentDistance, UnitNames.kilometers)
            resampledPoints.add(point)
            currentDistance += dist // interval between points
        }

        this.points = resampledPoints
    }

    /**
     * Repeats until the enclosing job is cancelled.
     */
    private suspend fun tick(
        delay: Long,
        callback: () -> Unit,
    ) { // TODO now we repeat updating logic in the 'onTick', it requires refactoring
        delay(delay)
        callback()
        // TODO calculate removing points ticks here
        tick(delay, callback)
    }

    /**
     * On platforms other than Android no job is started, so listeners get no updates.
     */
    fun activate(route: Route) {
        job?.cancel()
        setRoute(route)
        if (Platform.isAndroid()) {
            job = CoroutineScope(Job() + NavigationDispatchConfig.dispatcher).launch {
                tick(updateInterval) { onTick() }
            }
        }
        logger.debug("MockLocationEngine - job initialized: ${job != null}")
    }

    fun addListener(listener: LocationListener2) {
        listeners.add(listener)
    }

    fun stop() {
        job?.cancel()
    }

    fun removeListener(listener: LocationListener2) {
        listeners.remove(listener)
    }

    /**
     * Restarts ticking on the current queue without reloading the route; stepDistance is not
     * recomputed, so spacing stays as set at the last activate.
     */
    fun restartWithInterval(renewTimeInterval: Long) {
        if (Platform.isAndroid()) {
            job?.cancel()
            job = CoroutineScope(Job() + NavigationDispatchConfig.dispatcher).launch {
                logger.debug("MockLocationEngine - unconfined")
                tick(renewTimeInterval) { onTick() }
            }
        }
        updateInterval = renewTimeInterval
    }
}
