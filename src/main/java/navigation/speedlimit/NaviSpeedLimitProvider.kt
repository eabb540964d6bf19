/*
 * Finds the speed limit at the current location from rendered map features and posts it as a
 * SpeedLimitEvent. After init, LocationPoi events are handled only while the last Setting priority
 * is 3. Each location is queried on the main handler against the ways-speed and polygons-speed
 * layers, and the result is passed to the work thread. There, applySpeedLimit prefers the nearest
 * matching road line with a maxspeed. It falls back to the highest-priority speed zone holding the
 * location, or else counts a miss. Zoom, navi status, the miss counter and the reused scratch
 * collections are all written on the work thread.
 */
package navigation.speedlimit

import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import app.poi7.coordinatesToLocation
import eventbus.EventBus
import eventbus.EventBus2
import app.geo.GeometryUtils
import app.location.LocationPoi
import app.init.task.DependentInitTask
import app.logging.TaggedLogger
import navigation.map.NavigationMapController
import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates
import app.ui.helpers.PolygonChecker
import app.ui.helpers.bearingTo
import app.maps.model.Setting
import app.auth.Polygon2

class NaviSpeedLimitProvider(private val map: MapboxMap,
                             private val mapboxController: NavigationMapController) {

    private var initialized: Boolean = false
    /**
     * Written on the work thread by postNaviStatus and read by onNaviEvent, which may run on
     * another thread.
     */
    @Volatile
    private var naviStatus: Int = 0
    private var polygonSpeed: Int = 0
    private val logger: TaggedLogger = DependentInitTask("NaviSpeedLimitProvider", "yeti-log.txt")
    /**
     * Scratch list refilled for each line of a feature; only the work thread touches it.
     */
    private val coordinatesArray: MutableList<Coordinates> = mutableListOf<Coordinates>()
    /**
     * Passed as the third argument of isWithinBearing for every segment check.
     */
    private val distanceToCheck: Int = 5
    /**
     * Starting bound for segment distance: a segment at distance 3 or more never counts.
     */
    private val maxCheckDistance: Int = 3
    /**
     * Best passing segment distance per road feature for the current location; cleared at the
     * start of each non-empty applySpeedLimit.
     */
    private val featureDistances: HashMap<Feature, Double> = hashMapOf()
    /**
     * Posted when the winning speed zone has speed -1.
     */
    private val defaultSpeed: Int = 50
    /**
     * Bound to the looper of the thread that creates the provider, so map projection and
     * rendered-feature queries in processLocation run on that thread.
     */
    private val mainHandler = Handler()
    /**
     * The thread starts at construction and ends only through release.
     */
    private val workHandler: Handler = Handler(HandlerThread("SpeedLimitHandler").also { it.start() }.looper)
    /**
     * Consecutive lookups with no result; any emitted limit resets it to 0.
     */
    private var failCount: Int = 0
    /**
     * Last zoom passed to setZoom; below 14.5 a sustained miss posts unknownSpeed.
     */
    private var zoomLevel = 14.5
    /**
     * Sentinel speed posted when no limit can be given.
     */
    private val unknownSpeed = -666


    private fun formatPoint(point: Point): String {
        return point.latitude().toString() + "," + point.longitude().toString()
    }

    /**
     * One-line log text; LineString features also show their first and last points, and
     * properties() must be non-null or the !! throws.
     */
    private fun describeFeature(feature: Feature): String {
        var cords = ""
        val geometry = feature.geometry()
        if (geometry is LineString) {
            cords = ", extra: " + formatPoint(geometry.coordinates()[0]) + " | " + formatPoint(geometry.coordinates()[geometry.coordinates().size - 1])
        }
        return "Feature -> id: " + feature.id() + ", properties: " + feature.properties()!! + cords
    }

    /**
     * Only navi status 3 triggers a lookup; any other status, including the initial 0, drops the
     * event.
     */
    fun onNaviEvent(event: LocationPoi) {
        if (naviStatus == 3) {
            mainHandler.post {  processLocation(event.location)}
        }
    }

    /**
     * Any successful post clears the miss streak.
     */
    private fun emitSpeedLimit(speed: Int) {
        failCount = 0
        EventBus2.post(SpeedLimitEvent(speed), false)
    }

    /**
     * Misses one to five post nothing; from the sixth in a row, each miss posts a value. Example:
     * at zoom 15 with an active route and hasPolygon true, polygonSpeed is posted; at zoom 14 it
     * is always unknownSpeed.
     */
    private fun handleNoMatch(hasPolygon: Boolean) {
        failCount++
        if (failCount > 5) {
            if (zoomLevel < 14.5) {
                EventBus2.post(SpeedLimitEvent(unknownSpeed), false)
            } else {
                if (mapboxController.isRouteActive() && hasPolygon) {
                    EventBus2.post(SpeedLimitEvent(polygonSpeed), false)
                } else {
                    EventBus2.post(SpeedLimitEvent(unknownSpeed), false)
                }
            }
        }
    }

    private fun applySpeedLimit(features: List<Feature>, location: ILocation) {
        // An empty query result counts as a miss without a polygon.
        if (features.isEmpty()){
            handleNoMatch(false)
            return
        }

        featureDistances.clear()
        coordinatesArray.clear()

        for (feature in features){
            if (
                feature.hasProperty("maxspeed")
                ) {

                logger.verbose("FeatureFound: " + describeFeature(feature))

                // Geometries other than LineString and MultiLineString leave this empty, so such
                // features are never recorded.
                var linesList: List<MutableList<Point>> = ArrayList<MutableList<Point>>()
                val geometry = feature.geometry()

                if (geometry is LineString) {
                    linesList =
                        arrayListOf<MutableList<Point>>(geometry.coordinates())
                } else if (geometry is MultiLineString) {
                    linesList = geometry.coordinates()
                }
                // Shared over all lines of the feature, so the feature keeps only its single
                // closest passing segment.
                var minDistance = maxCheckDistance.toDouble()
                var added = false

                for (lineList in linesList) {
                    coordinatesArray.clear()

                    for (point in lineList) {
                        coordinatesArray.add(Coordinates(point.latitude(), point.longitude()))
                    }
                    // Consecutive point pairs form segments; a line with fewer than two points
                    // yields none.
                    for (i in 0 until coordinatesArray.size - 1) {
                        val sl0 = coordinatesArray[i]
                        val sl1 = coordinatesArray[i + 1]

                        val distance = GeometryUtils.distanceToSegment(sl0, sl1, location)

                        // Bearing is checked only for segments nearer than the best so far; the
                        // segment bearing is taken from sl0 toward sl1.
                        if (distance < minDistance){
                            val bearing = GeometryUtils.isWithinBearing(
                                location.bearing.toDouble(),
                                coordinatesToLocation(sl0).bearingTo(coordinatesToLocation(sl1)).toDouble(),
                                distanceToCheck
                            )
                            if (bearing) {
                                minDistance = distance
                                added = true
                            }
                        }
                    }
                }
                // A feature is recorded only if at least one segment was near enough and also
                // passed the bearing check.
                if (added) {
                    featureDistances[feature] = minDistance
                }
            }
        }

        //////// pick only the closest feature
        var closestFeature: Feature? = null
        var closestDistance = Double.MAX_VALUE

        for (feature in  featureDistances.keys) {
                if (featureDistances[feature]!! < closestDistance) {
                    closestDistance = featureDistances[feature]!!
                    closestFeature = feature
                }

        }
        //////// pick only feature with min speed if distance between them is 1 meter
        var speedLimit = Int. MAX_VALUE

        // Among features within 1 of the closest distance, the lowest maxspeed wins. Example: A at
        // 1.2 with 70 and B at 2.0 with 50; B is within 2.2 and slower, so 50 is posted. The
        // closest feature always qualifies, so closestFeature is set whenever any feature was
        // recorded.
        for (feature in featureDistances.keys) {
            // Every key has maxspeed, since only such features were recorded.
            val speed = feature.getProperty("maxspeed").asInt
                if (featureDistances[feature]!! <= closestDistance + 1 &&
                    speed < speedLimit)
                {
                    speedLimit = speed
                    closestFeature = feature
                }
        }
        // Null only when no road feature was recorded for this location.
        if(closestFeature != null) {
            emitSpeedLimit(closestFeature.getProperty("maxspeed").asInt)
            logger.verbose("ClosestFeature: " + describeFeature(closestFeature))
        }else {
            // no matching road segment: use the highest-priority speed zone containing the location
            var speed = polygonSpeed
            var maxPriority = -1
            var polyfeature: Feature? = null
            // Ties in priority keep the first feature found, because the comparison is strict.
            for (feature in features) {
                if (
                    feature.hasProperty("priority") &&
                    feature.hasProperty("speed")
                ) {
                    // Geometries other than Polygon and MultiPolygon skip the containment test and
                    // compete on priority alone.
                    val geometry = feature.geometry()
                    // Each ring is tested on its own, and being inside any one of them counts as
                    // inside; the MultiPolygon branch does the same across all its polygons.
                    if (geometry is Polygon) {
                        var inside = false
                        val polygons = geometry.coordinates()
                        for (polygon in  polygons) {
                            val gpsTrack = ArrayList<Coordinates>()
                            for (point in polygon) {
                                gpsTrack.add(Coordinates(point.latitude(), point.longitude()))
                            }
                            if (PolygonChecker.isInsidePolygon(Polygon2(gpsTrack), location)) {
                                inside = true
                                break
                            }
                        }
                        if (!inside) continue
                    } else if (geometry is MultiPolygon) {
                        var inside = false
                        val polygons = geometry.coordinates()
                        for (polygon in polygons) {
                            if (inside) break
                            for (ring in polygon) {
                                val gpsTrack = ArrayList<Coordinates>()
                                for (point in ring) {
                                    gpsTrack.add(
                                        Coordinates(
                                            point.latitude(),
                                            point.longitude()
                                        )
                                    )
                                }
                                if (PolygonChecker.isInsidePolygon(Polygon2(gpsTrack), location)) {
                                    inside = true
                                    break
                                }
                            }
                        }
                        if (!inside) continue
                    }
                    // A priority must exceed -1 to win, as maxPriority starts there.
                    val priority = feature.getProperty("priority").asInt
                    if (priority > maxPriority) {
                        speed = feature.getProperty("speed").asInt
                        maxPriority = priority
                        polyfeature = feature
                    }
                }
            }
            if (polyfeature != null) {
                logger.verbose("polygonFeature: " + describeFeature(polyfeature))
            }
            // maxPriority is still -1 only when no zone won.
            if (maxPriority != -1) {
                failCount = 0
                // A zone speed of -1 falls back to defaultSpeed, 50.
                if (speed == -1) {
                    emitSpeedLimit(defaultSpeed)
                } else {
                    emitSpeedLimit(speed)
                }
            } else {
                handleNoMatch(true)
            }
        }
    }





    private val eventBus: EventBus by lazy { EventBus() }

    /**
     * Repeat calls do nothing until stop clears initialized; the bus is created lazily on the
     * first call.
     */
    fun init() {
        if (!initialized) {
            eventBus.subscribe(LocationPoi::class.java, false) { onNaviEvent(it) }
                .subscribe(Setting::class.java, false) { postNaviStatus(it) }
            initialized = true
        }
    }

    /**
     * quitSafely lets already-due messages run and then ends the work thread; later posts to
     * workHandler are not run, even after a new init.
     */
    fun release(){
        mainHandler.removeCallbacksAndMessages(null)
        workHandler.looper.quitSafely()
    }

    /**
     * The Setting priority becomes naviStatus on the work thread.
     */
    private fun postNaviStatus(event: Setting){
        workHandler.post {
            naviStatus = event.priority
        }
    }

    fun setZoom(zoom: Double){
        workHandler.post{
            zoomLevel = zoom
        }
    }

    /**
     * Runs on mainHandler. The points 25 m to the right and left of the heading become opposite
     * corners of the screen box, passed to RectF without sorting.
     */
    private fun processLocation(location: ILocation){
        // query a box reaching 25 m to both sides of the location
        val topLeftGps = location.destinationPoint(location.bearing + 90.0, 25.0)
        val bottomRightGps = location.destinationPoint(location.bearing - 90.0, 25.0)

        val topLeftXY = map.projection.toScreenLocation(
            LatLng(bottomRightGps.latitude, bottomRightGps.longitude)
        )
        val bottomRightXY = map.projection.toScreenLocation(
            LatLng(topLeftGps.latitude, topLeftGps.longitude)
        )
        val rectf = RectF(
            bottomRightXY.x,
            bottomRightXY.y,
            topLeftXY.x,
            topLeftXY.y
        )
        // Only the two speed layers are queried; the list is captured here and read later on the
        // work thread.
        val features = map.queryRenderedFeatures(rectf, "ways-speed", "polygons-speed")
        workHandler.post{
            applySpeedLimit(features,location)
        }

    }



    /**
     * Stops event handling and drops pending work on both handlers but keeps the work thread
     * alive, so init may be called again.
     */
    fun stop() {
        if (initialized) {
            initialized = false
            eventBus.unsubscribeAll()
            workHandler.removeCallbacksAndMessages(null)
            mainHandler.removeCallbacksAndMessages(null)
        }
    }
}
