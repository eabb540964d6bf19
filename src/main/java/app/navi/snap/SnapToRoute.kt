package app.navi.snap

import app.geo2.Geodesy
import app.geo2.Platform
import app.geo2.isIos
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation2.GeometryUtils
import navigation2.NavigationDispatchConfig
import route.PointWindow
import pl.lorletix.libraries.events.model.ISimpleLocation as GeoPoint
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import geo.Location2
import geo.Logger
import simulate.mock.SimulatedLocation

/**
 * Navigacios utvonal illesztese.
 * PointWindow es SnapListener-ekkel muxodnak ossze
 */
class SnapToRoute(private val logger: Logger) : PointWindow.PointsListener {

    interface SnapListener {
        fun onLocationSnapped(location: Location2)
    }

    private val listeners = mutableListOf<SnapListener>()

    /**
     * The whole list is replaced. An empty list makes snapLocation return every fix unchanged.
     */
    override fun onPointsUpdated(points: List<GeoPoint>) {
        routePoints = points
    }
    private var routePoints: List<GeoPoint> = mutableListOf()
    private var lastSnappedLocation: Location2? = null

    private var snapJob: Job? = null

    fun addListener(listener: SnapListener) {
        listeners.add(listener)
    }

    fun isValidLocation(location: Location2): Boolean {
        return ! (location.longitude.isNaN() || location.latitude.isNaN())
    }

    /**
     * Snaps once and hands the same result to every listener.
     */
    private fun notifyListeners(location: Location2) {
        val snapped = snapLocation(location)
        listeners.forEach { listener ->
            listener.onLocationSnapped(snapped)
        }
    }

    fun onNewStandardLocation(location: Location2) {
        // On iOS, snapping runs synchronously on the caller's thread. Listeners get the snapped
        // result without the NaN fallback used below.
        if (Platform.isIos())
        {
            notifyListeners(location)
            return
        }

        // Cancel previous snapping operation if still in progress
        snapJob?.cancel()

        // Each fix gets a fresh scope. Cancelling only stops a job that has not started yet.
        // snapLocation has no suspension points, so a job already running still finishes and
        // notifies.
        snapJob = CoroutineScope(Job() + NavigationDispatchConfig.dispatcher).launch {

            val snappedLocation = snapLocation(location)

            // Notify listeners immediately after snapping:
            listeners.forEach { listener ->
                if(isValidLocation(snappedLocation)) {
                    listener.onLocationSnapped(snappedLocation)
                } else {
                    listener.onLocationSnapped(location)
                }
            }
        }
    }

    /**
     * Illesztes utvonalra
     *
     * @param location Ez az szimulalt vagy natv location frissites
     * @return visszaadja az utvonalhoz illesztett helyet vagy a forras location-t.
     */
    fun snapLocation(location: Location2): Location2 {

        // Copied so the iteration sees a fixed list even if routePoints is swapped or the list
        // passed to onPointsUpdated changes meanwhile.
        val points = ArrayList(routePoints)

        if(points.isEmpty()) {
            lastSnappedLocation = null
            logger.log("NaviSnapToRoute points empty")
            return location
        }
        else {
            // Find two closest points
            val pointsToAnalyze = mutableListOf<GeoPoint>()

            var distance = Double.MAX_VALUE
            var index = 0

            points.forEach {
                val d = Geodesy.distanceFromPoint(location, it)
                // Strict < keeps the earliest of equally near points. indexOf also returns the
                // first occurrence, so duplicate points resolve to the lowest index.
                if (d < distance) {
                    distance = d
                    index = points.indexOf(it)
                }
            }

            var otherIndex: Int = index
            val referencePoint = points[index]
            // Both walks start at index itself. When no other point qualifies, otherIndex stays
            // equal to index, and the segment then uses the same point twice.
            if(Geodesy.isOutsideFrontSector(location, referencePoint)) {

                for (i in index until points.size) {

                    val p = points[i]

                    otherIndex = i

                    // stop at the first point inside the front sector, or at the last point
                    if(!Geodesy.isOutsideFrontSector(location, p) || i == points.size - 1) {
                        break
                    }
                }

            } else {

                for (i in index downTo 0) {

                    val p = points[i]

                    otherIndex = i

                    // stop at the first point outside the front sector, or at the first point
                    if(Geodesy.isOutsideFrontSector(location, p) || i == 0) {
                        break
                    }
                }
            }

            pointsToAnalyze.add(points[index])

            // Keeps route order so start comes before end and the bearing points along the route.
            if(otherIndex < index) {
                pointsToAnalyze.add(0, points[otherIndex])
            } else {
                pointsToAnalyze.add(points[otherIndex])
            }

            if(pointsToAnalyze.size < 2) {
                logger.log("NaviSnapToRoute points not found")
                return location
            }

            val segment = RouteSegment(pointsToAnalyze[0], pointsToAnalyze[1])

            val segmentStart = SimulatedLocation(segment.start)
            val projectedBearing = segmentStart
                .let { Geodesy.bearingBetweenPoints(it, SimulatedLocation(segment.end)).toFloat() }//segment bearing

            val m = segment.slope
            val c = segment.intercept

            // Both zero is handled as a line of constant longitude: the fix keeps its latitude. A
            // zero slope alone means constant latitude.
            val snapped = if (m == 0.0 && c == 0.0) {
                SimulatedLocation().apply {
                    latitude = location.latitude
                    longitude = segmentStart.longitude
                }
            } else if (m == 0.0) {
                SimulatedLocation().apply {
                    latitude = segmentStart.latitude
                    longitude = location.longitude
                }
            } else {
                // The perpendicular line has slope -1/m
                // Find intersection between original line (y = mx + c) and perpendicular line through 'point'
                val pedal = GeometryUtils.perpendicularFoot(m, c, GeoPointImpl(location.latitude, location.longitude))

                SimulatedLocation(pedal)
            }

            val normalizedBearing = GeometryUtils.normalizeDegrees(projectedBearing)

            // Only bearing, speed and time are carried over; other fields keep the
            // SimulatedLocation defaults.
            snapped.apply {
                bearing = normalizedBearing

                // Set the speed from the original location to preserve it
                speed = location.speed

                time = location.time
            }

            logger.log("NaviSnapToRoute - Location old: ${location.latitude}, ${location.longitude}, ${location.bearing}, ${location.speed}")

            val distanceFromSnapped = Geodesy.distanceBetweenPoints(snapped, location)

            // Below speed 2, heading is not checked: any fix within SNAP_DISTANCE is snapped.
            if(distanceFromSnapped <= SNAP_DISTANCE && location.speed < 2) {
                lastSnappedLocation = snapped
                return snapped
            }

            //If we are close to the route and the angle is not far from the segment bearing we lock it
            val returnOld = when {
                // Example: a fix 30 from the snapped point, with a bearing 40 degrees off the
                // segment, exceeds RELOCK_DISTANCE and RELOCK_ACCURACY, so the raw fix is
                // returned. At 10 with the same 40 degrees, it is within FREE_ACCURACY and gets
                // snapped.
                distanceFromSnapped > SNAP_DISTANCE -> {
                    //far from the route = true
                    true
                }
                //Away from the snapped point the bearing has to match the segment more closely
                Geodesy.distanceBetweenPoints(snapped, location) > RELOCK_DISTANCE &&
                        !GeometryUtils.isAngleWithinTolerance(
                            location.bearing,
                            normalizedBearing,
                            RELOCK_ACCURACY
                        ) -> {
                    true
                }
                else -> {
                    !GeometryUtils.isAngleWithinTolerance(
                        location.bearing,
                        normalizedBearing,
                        FREE_ACCURACY
                    )
                }
            }

            if(returnOld) {
                logger.log("NaviSnapToRoute - returned location(free): lat=${location.latitude} lng=${location.longitude}, bearing=${location.bearing}, velocity=${location.speed}")
                return location
            } else {
                logger.log("NaviSnapToRoute - returned location(lock): lat=${snapped.latitude} lng=${snapped.longitude}, bearing=${snapped.bearing}, velocity=${snapped.speed}")
                lastSnappedLocation = snapped
                return snapped
            }
        }
    }

    companion object {
        private const val RELOCK_DISTANCE = 20 //beyond this distance from the snapped point the bearing has to be within RELOCK_ACCURACY
        private const val RELOCK_ACCURACY = 25 //max angle deviation beyond RELOCK_DISTANCE that still returns the snapped location
        private const val FREE_ACCURACY = 60 //max angle deviation between location and segment bearing that returns the snapped location
        private const val SNAP_DISTANCE = 50 //max distance from route to lock with
    }

    /**
     * Route points and listeners are kept.
     */
    fun reset() {
        lastSnappedLocation = null
        snapJob?.cancel()
    }
}
