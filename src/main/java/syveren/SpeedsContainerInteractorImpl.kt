/*
 * Turns bus events into listener callbacks for the speed display. initialize subscribes on the
 * main dispatcher. Location events become an integer speed plus its excess over the stored limit.
 * Limit events are stored, forwarded, and restart a ten-second timer that zeroes the speed.
 * uninitialize releases the subscriptions and cancels pending timers.
 */
package syveren

import android.content.SharedPreferences

import eventbus.EventBus
import app.location.LocationHolder2
import app.ui.helpers.delayed
import app.logger.AppLogger
import app.logger.LogManager
import app.poi2.PoiBatch
import navigation.speedlimit.SpeedLimitEvent
import app.util.FloatConverter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class SpeedsContainerInteractorImpl(private val listener: SpeedsContainerInteractor.Listener) : SpeedsContainerInteractor, SharedPreferences.OnSharedPreferenceChangeListener {

    private var active = false

    private var speedLimit: SpeedLimitEvent? = null

    private var speedLimitTimeoutJob: Job? = null

    private var resetJob: Job? = null



    private val tiltRange = IntRange(46, 314)

    private val maxSpeed = 100

    private val debounceMillis = 2_000L

    private val timeoutMillis = 5_000L

    private var lastSpeed = -1

    private var tiltThreshold = 9



    private val eventBus: EventBus by lazy { EventBus() }

    /**
     * Returns how far speed exceeds the stored limit. It returns 0 when there is no limit, the
     * limit is 0 or below, or the speed is at or under it; e.g. speed 62 with limit 50 gives 12.
     */
    private fun calculateOverLimit(speed: Int): Int {
        var overLimit = 0
        speedLimit?.speedLimit?.let {
            if (it > 0) {
                val excess = speed - it
                if (excess > 0) {
                    overLimit = excess
                }
            }
        }
        return overLimit
    }

    private fun applySpeedLimit(event: SpeedLimitEvent) {
        // Compares with equals, so a repeated equal event is neither logged nor re-stored, but it
        // is still re-sent and still restarts the timer.
        if (event != speedLimit){
            LogManager.logInfo("new SpeedLimit from Map: $event")
            speedLimit = event
        }

        speedLimit?.let {
            // The tilt flag passed here is false; the presenter shows the limit only when this
            // flag differs from its own tiltEnabled.
            listener.updateSpeedLimit(it.speedLimit, false)
        } ?: listener.updateSpeedLimit(-1, false)

        // Reset the speed view unless a new speed limit arrives within 10 seconds
        speedLimitTimeoutJob?.cancel()
        // Cancelling first keeps at most one pending reset, so only the timer of the latest limit
        // event can fire.
        speedLimitTimeoutJob = delayed(10_000L, Dispatchers.Main) {
            resetSpeedView()
        }
    }

    private fun onAlert(alert: PoiBatch) {
    }

    private fun updateExcessView(excess: Int) {
    }

    private fun resetSpeedView() {
        AppLogger.logDebug("SpeedsContainterInteractorImpl resetSpeedView")
        listener.updateSpeed(0, 0)
    }

    fun onLocationEvent(locationEvent: LocationHolder2){
       val location = locationEvent.location
       if (location != null) {
           // Locations without a value are skipped; the float speed is turned into an Int by
           // FloatConverter before the excess is computed.
           val speed = FloatConverter.convert(location.speed)
           val overLimit = calculateOverLimit(speed)
           updateExcessView(overLimit)
           listener.updateSpeed(speed, overLimit)
       }
    }

    override fun initialize() {
        eventBus.withDispatcher(Dispatchers.Main)
            .subscribe(LocationHolder2::class.java, false) {
                onLocationEvent(it)
            }
            .subscribe(PoiBatch::class.java, false) {
                onAlert(it)
            }
            .subscribe(SpeedLimitEvent::class.java, false) {
                applySpeedLimit(it)
            }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
    }

    override fun uninitialize() {
        eventBus.release()
        // Cancelling the timers stops a delayed reset from reaching the listener after teardown.
        resetJob?.cancel()
        speedLimitTimeoutJob?.cancel()
        speedLimitTimeoutJob = null
        active = false
    }

}
