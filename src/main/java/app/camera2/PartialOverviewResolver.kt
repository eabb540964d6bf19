/*
 * Fits the camera to the route ahead. start subscribes to ModelHolder events on an EventBus
 * created here, and each event's model is stored as the latest route progress through a Handler
 * post. requestOverview posts a fit to the bounds computed from that progress. The bounds cover
 * the current location plus the maneuver locations of later steps in the current leg, until the
 * summed distance passes 50,000. Nothing is shown before the first route event arrives.
 */
package app.camera2

import android.os.Handler
import eventbus.EventBus
import pl.lorletix.libraries.events.model.ISimpleLocation
import pl.lorletix.libraries.events.model.SimpleLocation as GeoPointImpl
import app.model2.ModelHolder
import app.navi.state.RouteBounds
import app.route2.RouteProgress
import com.mapbox.mapboxsdk.geometry.LatLngBounds

class PartialOverviewResolver(private val cameraManager: CameraManager) {
    private var initialized = false
    private val eventBus: EventBus by lazy { EventBus() }
    private val handler = Handler()

    private fun onRouteEvent(event: ModelHolder) {
        // Posting keeps the write of route on the handler's thread, the same thread fitBounds
        // reads it on.
        handler.post {
            handleRouteEvent(event)
        }
    }

    fun start() {
        // The flag makes repeated start calls subscribe only once, and makes stop a no-op unless
        // started.
        if (!initialized) {
            this.eventBus.subscribe(ModelHolder::class.java, false) { request ->
                onRouteEvent(request)
            }
            initialized = true
        }
    }

    fun stop() {
        if (this.initialized) {
            this.eventBus.unsubscribeAll()
            handler.removeCallbacksAndMessages(null)
            this.initialized = false
        }
    }

    private var route: RouteProgress? = null
    private fun handleRouteEvent(event: ModelHolder) {
        this.route = event.model
    }

    fun requestOverview() {
        handler.post {
            fitBounds()
        }
    }

    private fun getBounds(): LatLngBounds? {
        val progress = this.route ?: return null

        var distance = 0.0
        val geoPoints = mutableListOf<ISimpleLocation>()
        val currentLocation = progress.location
        geoPoints.add(GeoPointImpl(currentLocation.latitude, currentLocation.longitude))
        val leg = progress.route.legs[progress.legIndex]
        // pointIndex serves as the first step index; if it is at or past the step count, only the
        // current location is bounded.
        for (i in progress.pointIndex until leg.steps.size) {
            val step = leg.steps[i]
            val maneuver = step.maneuver
            distance += step.distance
            // A break needs more than two points, so the location and at least two maneuvers stay.
            // With steps of 30 km, 30 km and 10 km, the second step (60 km) is still added because
            // the list holds two points, and the third breaks at 70 km.
            if (distance > MAX_OVERVIEW_DISTANCE && geoPoints.size > 2) {
                break
            }
            geoPoints.add(maneuver.location)
        }

        return RouteBounds.boundsOfPoints(geoPoints)
    }

    private fun fitBounds() {
        val bounds = getBounds()
        // Null before any route event, so the request is silently ignored.
        if (bounds != null) {
            cameraManager.showBounds(bounds)
        }
    }

    companion object {
        private const val MAX_OVERVIEW_DISTANCE = 50000.0
    }
}
