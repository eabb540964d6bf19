/*
 * Accumulates trip statistics from location fixes and turns them into a TripSummary. addLocation
 * updates the counters, but only while navi.isNavigating, and setDestination records the target.
 * buildTrip and buildSnapshot read the same fields into a summary. finish hands a built trip to
 * the navigator's trip listener, then clears everything through resetTrip. onLocationUpdate and
 * onStart have empty bodies, so fixes arrive only through addLocation.
 */
package trip

import app.geo2.Geodesy
import app.route2.RouteProgress
import app.route2.TripSummary
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import geo.Location2
import geo.Logger
import navigation2.NavigationManager2
import navigation2.NavigationProgressListener
import navigation2.ProgressResolver

class TripTracker(
    private val logger: Logger,
    private val progressResolver: ProgressResolver,
    private val navi: NavigationManager2
): NavigationProgressListener {
    private var maxSpeed: Double = 0.0
    private var startTime: Long = 0
    private var endTime: Long = 0
    /**
     * Whole metres summed between consecutive fixes; each step is truncated by toInt before it is
     * added.
     */
    private var distanceMeters: Int = 0
    // Sum of all positive speeds; divided by speedCount in averageSpeed()
    private var speedSum: Double = 0.0
    /**
     * Counts only fixes with speed above zero, which is the same set summed into speedSum.
     */
    private var speedCount: Int = 0
    /**
     * Set only by countAndAverage and reset, so buildTrip reports whatever the last snapshot left.
     */
    private var validCount: Int = 0
    private val positions: ArrayList<GeoPointImpl> = arrayListOf()
    private val speeds: ArrayList<Int> = arrayListOf()
    /**
     * Holds the destination from setDestination, not the last fix; reset returns it to 0, 0.
     */
    private var lastPosition: GeoPointImpl = GeoPointImpl(0.0, 0.0)
    private var destinationTitle: String = ""
    private var reroutes: Int = 0
    private var stops: Int = 0
    private var ascent: Int = 0
    private var descent: Int = 0
    private var detours: Int = 0
    /**
     * Null until the first fix after a reset, so that fix adds no distance.
     */
    private var previousLocation: Location2? = null

    interface TripListener {
        fun onTripFinished(summary: TripSummary)
    }

    /**
     * An empty speeds list gives 0.0. A list holding only zeros still reaches average(), with an empty
     * list.
     */
    private fun averageListSpeed(): Double {
        val speeds = ArrayList(speeds)
        return if (speeds.isNotEmpty()) {
            // For a non-empty list the zeros are dropped, so [0, 40, 60] gives 50.0; when only
            // zeros remain, average() of the empty list returns NaN.
            speeds.filterNot { it == 0 }.average()
        } else 0.0
    }

    private fun averageSpeed(): Double {
        // With speedCount 0 this divides 0.0 by 0 and gives NaN; a sum of 90.0 over 3 fixes gives
        // 30.0.
        return speedCount.let { speedCount ->
            this.speedSum / speedCount
        }
    }

    /**
     * As a side effect, sets validCount to the non-zero count of sorted()'s result, or 0 when that
     * result is empty.
     */
    private fun countAndAverage(): Double {
        validCount = 0
        val speeds = ArrayList(this.speeds).sorted()
        if (speeds.isNotEmpty()) {
            validCount = speeds.filterNot { it == 0 }.size
            // Returns the plain sum with zeros included, so [0, 40, 60] gives 100.0 and sets
            // validCount to 2.
            return speeds.sum().toDouble()
        } else return 0.0
    }

    override fun onLocationUpdate(progress: RouteProgress, location: Location2) {
    }

    /**
     * Uses the mean from averageSpeed and the zero-filtered mean from averageListSpeed, and passes
     * a fresh copy of the speeds list.
     */
    fun buildTrip(): TripSummary {
        return TripSummary.Builder()
                .destination(destinationTitle)
                .latitude(lastPosition.latitude)
                .longitude(lastPosition.longitude)
                .averageSpeed(averageSpeed())
                .speedCount(speedCount)
                .maxSpeed(maxSpeed)
                .startTime(startTime)
                .endTime(endTime)
                .distanceMeters(distanceMeters)
                .speeds(ArrayList(speeds))
                .averageListSpeed(averageListSpeed())
                .validCount(validCount)
                .ascent(ascent)
                .reroutes(reroutes)
                .stops(stops)
                .descent(descent)
                .detours(detours)
                .positions(positions)
                .build()
    }

    /**
     * Does nothing on timeout or when not navigating; otherwise the summary goes to
     * navi.tripListener if one is set, and state is cleared whether or not a listener exists.
     */
    fun finish(timeout: Boolean) {
        if (navi.isNavigating && !timeout) {
            val summary = buildTrip()
            navi.tripListener?.onTripFinished(summary)
            resetTrip()
        }
    }

    /**
     * Differs from buildTrip in two slots: averageSpeed gets the raw speedSum, and
     * averageListSpeed gets countAndAverage's sum. The chain evaluates in order, so
     * countAndAverage updates validCount before validCount is read on the next call.
     */
    fun buildSnapshot(): TripSummary {
        return TripSummary.Builder()
                .destination(destinationTitle)
                .latitude(lastPosition.latitude)
                .longitude(lastPosition.longitude)
                .averageSpeed(speedSum)
                .speedCount(speedCount)
                .maxSpeed(maxSpeed)
                .startTime(startTime)
                .endTime(endTime)
                .distanceMeters(distanceMeters)
                .averageListSpeed(countAndAverage())
                .validCount(validCount)
                .ascent(ascent)
                .reroutes(reroutes)
                .stops(stops)
                .descent(descent)
                .detours(detours)
                .positions(positions)
                .speeds(speeds)
                .build()
    }

    /**
     * Clears every accumulator including the destination, so the next trip has no destination
     * until setDestination runs again.
     */
    fun reset() {
        speeds.clear()
        positions.clear()
        lastPosition = GeoPointImpl(0.0, 0.0)
        distanceMeters = 0
        previousLocation = null
        startTime = 0
        endTime = 0
        maxSpeed = 0.0
        speedSum = 0.0
        speedCount = 0
        validCount = 0
        ascent = 0
        detours = 0
        descent = 0
        reroutes = 0
        stops = 0
        destinationTitle = ""
    }

    /**
     * Each read rebuilds the summary and reruns countAndAverage, which overwrites validCount.
     */
    val snapshot: TripSummary
        get() = buildSnapshot()

    fun addLocation(location: Location2) {
        if (navi.isNavigating) {
            if (maxSpeed < location.speed) maxSpeed = location.speed.toDouble()
            // A startTime of 0 means no fix yet, so the first fix's time is kept while endTime
            // follows the latest fix.
            if (startTime == 0L) startTime = location.time
            endTime = location.time
            // On the first fix there is no previous point, so no distance is added and the elvis
            // branch just stores the fix.
            previousLocation?.let {
                distanceMeters += Geodesy.distanceBetweenPoints(it, location).toInt()
            } ?: run { previousLocation = location }
            previousLocation = location
            // Fixes with speed 0 still count for time, distance and maxSpeed, but not for the
            // speed sum, the count or the positions list.
            if (location.speed > 0.0f) {
                speedSum += location.speed
                speedCount++
                positions.add(GeoPointImpl(location.latitude, location.longitude))
            }
        }
    }

    fun setDestination(destinationTitle: String, latitude: Double, longitude: Double) {
        this.destinationTitle = destinationTitle
        // The destination coordinates become lastPosition, which both summaries report as their
        // latitude and longitude.
        lastPosition = GeoPointImpl(latitude, longitude)
    }

    fun onStart() {
    }

    fun resetTrip() {
        reset()
    }
}
