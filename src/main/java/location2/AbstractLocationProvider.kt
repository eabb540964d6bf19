/*
 * Shared base for providers. init and uninit toggle an initialized flag, and a main-thread
 * watchdog calls listener.onWatchdogTimeout when no accurate fix arrives within 25 seconds.
 * onNewAccurateLocation restarts that watchdog for each fix and then forwards it.
 */
package location2

import android.location.Location
import android.location.LocationManager
import app.logging.TaggedLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class AbstractLocationProvider(
        val logger: TaggedLogger,
        val locationManager: LocationManager
) : LocationProvider {

    // watchdog dla przelaczania service-a co 25s gdy nie ma fixa
    private var watchdogJob: Job? = null
    private val SWITCH_PROVIDER_DELAY = 25000L
    private var isInitialized: Boolean = false

    /**
     * Repeated calls are ignored until uninit clears the flag, so the watchdog is armed once per
     * init cycle.
     */
    override fun init() {
        if (!isInitialized) {
            logger.log("init $TAG")
            isInitialized = true
            createWatchdogJob()
        }
    }

    private fun createWatchdogJob() {
        // Cancelling first leaves at most one pending watchdog; if canCreateWatchdog is false, the
        // old job is still cancelled and nothing replaces it.
        watchdogJob?.cancel()
        if (canCreateWatchdog()) {
            watchdogJob = CoroutineScope(Job() + Dispatchers.Main).launch {
                delay(SWITCH_PROVIDER_DELAY)
                // The flag check stops a timeout after uninit(false), which leaves this job
                // running.
                if (isActive && isInitialized) {
                    logger.log("$TAG no location fix forever")
                    listener.onWatchdogTimeout()
                }
            }
        }
    }

    open fun onNewAccurateLocation(location: Location) {
        createWatchdogJob()
        listener.onNewLocation(location)
    }

    override fun uninit(cancelWatchdog: Boolean) {
        if (isInitialized) {
            logger.log("uninit $TAG")
            isInitialized = false
        }
        if (cancelWatchdog) {
            watchdogJob?.cancel()
        }
    }
}
