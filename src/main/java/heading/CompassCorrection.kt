package heading

import android.content.Context
import android.hardware.SensorManager
import android.location.Location
import app.init.task.DependentInitTask
import pl.lorletix.libraries.events.model.ILocation
import kotlin.math.abs

class CompassCorrection(context: Context) : OrientationSensor.OrientationListener {
    private var lastLocationTime = 0L
    private var consecutiveCount = 0
    private var lastLocation: ILocation? = null
    private var previousLocation: ILocation? = null
    private var headingOffset = 0f
    private var compassHeading: Float? = null
    private var calibrated = false
    private val logger = DependentInitTask("CompassCorrection", "yeti-1.txt")
    private val orientationListener = OrientationSensor(context)
    private val calibrationThreshold = 20
    private var accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH


    /**
     * Returns the smallest gap between f1 and the location's bearing, trying shifts of
     * ±360; e.g. 350 against 10 gives 20, not 340.
     */
    private fun angleDifference(f1: Float, iLocation: ILocation): Float {
        val angles: MutableList<Float> = ArrayList()
        angles.add(iLocation.bearing + 360 - f1)
        angles.add(iLocation.bearing - (f1 + 360))
        angles.add(iLocation.bearing - (f1))

        if (angles.size > 1)
            angles.sortWith(HeadingDifferenceComparator())
        var angle = angles.first()
        return abs(angle)
    }

    /**
     * The counter restarts when fixes are more than 10 s apart. After more than six calls in a row
     * with compass accuracy below medium, the offset becomes 0.
     */
    private fun smoothedOffset(f1: Float, iLocation: ILocation): Float {
        if (iLocation.time - lastLocationTime > 10 * 1000)
            consecutiveCount = 0
        val angles: MutableList<Float> = ArrayList()
        lastLocationTime = iLocation.time
        consecutiveCount++
        if (consecutiveCount > 6 && accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
            return 0f
        // The result is signed and has the smallest magnitude of the three, so 350 against 10
        // gives +20.
        angles.add(iLocation.bearing + 360 - f1)
        angles.add(iLocation.bearing - (f1 + 360))
        angles.add(iLocation.bearing - (f1))
        if (angles.size > 1)
            angles.sortWith(PredictedHeadingComparator())
        return angles.first()
    }

    private fun isForcedRecalibration(iLocation: ILocation, iLocation2: ILocation?): Boolean {
        if (iLocation2 == null)
            return false
        if (iLocation.speed < 5.0 || iLocation2.speed < 5.0 || !(angleDifference(iLocation.bearing, iLocation2) < 3.0f))
            return false
        logger.verbose("ForcedRecalibrating")
        return true
    }

    /**
     * This wraps only once, so the result stays in 0..360 only while the offset plus heading is
     * within one turn; e.g. 350 + 20 gives 10.
     */
    private fun normalizeHeading(f1: Float): Float {
        val value = f1 + headingOffset
        if (value > 360.0f)
            return value - 360f
        if (value < 0f)
            return 360f + value
        return value
    }

    /**
     * Recalibration needs speed of at least 5 and an altitude. It also needs either a gap over 20
     * degrees or a forced match with the previous fix.
     */
    private fun shouldRecalibrate(f1: Float, iLocation: ILocation, iLocation2: ILocation?): Boolean {
        if (iLocation.speed < 5.0 || !iLocation.hasAltitude)
            return false
        if (angleDifference(f1, iLocation) > calibrationThreshold) {
            logger.verbose("Calibrated Heading")
            return true
        }
        return isForcedRecalibration(iLocation, iLocation2)
    }

    override fun onOrientationChanged(f: Float) {
        compassHeading = f
    }

    override fun onCompassAccuracyChanged(i: Int) {
        this.accuracy = i
        if (i != SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            logger.verbose("Calibration needed - $i")
        } else {
            logger.verbose("High accuraccy")
        }
    }


    fun bearingFromCompass(location: Location): Float {
        compassHeading?.let {
            return normalizeHeading(it)
        }
        return location.bearing
    }


    /**
     * Above speed 15 the compass is dropped and the location's own value is returned. Below that,
     * the compass is used only when accuracy is at least medium and calibrated is set.
     */
    fun correctHeading(iLocation: ILocation): Float {
        if (iLocation.speed > 15) {
            reset()
            accuracy = 0
            compassHeading = null
            return iLocation.bearing
        }
        // The fixes shift before the compass check, so the forced test compares against the fix
        // before this one.
        previousLocation = lastLocation
        lastLocation = iLocation

        compassHeading?.let {
            if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                var d = normalizeHeading(it)
                if (shouldRecalibrate(d, iLocation, previousLocation)) {
                    headingOffset = smoothedOffset(it, iLocation)
                    calibrated = true
                    d = normalizeHeading(it)
                }

                if (calibrated) {
                    logger.verbose("Heading from compass " + d + " , normal : " + lastLocation?.bearing)
                    return d
                }
            }
        }
        return iLocation.bearing
    }

    fun reset() {
        calibrated = false
        orientationListener.stop()
        orientationListener.removeListener(this)
        compassHeading = null
    }


    class HeadingDifferenceComparator : Comparator<Float> {
        override fun compare(f1: Float, f2: Float): Int {
            return compareValues(abs(f1), abs(f2))
        }
    }

    class PredictedHeadingComparator : Comparator<Float> {
        override fun compare(f1: Float, f2: Float): Int {
            return compareValues(abs(f1), abs(f2))
        }
    }

}
