/*
 * Drives a MyLocationView found inside the MapView. initialize wires the view to the map,
 * onLocationChanged feeds it fixes and moves the camera while its tracking mode is 4, and
 * onCameraChanged keeps it in step with the camera when followCamera is set. After each fix, the
 * choice between the default and high-accuracy cursor is posted to a Handler. That choice depends
 * on the tracking mode, the mode passed to setLocationMode and the fix's speed. Every view call is
 * null-safe, so nothing takes effect until initialize finds the view. uninitialize disables the
 * view and drops pending posts.
 */
package app.camera2

import android.content.Context
import android.graphics.drawable.Drawable
import android.location.Location
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import eventbus.EventBus2
import app.location.LocationHolder2
import app.logger.AppLogger
import app.resources.ColorRes
import app.resources.IconRes
import app.resources.ViewIdRes
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.custom.MyLocationView
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap


open class LocationSourceController(
    private val mapView: MapView,
    private val map: MapboxMap,
    private val cameraMover: CameraMover,
    private val followCamera: Boolean,
    private val cameraDisabled: Boolean
) : LocationView {

    /**
     * Read from the view on each access rather than stored.
     */
    private val context: Context get() = mapView.context

    /**
     * Loaded on first use. A nullable drawable is passed straight to setForegroundDrawables.
     */
    private val defaultCursorDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context, IconRes.cursorDefault)
    }

    private val highAccuracyCursorDrawable: Drawable? by lazy {
        ContextCompat.getDrawable(context, IconRes.cursorHighAccuracy)
    }

    private fun applyHighAccuracyCursor() {
        myLocationView?.setAccuracyAlpha(38)
        myLocationView?.setForegroundDrawables(highAccuracyCursorDrawable, highAccuracyCursorDrawable)
        isCursorHighAccuracy = true
    }

    /**
     * With mode 3 and the camera enabled, the default path still yields the high-accuracy cursor,
     * so that mode never shows the default drawables.
     */
    private fun applyDefaultCursor() {
        if (mode == 3 && !cameraDisabled) {
            applyHighAccuracyCursor()
        } else {
            myLocationView?.setAccuracyAlpha(38)
            myLocationView?.setForegroundDrawables(defaultCursorDrawable, defaultCursorDrawable)
            isCursorHighAccuracy = false
        }
    }

    private var myLocationView: MyLocationView? = null

    private var smallerSize = false
    private var mode = 0
    private var isCursorHighAccuracy = false
    private var lastLocation: Location? = null

    /**
     * The no-argument Handler binds to the looper of the thread that builds this controller, so
     * cursor changes run on that thread.
     */
    private val handler = Handler()

    private fun applyLocationUpdate(location: Location) {
        if (!cameraDisabled) {
            AppLogger.logDebug("LocationSourceController hasSpeed = ${location.hasSpeed()} | isCursorHighAccuracy = $isCursorHighAccuracy")
            val trackingMode = myLocationView?.myLocationTrackingMode
            val isTracking =
                trackingMode == 4
            val isNaviMode = mode == 2
            // The tracking mode wins first. Otherwise speed decides: in mode 0 with tracking mode
            // 0, a speed of 0.5 gives the default cursor, while 2.0 gives high accuracy.
            val cursor = isTracking && !isNaviMode
            if (cursor) {
                applyHighAccuracyCursor()
            } else {
                if (!location.hasSpeed()) {
                    applyDefaultCursor()
                } else {
                    if (location.speed > 1.0f) {
                        applyHighAccuracyCursor()
                    } else {
                        applyDefaultCursor()
                    }
                }
            }
        } else {
            // onLocationChanged returns early when the camera is disabled, so this branch is
            // reached only through the update posted by initialize.
            applyDefaultCursor()
        }
    }

    private fun postLocationUpdate(location: Location) {
        handler.post { applyLocationUpdate(location) }
    }

    override fun onLocationChanged(location: Location) {
        if (cameraDisabled) {
            return
        }

        // Kept so that onPause can hand the last fix back to the view.
        lastLocation = location

        postLocationUpdate(location)

        myLocationView?.let {
            // The view gets the fix before the camera moves, so both refer to the same position.
            it.setLocation(location)
            if (it.myLocationTrackingMode == 4) {
                moveCameraToLocation(location)
            }
        }
    }

    /**
     * Open so that BearingLocationController can replace the instant move with a timed animation.
     */
    open fun moveCameraToLocation(location: Location) {
        val cameraPosition = CameraPosition.Builder().apply {
            bearing(location.bearing.toDouble())
            target(LatLng(location.latitude, location.longitude))
        }.build()
        cameraMover.moveCameraInstant(cameraPosition)
    }

    fun getCameraMover(): CameraMover = cameraMover

    override fun setZoom(zoom: Double) {
        // zoomBy is relative, so setZoom(1.0) zooms in by one level rather than to level 1.
        map.animateCamera(CameraUpdateFactory.zoomBy(zoom))
    }

    override fun onCameraChanged(cameraPosition: CameraPosition) {
        if (followCamera) {
            myLocationView?.setCameraPosition(cameraPosition)
            myLocationView?.update()
        }
    }

    /**
     * Only stores and applies the size. Storing it lets initialize apply the value even when this
     * is called before the view exists.
     */
    override fun setTrackingEnabled(smaller: Boolean) {
        this.smallerSize = smaller
        myLocationView?.setSmallerSize(smaller)
    }

    override val isTracking: Boolean get() = myLocationView?.myLocationTrackingMode == 4

    override fun onResume() {
        val position = map.cameraPosition
        // Replays the current camera so that the view redraws against it after resuming.
        onCameraChanged(position)
    }

    override fun onPause() {
        this.lastLocation?.let {
            myLocationView?.setLocation(it)
        }
        onCameraChanged(map.cameraPosition)
    }

    override fun setMode(trackingMode: Int) {
        myLocationView?.myLocationTrackingMode = trackingMode
        // Refreshes the view against the current camera so the new mode shows at once.
        onCameraChanged(map.cameraPosition)
    }

    override fun setLocationMode(mode: Int) {
        this.mode = mode
        if (mode == 3 && !cameraDisabled) {
            applyHighAccuracyCursor()
        } else {
            applyDefaultCursor()
        }
    }

    override fun initialize() {
        mapView.run {
            myLocationView = findViewById(ViewIdRes.myLocationView)
            myLocationView?.setSmallerSize(smallerSize)
            myLocationView?.visibility = View.VISIBLE
            myLocationView?.setMapboxMap(map)
            myLocationView?.setMyBearingTrackingMode(8)
            // Starts at tracking mode 0, so onLocationChanged does not move the camera until
            // setMode(4) is called.
            myLocationView?.setMyLocationTrackingMode(0)
            applyDefaultCursor()
            myLocationView?.setAccuracyTint(ContextCompat.getColor(context, ColorRes.accuracyTint))
            myLocationView?.onStart()
            myLocationView?.setEnabled(true, true)
            // A location already held on the event bus seeds the view, so a position shows before
            // the first fix. The block is left when nothing is held.
            EventBus2.find(LocationHolder2::class.java)?.let {
                val heldLocation = it.location ?: return@let
                myLocationView?.setLocation(heldLocation.toLocation())
                if (!cameraDisabled)
                    myLocationView?.setCameraPosition(map.cameraPosition)
                myLocationView?.update()
                postLocationUpdate(heldLocation.toLocation())
            }
            if (!followCamera)
                // Hidden after setup but left enabled when the camera is not followed.
                myLocationView?.visibility = View.INVISIBLE
        }
    }

    override fun zoomIn() {
        map.animateCamera(CameraUpdateFactory.zoomIn())
    }

    override fun zoomOut() {
        map.animateCamera(CameraUpdateFactory.zoomOut())
    }

    override fun uninitialize() {
        myLocationView?.setEnabled(false, true)
        myLocationView?.visibility = View.GONE
        myLocationView?.onStop()
        // Drops pending cursor posts so that none run after the view is stopped.
        handler.removeCallbacksAndMessages(null)
    }

}
