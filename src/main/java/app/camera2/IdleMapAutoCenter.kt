/*
 * Recenters the camera only when three things hold: auto-centering is enabled, no camera change
 * was reported for more than 10 seconds, and the fix's speed is above 3.0. Callers must report
 * camera moves through onCameraChange to restart the idle window. Construction also starts that
 * window, so no recentering happens in the first 10 seconds.
 */
package app.camera2

import android.location.Location
import android.os.SystemClock
import app.logger.AppLogger
import java.time.Duration

class IdleMapAutoCenter(private val cameraManager: CameraManager) {

    private val idleTimeoutMillis = Duration.ofSeconds(10).toMillis()

    private var lastCameraChangeMillis = SystemClock.elapsedRealtime()

    private var enabled = true

    fun disable() {
        enabled = false
    }

    fun enable() {
        enabled = true
    }

    fun onCameraChange() {
        AppLogger.logDebug("MapboxController - IdleMapAutoCenter - onCameraChange")
        lastCameraChangeMillis = SystemClock.elapsedRealtime()
    }

    fun autoCenterIfIdle(location: Location) {
        // A busy camera skips the check entirely, and the idle timer is left unchanged.
        if (cameraManager.isCameraBusy) {
            return
        }

        val enabled = this.enabled
        // The comparison is strict: a change 10,000 ms ago is not idle, while one 10,001 ms ago
        // is.
        val idle = (SystemClock.elapsedRealtime() - this.lastCameraChangeMillis) > idleTimeoutMillis
        // Android's Location.speed is in metres per second and reads 0 when no speed is set, so
        // such fixes never trigger recentering.
        val isMoving = location.speed > 3.0

        if (enabled && idle && isMoving) {
            AppLogger.logDebug("MapboxController - IdleMapAutoCenter - auto centering")
            cameraManager.centerCamera()
        }
    }
}
