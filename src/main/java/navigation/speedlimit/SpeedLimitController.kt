/*
 * Owns a NaviSpeedLimitProvider, feeding it camera zoom and passing start, stop and release
 * through to it. It also turns RoadSegmentTracker models into SpeedLimitEvent posts, and its miss
 * counter and zoom are its own, separate from the provider's.
 */
package navigation.speedlimit

import com.mapbox.mapboxsdk.maps.MapboxMap
import eventbus.EventBus2
import navigation.map.NavigationMapController
import app.speedlimit.RoadSegmentTracker

class SpeedLimitController(
    private val mapboxController: NavigationMapController,
    private val map: MapboxMap
): MapboxMap.OnCameraMoveListener {

    private val speedLimitProvider = NaviSpeedLimitProvider(map, mapboxController)
    /**
     * Changed only by handleNoMatch and emitSpeedLimit.
     */
    private var failCount = 0
    private var defaultSpeed = 0
    private val unknownSpeed = -666
    private var zoomLevel = 14.5

    /**
     * Keeps the zoom here for handleNoMatch and sends a copy to the provider, which applies it on
     * its work thread.
     */
    override fun onCameraMove() {
        zoomLevel = map.cameraPosition.zoom
        speedLimitProvider.setZoom(zoomLevel)
    }

    fun start() {
        speedLimitProvider.init()
    }

    private fun emitSpeedLimit(speed: Int) {
        failCount = 0
        EventBus2.post(SpeedLimitEvent(speed), false)
    }

    /**
     * Nothing is posted until more than five misses in a row; emitSpeedLimit resets the count.
     * Below zoom 14.5, or when isRouteActive() is false or there is no polygon, -666 is posted;
     * otherwise defaultSpeed, which is 0.
     */
    fun handleNoMatch(hasPolygon: Boolean) {
        failCount++
        if (failCount > 5) {
            if (zoomLevel < 14.5) {
                EventBus2.post(SpeedLimitEvent(unknownSpeed), false)
            } else {
                if (mapboxController.isRouteActive() && hasPolygon) {
                    EventBus2.post(SpeedLimitEvent(defaultSpeed), false)
                } else {
                    EventBus2.post(SpeedLimitEvent(unknownSpeed), false)
                }
            }
        }
    }

    fun release() {
        speedLimitProvider.release()
    }

    /**
     * A limit of -1 counts as a miss with hasPolygon true; any other value, including 0, is posted
     * and clears the miss count.
     */
    fun onSpeedLimitModel(model: RoadSegmentTracker) {
        if (model.speedLimit == -1) {
            handleNoMatch(true)
        } else {
            emitSpeedLimit(model.speedLimit)
        }
    }

    fun stop() {
        speedLimitProvider.stop()
    }
}
