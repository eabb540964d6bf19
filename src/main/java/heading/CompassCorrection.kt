/*
 * Replaces a fix's GPS bearing with a compass heading once the two have been lined up.
 * OrientationSensor pushes raw angles and accuracy into this object. correctHeading, called once
 * per fix, learns headingOffset when a fix at speed 5 or more disagrees with the compass or
 * travels straight, and after that returns compass plus offset. In every other case it returns the
 * fix's own bearing.
 */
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
    /**
     * False until the first recalibration, so until then correctHeading returns GPS bearings even
     * with a good compass.
     */
    private var calibrated = false
    private val logger = DependentInitTask("CompassCorrection", "yeti-1.txt")
    private val orientationListener = OrientationSensor(context)
    private val calibrationThreshold = 20
    /**
     * A fix faster than 15 sets this to 0, which keeps the compass out of correctHeading until
     * onCompassAccuracyChanged reports medium or better again.
     */
    private var accuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH


    /**
     * Returns the smallest gap between heading and the location's bearing, trying shifts of
     * ±360; e.g. 350 against 10 gives 20, not 340.
     */
    private fun angleDifference(heading: Float, location: ILocation): Float {
        val angles: MutableList<Float> = ArrayList()
        angles.add(location.bearing + 360 - heading)
        angles.add(location.bearing - (heading + 360))
        angles.add(location.bearing - (heading))

        if (angles.size > 1)
            angles.sortWith(HeadingDifferenceComparator())
        return abs(angles.first())
    }

    /**
     * Returns bearing minus heading, choosing the ±360 shift with the smallest magnitude: bearing
     * 10 and heading 350 give candidates 20, -700 and -340, so the result is 20. From the seventh
     * call in a run whose gaps are at most 10 s, it returns 0 while accuracy is below medium.
     */
    private fun smoothedOffset(heading: Float, location: ILocation): Float {
        if (location.time - lastLocationTime > 10 * 1000)
            consecutiveCount = 0
        val angles: MutableList<Float> = ArrayList()
        lastLocationTime = location.time
        consecutiveCount++
        if (consecutiveCount > 6 && accuracy < SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM)
            return 0f
        angles.add(location.bearing + 360 - heading)
        angles.add(location.bearing - (heading + 360))
        angles.add(location.bearing - (heading))
        if (angles.size > 1)
            angles.sortWith(PredictedHeadingComparator())
        return angles.first()
    }

    /**
     * True only when this fix and the previous one both report speed 5 or more and their bearings
     * lie within 3 degrees, so straight travel recalibrates even when the gap is small.
     */
    private fun isForcedRecalibration(location: ILocation, previous: ILocation?): Boolean {
        if (previous == null)
            return false
        if (location.speed < 5.0 || previous.speed < 5.0 || !(angleDifference(location.bearing, previous) < 3.0f))
            return false
        logger.verbose("ForcedRecalibrating")
        return true
    }

    /**
     * Adds the offset and wraps by one turn: 350 with offset 20 gives 10, and 5 with offset -20
     * gives 345.
     */
    private fun normalizeHeading(heading: Float): Float {
        val value = heading + headingOffset
        if (value > 360.0f)
            return value - 360f
        if (value < 0f)
            return 360f + value
        return value
    }

    /**
     * Recalibration needs speed of at least 5 and a speed reading. It also needs either a gap over
     * 20 degrees or a forced match with the previous fix.
     */
    private fun shouldRecalibrate(heading: Float, location: ILocation, previous: ILocation?): Boolean {
        if (location.speed < 5.0 || !location.hasSpeed)
            return false
        if (angleDifference(heading, location) > calibrationThreshold) {
            logger.verbose("Calibrated Heading")
            return true
        }
        return isForcedRecalibration(location, previous)
    }

    override fun onOrientationChanged(angle: Float) {
        compassHeading = angle
    }

    override fun onCompassAccuracyChanged(accuracy: Int) {
        this.accuracy = accuracy
        if (accuracy != SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            logger.verbose("Calibration needed - $accuracy")
        } else {
            logger.verbose("High accuraccy")
        }
    }


    /**
     * Uses the stored angle whenever one exists, without checking accuracy or calibration.
     */
    fun bearingFromCompass(location: Location): Float {
        compassHeading?.let {
            return normalizeHeading(it)
        }
        return location.bearing
    }


    fun correctHeading(location: ILocation): Float {
        // Above speed 15 the compass is dropped, and clearing the angle and accuracy makes a later
        // slower fix wait for fresh sensor reports.
        if (location.speed > 15) {
            reset()
            accuracy = 0
            compassHeading = null
            return location.bearing
        }
        // Shifted first so that isForcedRecalibration compares this fix with the one from the
        // previous call.
        previousLocation = lastLocation
        lastLocation = location

        compassHeading?.let {
            if (accuracy >= SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM) {
                // Example: raw 100, offset 0 and GPS bearing 130 at speed 8 give a gap of 30,
                // above 20, so the offset becomes 30 and the recomputed heading is 130.
                var heading = normalizeHeading(it)
                if (shouldRecalibrate(heading, location, previousLocation)) {
                    headingOffset = smoothedOffset(it, location)
                    calibrated = true
                    heading = normalizeHeading(it)
                }

                if (calibrated) {
                    logger.verbose("Heading from compass " + heading + " , normal : " + lastLocation?.bearing)
                    return heading
                }
            }
        }
        return location.bearing
    }

    /**
     * headingOffset and the stored fixes survive, so the next gap check still measures against the
     * old offset.
     */
    fun reset() {
        calibrated = false
        orientationListener.stop()
        orientationListener.removeListener(this)
        compassHeading = null
    }


    /**
     * Orders by absolute value so the first element after sorting has the smallest magnitude.
     */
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
