/*
 * Extrapolates positions between GPS fixes. updateLocations hands each list of fixes to a
 * background thread, which gets a heading from CompassCorrection, projects the last fix forward,
 * stores that projection as the only entry of predictedLocations and emits it. predictionRunnable
 * then runs on the main looper every 1.5 s, extrapolating from the stored entry until the next fix
 * cancels it. start must run before stop, and before any update made while running, because it
 * sets backgroundHandler.
 */
package heading

import android.content.Context
import android.location.Location
import android.os.Handler
import android.os.HandlerThread
import app.init.task.DependentInitTask
import pl.lorletix.mobi.android.vwfs.services.location.YanosikLocation
import kotlin.math.cos
import kotlin.math.sin

class FutureLocationProvider(val listener: LocationListener2,
                             private val context: Context) {

    private var running = false
    private var predictionCount = 0

    private lateinit var backgroundHandler: Handler
    private val logger = DependentInitTask("FutureLocationProvider", "yeti-1.txt")
    private val predictedLocations: MutableList<Location> = mutableListOf()
    private val mainHandler = Handler()
    /**
     * Serves both as the runnable's period and as the time step of each extrapolation.
     */
    private val intervalMs = 1500L
    private val compassCorrection = CompassCorrection(context)
    /**
     * Re-posts itself after each run, so it repeats until the handler's callbacks are removed. The
     * predicted point goes only into the local copy, so the stored list keeps the single entry
     * from the last fix.
     */
    private val predictionRunnable = object : Runnable {
        override fun run() {
            // Tworzy kopię ostatnich lokalizacji
            val future = synchronized(predictedLocations) { predictedLocations.toMutableList() }
            if (future.isNotEmpty()) {
                // Tworzy nową przewidzianą lokalizację na podstawie istniejących
                synchronized(predictedLocations) { predictNext(future) }?.let { predicted ->
                    future.add(predicted)
                    listener.onLocationPredicted(predicted)
                    logger.verbose("preddict from preddicted " + "lat: " + predicted.latitude + " lng: " + predicted.longitude + " bear: " + predicted.bearing)
                }
            }
            mainHandler.postDelayed(this, intervalMs)
        }
    }


    /**
     * Extends the speed trend by 30%: old 10 and new 12 give 12.6, while old 12 and new 2 give -1,
     * which is clamped to 0.
     */
    private fun blendSpeed(oldLocation: Location, newLocation: Location): Float {
        var factor = 0.3f
        var smoothedSpeed = ((newLocation.speed - oldLocation.speed) * factor) + newLocation.speed
        if (smoothedSpeed < 0) smoothedSpeed = 0f
        return smoothedSpeed
    }

    /**
     * Moves newLocation along bearing for the time between the two fixes. Speed in m/s becomes
     * mph, mph times hours gives miles, and miles over the earth radius give radians, which are
     * converted to degrees; longitude is also divided by cos(latitude). With equal speeds of 10
     * m/s heading due north over 1500 ms, that is about 0.0093 miles, roughly 0.000135 degrees of
     * latitude.
     */
    private fun predictLocation(newLocation: Location, oldLocation: Location, bearing: Float): Location {
        val speed = blendSpeed(oldLocation, newLocation)
        val speedMph = speed * 2.23693629
        val newPosition = Location(newLocation)
        val millisSinceLastLocation = newLocation.time - oldLocation.time

        newPosition.bearing = bearing
        newPosition.speed = speed

        // (Rough calculations)
        val bearingRadians = bearing * Math.PI / 180
        val offsetLatMiles = speedMph * cos(bearingRadians) * millisSinceLastLocation.toFloat() / 1000.0 / 3600.0
        val offsetLonMiles = sin(bearingRadians) * speedMph * millisSinceLastLocation.toFloat() / 1000.0 / 3600.0

        val newLatitude = newPosition.latitude + offsetLatMiles * 57.29577951308232 / 3964.037911746
        val earthRadiusMiles = 3964.037911746
        val newLongitude = newPosition.longitude + 57.29577951308232 / cos(newPosition.latitude * Math.PI / 180) * offsetLonMiles / earthRadiusMiles

        newPosition.latitude = newLatitude
        newPosition.longitude = newLongitude

        return newPosition
    }

    /**
     * Each call counts a tick, and the fourth and later calls after a fix return the last location
     * itself. Otherwise it projects a copy one interval ahead, then advances the input's time in
     * place, changing the object shared with predictedLocations.
     */
    fun predictNext(predictedLocations: List<Location>): Location? {
        predictionCount++
        val lastLocation = predictedLocations.lastOrNull() ?: return null

        return lastLocation.let { old ->
            if (predictionCount > 3)
                return old
            val new = Location(old).apply {
                time += intervalMs
            }
            val newPrediction = if (predictedLocations.size < 2)
                    predictLocation(new, old, compassCorrection.bearingFromCompass(old))
                else
                    predictLocation(new, predictedLocations[predictedLocations.size - 2], compassCorrection.bearingFromCompass(old))
            old.time = old.time + intervalMs
            newPrediction
        }
    }


    /**
     * Projects from the last two fixes. With one fix, or a gap over 4.5 s, the fix is paired with
     * itself, so elapsed time is zero and only speed and bearing change.
     */
    private fun buildPrediction(locations: List<Location>, bearing: Float): Location {
        return if (locations.size < 2)
            predictLocation(locations.last(), locations.last(), bearing)
        else {
            val location = locations.last()
            val previous = locations[locations.size - 2]
            if (location.time - previous.time > intervalMs * 3)
                predictLocation(locations.last(), locations.last(), bearing)
            else
                predictLocation(location, previous, bearing)
        }
    }

    private fun isValidPrediction(predictedLocation: Location, lastReceivedLocation: Location): Boolean {
        return true
    }

    /**
     * Each call starts a new thread, and stop quits that thread's looper, so restarting needs
     * another start.
     */
    fun start() {
        val thread = HandlerThread("FutureLocations")
        thread.start()
        backgroundHandler = Handler(thread.looper)
    }

    fun stop() {
        backgroundHandler.removeCallbacksAndMessages(null)
        mainHandler.removeCallbacksAndMessages(null)
        backgroundHandler.looper.quitSafely()
    }

    /**
     * Throws on an empty list. When not running, it cancels pending ticks and passes the last fix
     * through on the caller's thread. Otherwise the listener is called on the background thread
     * for the fix and on the main looper for later ticks.
     */
    fun updateLocations(locations: List<Location>) {
        // If it's not running emit the received
        // location to the callbacks
        if (!running) {
            mainHandler.removeCallbacksAndMessages(null)
            listener.onLocationPredicted(locations.last())
            return
        }

        backgroundHandler.post {
            val heading = compassCorrection.correctHeading(YanosikLocation(locations.last()))
            // If the last predicted location wasn't valid notify the console
            if (predictedLocations.isNotEmpty() && !isValidPrediction(locations.last(), predictedLocations.last()))
                logger.log2("predicted location wasn't valid")
            // Predict the next location
            val predictedLocation = buildPrediction(locations, heading)
            // Clear any pending runnables in the main thread
            mainHandler.removeCallbacksAndMessages(null)

            // Save the predicted location for future reference
            synchronized(predictedLocations) {
                predictionCount = 0
                predictedLocations.clear()
                predictedLocations.add(predictedLocation)
            }

            listener.onLocationPredicted(predictedLocation)

            // Start predicting the next new location at given intervals
            mainHandler.postDelayed(predictionRunnable, intervalMs)

        }
    }

    interface LocationListener2 {
        fun onLocationPredicted(location: Location)
    }

}
