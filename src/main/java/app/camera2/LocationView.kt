/*
 * Contract for a map location marker: it takes location fixes, camera changes and lifecycle calls,
 * offers zoom controls and mode setters, and reports tracking.
 */
package app.camera2

import android.location.Location
import com.mapbox.mapboxsdk.camera.CameraPosition

interface LocationView {

    val isTracking: Boolean

    fun onLocationChanged(newLocation: Location)

    fun setZoom(zoom: Double)

    fun onCameraChanged(cameraPosition: CameraPosition)

    fun setTrackingEnabled(trackingEnabled: Boolean)

    fun onResume()

    fun onPause()

    fun setMode(mode: Int)

    fun setLocationMode(mode: Int)

    fun initialize()

    fun zoomIn()

    fun zoomOut()

    fun uninitialize()
}
