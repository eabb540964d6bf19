/*
 * Extends LocationSourceController so that every accepted fix after the first moves the camera
 * with an animation instead of jumping. The first accepted fix has no stored timestamp and uses
 * the parent's instant move. Each later fix animates to the new target and bearing over a span
 * derived from the time since the previous accepted fix.
 */
package app.camera2

import android.location.Location
import android.os.SystemClock
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.MapView

class BearingLocationController(
    mapView: MapView,
    map: MapboxMap,
    cameraMover: CameraMover,
    followCamera: Boolean,
    cameraDisabled: Boolean
) : LocationSourceController(
    mapView,
    map,
    cameraMover,
    followCamera,
    cameraDisabled
) {

    /**
     * Null until the first fix gets past the idle check.
     */
    private var lastUpdateMillis: Long? = null

    override fun moveCameraToLocation(location: Location) {
        // Returning here leaves the timestamp untouched, so the next duration spans from the last
        // accepted fix and not from the dropped one.
        if (!getCameraMover().isIdle) {
            return
        }
        // The timing uses a monotonic clock, so wall-clock changes cannot distort it. A gap of
        // 1000 ms gives an 1100 ms animation.
        val millis = SystemClock.elapsedRealtime()
        lastUpdateMillis.let {
            if (it == null) {
                super.moveCameraToLocation(location)
            } else {
                val cameraPosition = CameraPosition.Builder().apply {
                    bearing(location.bearing.toDouble())
                    target(LatLng(location.latitude, location.longitude))
                }.build()
                // the animation lasts slightly longer than the time since the previous update
                getCameraMover().applyCamera(cameraPosition, ((millis - it) * 1.1).toInt(), false)
            }
        }
        lastUpdateMillis = millis
    }

}
