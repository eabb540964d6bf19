/*
 * On each location fix this snaps the position to the best-scoring road among the map features
 * rendered in a small rectangle across the direction of travel. It also posts the result and hands
 * the chosen segment to the speed limit listener. Control goes from the event bus to queryMap,
 * then to queryFeaturesAt on the main handler (where the map is read), then back to the worker
 * thread for onQueryResults and onFeaturesFound. queryInFlight is shared across these threads and
 * allows one outstanding map query at a time. previousId carries the last snapped road into the
 * next fix's scoring. init must run before any fix is handled, and reset undoes it.
 */
package snap

import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread

import app.location.LocationPoi
import app.location.LocationHolder2 as LocationUpdate

import app.maps.model.MapLocationFilterEvent
import app.maps.model.Setting

import app.speedlimit.RoadSegmentTracker
import app.speedlimit.SpeedLimitZone
import app.speedlimit.SpeedModel

import app.logger.AppLogger

import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.MultiLineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap

import eventbus.EventBus
import eventbus.EventBus2 as EventPoster

import navigation.speedlimit.SpeedLimitController

import pl.lorletix.libraries.events.model.ILocation
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

import time.Clock

/**
 * The map supplies the camera zoom, the screen projection and the rendered features. The optional
 * listener gets either the winning segment or a no-match call.
 */
class SnapToRouteResolver(
    private val map: MapboxMap,
    private val listener: SpeedLimitController?
) {
    /**
     * It is set in queryMap and cleared on the worker thread, so writes from one thread must be
     * visible to the other.
     */
    @Volatile
    private var queryInFlight = false
    private var subscribed = false
    /**
     * This is the priority from the last Setting event, written only on the worker thread.
     * Priority 3 switches snapping off.
     */
    private var navigationState = 0
    private var queryStartTime = 0L
    private var timeoutCount = 0
    /**
     * This is the distance passed to destinationPoint on each side of the fix, so the query spans
     * twice this across the heading.
     */
    private val searchRadius = 30.0
    /**
     * These are the weights for scoreCandidate. For example, a distance of 10, heading error 5,
     * speed excess 4 on the previous road scores 0.9·10 + 2·5 + 0.5·4 − 5 = 16.
     */
    private val distanceWeight = 0.9f
    private val bearingWeight = 2.0f
    private val speedWeight = 0.5f
    private val previousBonus = 5.0f
    private val workerThread = HandlerThread("closestRoadBackgroundThread")
    /**
     * A Handler built with no arguments uses the looper of the constructing thread.
     * queryFeaturesAt runs there and reads the map on it.
     */
    private val mainHandler = Handler()
    /**
     * The value "-1" means no road has been snapped yet. It is also what a snapped candidate
     * without an id leaves behind.
     */
    private var previousId = "-1"

    /**
     * The thread starts only on the first use of this handler, whichever method touches it first.
     */
    private val workerHandler by lazy {
        workerThread.start()
        Handler(workerThread.looper)
    }

    private val eventBus by lazy { EventBus() }

    /**
     * This returns on-road candidates sorted by ascending score, or null when there are no
     * features or none of the candidates is on the road.
     */
    private fun snapCandidates(
        features: List<Feature>, location: ILocation,
        speedModels: List<SpeedModel>, speedZones: List<SpeedLimitZone>,
        motorwayOnly: Boolean = false
    ): List<RoadSegmentTracker>? {
        if (features.isEmpty()) return null

        var filtered = features
            .filter { it.getStringProperty("class") != "rail" }
            .filter { it.getStringProperty("class") != "transit" }
            .filter { it.getStringProperty("subclass") != "pedestrian" }

        // Service roads are only kept when nothing else is nearby
        if (filtered.any { it.hasProperty("class") && it.getStringProperty("class") != "service" }) {
            // For example, [service, primary] becomes [primary], while [service] alone is kept.
            filtered = filtered.filter { it.getStringProperty("class") != "service" }
        }

        if (motorwayOnly) {
            filtered = filtered.filter { it.getStringProperty("class") == "motorway" }
        }

        val candidates = mutableListOf<RoadSegmentTracker>()
        for (f in filtered) {
            candidates.addAll(buildSnapCandidates(location, f, speedModels, speedZones))
        }

        val onRoad = candidates.filter { it.isOnRoad }
        if (onRoad.isEmpty()) return null

        // distance is overwritten with the weighted score. From here on it no longer holds the raw
        // distance, and onFeaturesFound reports it as accuracy.
        onRoad.forEach { it.distance = scoreCandidate(it) }
        return onRoad.sortedBy { it.distance }
    }

    private fun onLocation(event: LocationUpdate) {
        // While the priority is 3 (navigating), location fixes trigger no queries and are handed on
        // as they are, so the navigation's speed limit lookup still gets them.
        if (navigationState != 3) {
            val location = event.location
            // A fix without a location is dropped without any result.
            if (location != null) {
                queryMap(location)
            }
        } else event.location?.let { notifyResult(it, false) }
    }

    private fun onStateChanged(event: Setting) {
        // The state change is posted to the worker so that navigationState is only written on that
        // thread.
        workerHandler.post { applyState(event) }
    }

    private fun applyState(event: Setting) {
        navigationState = event.getPriority()
    }

    /**
     * Both snapped and raw fixes leave through this method, wrapped in a LocationPoi.
     */
    private fun notifyResult(location: ILocation, resolved: Boolean) {
        EventPoster.send(LocationPoi(location))
    }

    /**
     * While a query is pending, a new fix is throttled by age. For a query started at t=0: a fix
     * at 500 ms is dropped, at 1500 ms the raw fix is forwarded and the query keeps waiting, and
     * at 3200 ms the raw fix is forwarded and the flag is cleared so the next fix can query again.
     */
    private fun queryMap(location: ILocation) {
        val now = Clock.now()
        if (queryInFlight) {
            val elapsedMs = now - queryStartTime
            if (elapsedMs > 3000L) {
                timeoutCount++
                AppLogger.logDebug("NewClosestRoad: map query not resolved after 3s")
                notifyResult(location, false)
                queryInFlight = false
            } else if (elapsedMs < 1000L) {
                AppLogger.logDebug("NewClosestRoad: tooFastQuery: ")
            } else {
                AppLogger.logDebug("NewClosestRoad: map query not resolved after 1s but below 3s")
                notifyResult(location, false)
            }
            return
        }

        queryInFlight = true
        queryStartTime = now
        AppLogger.logDebug("NewClosestRoad: newQuery: ")

        // Points on both sides of the heading span the query rectangle
        val leftCoord = location.destinationPoint(location.bearing + 90.0, searchRadius)
        // Bearings of ±90° put the two points on opposite sides of the heading, each searchRadius
        // away.
        val rightCoord = location.destinationPoint(location.bearing - 90.0, searchRadius)

        // The map is read on the main handler's thread and not on the caller's.
        mainHandler.post { queryFeaturesAt(rightCoord, leftCoord, location) }
    }

    private fun queryFeaturesAt(
        coordinatesRight: ISimpleLocation,
        coordinatesLeft: ISimpleLocation,
        location: ILocation
    ) {
        // At zoom 14.5 or lower the query is skipped. The worker still reports the raw fix and
        // releases the in-flight flag.
        if (map.cameraPosition.zoom <= 14.5) {
            workerHandler.post { onZoomTooBig(location) }
            return
        }

        // queryRenderedFeatures works in screen pixels, so both geographic points are projected
        // first.
        val pixelRight = map.projection.toScreenLocation(
            LatLng(
                coordinatesRight.latitude, coordinatesRight.longitude
            )
        )
        val pixelLeft = map.projection.toScreenLocation(
            LatLng(
                coordinatesLeft.latitude, coordinatesLeft.longitude
            )
        )
        AppLogger.logDebug("NewClosestRoad pixels " + pixelRight.x + ", " + pixelRight.y + " | " + pixelLeft.x + ", " + pixelLeft.y)
        // The two projected points become opposite corners of the query rectangle.
        val area = RectF(pixelLeft.x, pixelLeft.y, pixelRight.x, pixelRight.y)
        // The spread passes each layer id as a separate vararg, so only features from those layers
        // are returned.
        val features = map.queryRenderedFeatures(area, *QueryLayers.LAYER_NAMES)
        AppLogger.logDebug("NewClosestRoad onNewLocation: " + features.size + " rect: " + area.toShortString())
        workerHandler.post { onQueryResults(features, location) }
    }

    private fun onZoomTooBig(location: ILocation) {
        AppLogger.logDebug("NewClosestRoad: zoom too big: ")
        notifyResult(location, false)
        queryInFlight = false
    }

    /**
     * The flag is cleared only after scoring finishes, so fixes that arrive during processing are
     * still throttled.
     */
    private fun onQueryResults(features: List<Feature>, location: ILocation) {
        onFeaturesFound(features, location)
        queryInFlight = false
    }

    /**
     * This makes one SpeedModel per line path: one for a LineString, one per part for a
     * MultiLineString, and none for any other geometry.
     */
    private fun buildLineSegments(location: ILocation, feature: Feature): List<SpeedModel> {
        val result = mutableListOf<SpeedModel>()
        val paths = mutableListOf<List<Point>>()

        if (feature.geometry() is LineString) {
            val geometry = feature.geometry() as LineString
            paths.add(geometry.coordinates())
        } else if (feature.geometry() is MultiLineString) {
            val geometry = feature.geometry() as MultiLineString
            paths.addAll(geometry.coordinates())
        }

        for (path in paths) {
            val coords = mutableListOf<Coordinates>()
            for (point in path) {
                coords.add(Coordinates(point.latitude(), point.longitude()))
            }
            result.add(SpeedModel(feature, location, coords))
        }

        return result
    }

    /**
     * Paths are split the same way as in buildLineSegments. Each path becomes a tracker with the
     * given speed models and polygon zones applied.
     */
    private fun buildSnapCandidates(
        location: ILocation, feature: Feature,
        speedModels: List<SpeedModel>, speedZones: List<SpeedLimitZone>
    ): List<RoadSegmentTracker> {
        val result = mutableListOf<RoadSegmentTracker>()
        val paths = mutableListOf<List<Point>>()

        if (feature.geometry() is LineString) {
            val geometry = feature.geometry() as LineString
            paths.add(geometry.coordinates())
        } else if (feature.geometry() is MultiLineString) {
            val geometry = feature.geometry() as MultiLineString
            paths.addAll(geometry.coordinates())
        }

        for (path in paths) {
            val coords = mutableListOf<Coordinates>()
            for (point in path) {
                coords.add(Coordinates(point.latitude(), point.longitude()))
            }
            val candidate = RoadSegmentTracker(coords, feature, location)
            candidate.applySpeedModels(speedModels)
            candidate.applyPolygonSpeeds(speedZones)
            result.add(candidate)
        }

        return result
    }

    // Lower is better; the previously snapped road gets a bonus
    private fun scoreCandidate(candidate: RoadSegmentTracker): Double {
        // The 1 or 0 flag means only the road snapped last time has previousBonus subtracted.
        val isPrevious = if (candidate.featureId == previousId) 1 else 0
        AppLogger.logDebug("newStyleSnap: dist - " + candidate.minDistance + " bearing - " + candidate.headingError + " speedDiff - " + candidate.getSpeedExcess() + " isPrev - " + isPrevious + " id - " + candidate.featureId)
        return distanceWeight * candidate.minDistance + bearingWeight * candidate.headingError + speedWeight * candidate.getSpeedExcess() - previousBonus * isPrevious
    }

    private fun onFeaturesFound(features: List<Feature>, location: ILocation) {
        if (features.isEmpty()) {
            listener?.handleNoMatch(false)
            notifyResult(location, false)
            return
        }

        // Features with maxspeed feed line speed models, and those with speed feed polygon zones.
        // All features, these included, are still passed to snapCandidates as possible roads.
        val maxSpeedFeatures = features.filter { it.hasProperty("maxspeed") }
        val speedZones = features.filter { it.hasProperty("speed") }

        val speedModels = mutableListOf<SpeedModel>()
        for (f in maxSpeedFeatures) {
            speedModels.addAll(buildLineSegments(location, f))
        }

        val polygonSpeeds = mutableListOf<SpeedLimitZone>()
        for (f in speedZones) {
            polygonSpeeds.add(SpeedLimitZone(f))
        }

        val snapped = snapCandidates(features, location, speedModels, polygonSpeeds)
        if (snapped != null) {
            // The list is sorted ascending, so index 0 holds the lowest, best score.
            val best = snapped[0]
            val bestLocation = best.snappedLocation
            bestLocation.accuracy = best.distance.toFloat()
            // The snapped point keeps the timestamp of the raw fix it came from.
            bestLocation.time = location.time
            // A candidate without a featureId stores "-1". The stored id earns the bonus on the
            // next fix.
            previousId = best.featureId ?: "-1"
            AppLogger.logDebug("newStyleSnap - snapped id - {" + best.featureId + "} speed diff - " + best.getSpeedExcess())
            // The listener receives the segment before the snapped location is posted.
            listener?.onSpeedLimitModel(best)
            notifyResult(bestLocation, true)
        } else {
            listener?.handleNoMatch(false)
            notifyResult(location, false)
        }
    }

    /**
     * This announces a MapLocationFilterEvent(true) and subscribes to fixes and settings. Further
     * calls do nothing until reset clears subscribed.
     */
    fun init() {
        if (!subscribed) {
            subscribed = true
            EventPoster.post(MapLocationFilterEvent(true), false)
            eventBus.subscribe(LocationUpdate::class.java, false) { onLocation(it) }
                .subscribe(Setting::class.java, false) { onStateChanged(it) }
        }
    }

    fun stop() {
        EventPoster.post(MapLocationFilterEvent(false), false)
        // After quitSafely the worker's looper stops taking new messages, and a HandlerThread
        // cannot be started again, so later posts to workerHandler do not run.
        workerThread.quitSafely()
    }

    /**
     * This unsubscribes, announces a MapLocationFilterEvent(false) and drops pending main and
     * worker posts, after which init may subscribe again. Nothing is done if the resolver was not
     * subscribed.
     */
    fun reset() {
        if (subscribed) {
            eventBus.unsubscribeAll()
            subscribed = false
            EventPoster.post(MapLocationFilterEvent(false), false)
            mainHandler.removeCallbacksAndMessages(null)
            workerHandler.removeCallbacksAndMessages(null)
        }
    }
}
