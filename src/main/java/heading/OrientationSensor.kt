/*
 * Fuses gyroscope, accelerometer and magnetometer events into a compass heading in degrees.
 * Gyroscope rates are integrated into two tilt angles held in orientationAngles, and each
 * accelerometer event pulls those angles 2% toward angles derived from gravity. Each magnetometer
 * event low-pass filters the field, rotates it by the two angles and reports a heading to
 * listeners at most every 250 ms. All updates run under a lock on this object, and an accuracy
 * change is reported before that event's heading.
 */
package heading

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class OrientationSensor(private val context: Context) : SensorEventListener {

    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager

    // Aktualne wartości z ostatniego pomiaru
    private var running = false
    /**
     * Starts at -1, so the first magnetometer event reporting any other accuracy notifies
     * listeners; later events notify them only on a change.
     */
    private var lastAccuracy = -1
    /**
     * Stays null until the first gyroscope event, which only records its time because integration
     * needs an interval.
     */
    private var lastGyroTimestamp: Long? = null
    private var lastOutputTime = 0L
    private var lastMagneticTime = 0L
    /**
     * Accelerometer samples are kept in a sliding window of this size. Each event that fills it
     * re-smooths the whole window from its oldest sample and then drops that sample, so once full
     * the list holds nine samples between events.
     */
    private val smoothingWindow = 10
    private val outputIntervalNanos = 250_000_000L  // Co ile nanosekund mamy wywoływać onOrientationChanged()
    private val minStepThreshold = 100_000

    // Sensory
    private val accelerometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)

    private val magnetometer: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
    private val gyroscope: Sensor? = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE)

    // Listy
    private val accelSamples: MutableList<FloatArray> = mutableListOf()
    private val listeners = mutableListOf<OrientationListener>()

    // Kąty
    private val accelAngles = FloatArray(2)         // x and y
    /**
     * Starts at zero, so early headings are pulled toward a zero field; with factor 0.9, the
     * starting zeros still weigh 0.9^22, about 10%, after 22 magnetometer events.
     */
    private val magSmoothed = FloatArray(3)
    /**
     * Values are in radians, with indexes 0 and 1 holding the tilt angles about x and y, each kept
     * within ±π.
     */
    private val orientationAngles = DoubleArray(3)  // x, y, and z

    // Wygładzający współczynnik zmian (0..1)
    //   - 1 nie zmieniaj nic
    //   - 0 zmień natychmiast
    //   - 0,98 (2% różnicy od nowego pomiaru)
    //   - 0,9  (10% różnicy od nowego pomiaru)
    private val accelSmoothFactor = 0.97f
    private val magSmoothFactor = 0.90f


    fun removeListener(listener: OrientationListener) {
        listeners.remove(listener)
    }

    fun stop() {
        running = false
        sensorManager.unregisterListener(this)
    }


    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return

        // Wygładzanie danych i wyznaczanie kierunku

        synchronized(this) {

            // Gyro
            if (event.sensor.type == Sensor.TYPE_GYROSCOPE) {
                if (lastGyroTimestamp == null) {
                    lastGyroTimestamp = event.timestamp
                } else {
                    val rotation = event.values.clone()
                    // Timestamps are in nanoseconds, so dt is in seconds and the rate in rad/s
                    // times dt gives radians; the z rate is not used.
                    val dt = (event.timestamp - lastGyroTimestamp!!) / 1_000_000_000.0

                    val pitch = rotation[0] * dt
                    val roll = rotation[1] * dt

                    orientationAngles[0] += pitch
                    if (orientationAngles[0] > Math.PI) {
                        // Subtracts 2π when the angle passes π and adds 2π below -π, so 3.2
                        // becomes about -3.08.
                        orientationAngles[0] = orientationAngles[0] - Math.PI + -Math.PI
                    }
                    if (orientationAngles[0] < -Math.PI) {
                        orientationAngles[0] = orientationAngles[0] + Math.PI + Math.PI
                    }

                    orientationAngles[1] += roll
                    if (orientationAngles[1] > Math.PI) {
                        orientationAngles[1] = orientationAngles[1] - Math.PI + -Math.PI
                    }
                    if (orientationAngles[1] < -Math.PI) {
                        orientationAngles[1] = orientationAngles[1] + Math.PI + Math.PI
                    }

                    lastGyroTimestamp = event.timestamp
                }
            }

            // Akcelerometr
            if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
                var smoothedValues = event.values.clone()

                // Kolekcjonuj wartości do zmiennej
                accelSamples.add(smoothedValues)
                val smoothedSamples: MutableList<FloatArray> = mutableListOf()

                // Kiedy jest wystarczająco dużo wartości do usrednienia...
                if (accelSamples.size >= smoothingWindow) {

                    // obsluz index 0
                    smoothedSamples.add(floatArrayOf(
                        accelSamples[0][0],
                        accelSamples[0][1],
                        accelSamples[0][2]
                    ))

                    // obsluz reszte
                    for (i in 1 until accelSamples.size) {
                        val smoothed = FloatArray(3)

                        // Each step keeps 97% of the previous smoothed value, so after nine steps
                        // the oldest sample still weighs 0.97^9, about 76%, in the result.
                        smoothed[0] = (accelSmoothFactor * smoothedSamples[i - 1][0]) + ((1 - accelSmoothFactor) * accelSamples[i][0])
                        smoothed[1] = (accelSmoothFactor * smoothedSamples[i - 1][1]) + ((1 - accelSmoothFactor) * accelSamples[i][1])
                        smoothed[2] = (accelSmoothFactor * smoothedSamples[i - 1][2]) + ((1 - accelSmoothFactor) * accelSamples[i][2])

                        smoothedSamples.add(smoothed)
                    }
                    smoothedValues = smoothedSamples.last()
                    accelSamples.removeAt(0)
                }

                // Derives the tilt angles from gravity: a device lying flat and reading (0, 0,
                // 9.81) gives 0 for both, and the second angle is limited to ±π/2.
                accelAngles[0] = atan2(smoothedValues[1], smoothedValues[2]).toFloat()
                accelAngles[1] = atan2(
                    -smoothedValues[0].toDouble(),
                    sqrt(smoothedValues[1].pow(2) + smoothedValues[2].pow(2)).toDouble()
                ).toFloat()
                // Complementary filter: each event takes 98% of the gyroscope-integrated angle and
                // 2% of the accelerometer angle.
                orientationAngles[0] = (0.98 * orientationAngles[0]) + (0.02 * accelAngles[0])
                // Beyond π/2 the accelerometer angle is reflected so the target lies past the
                // limit: at 2.0 with an accelerometer angle of 1.2, the target is π-1.2, about
                // 1.94. Below -π/2 the negated angle is used.
                orientationAngles[1] = (0.98 * orientationAngles[1]) + (0.02 * (if (orientationAngles[1] > Math.PI / 2) (Math.PI / 2 - accelAngles[1] + Math.PI / 2).toFloat() else if (orientationAngles[1] < -Math.PI / 2) (Math.PI / 2 - accelAngles[1] - Math.PI / 2).toFloat() else accelAngles[1]))
            }

            // magnetometr
            if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {

                // Jeżeli poziom precyzji pomiaru zmienił się
                //  - zaaktualizuj last accuracy
                //  - i wywołaj listenery
                if (event.accuracy != lastAccuracy) {
                    lastAccuracy = event.accuracy
                    listeners.map { it.onCompassAccuracyChanged(lastAccuracy) }
                }

                // Pobierz wartosci magnetometru
                var smoothedValues = event.values.clone()

                // Pobierz aktualne wartości kierunku i kąta
                val headingRadians = orientationAngles[0]
                val pitchRadians = orientationAngles[1]

                // Zapisz czas pomiaru magnetometru
                lastMagneticTime = event.timestamp

                // Usrednij wartosci magnetometru
                magSmoothed[0] = (magSmoothFactor * magSmoothed[0]) + ((1 - magSmoothFactor) * smoothedValues[0])
                magSmoothed[1] = (magSmoothFactor * magSmoothed[1]) + ((1 - magSmoothFactor) * smoothedValues[1])
                magSmoothed[2] = (magSmoothFactor * magSmoothed[2]) + ((1 - magSmoothFactor) * smoothedValues[2])

                // Zobacz czy opcja tilt compensation jest włączona
                val tiltCompensation = true
                if (tiltCompensation) {

                    // Rotates the smoothed field using orientationAngles[0] and [1] to project it
                    // onto the horizontal plane.
                    val bfX = (magSmoothed[0].toDouble() * cos(pitchRadians)) +
                            (magSmoothed[1] * sin(headingRadians) * sin(pitchRadians)) +
                            (magSmoothed[2] * cos(headingRadians) * sin(pitchRadians))
                    val bfY = (magSmoothed[1] * cos(headingRadians)) - (magSmoothed[2] * sin(headingRadians))
                    val headingRadians = atan2(-bfY, bfX)
                    var heading = headingRadians / Math.PI * 180
                    // atan2 gives -180..180 degrees and 270 minus that gives 90..450, so the wrap
                    // brings results into 0..360: 0 maps to 270, and both 180 and -180 map to 90.
                    heading = 360 - heading - 90
                    if (heading < 0) heading += 360
                    if (heading > 360) heading -= 360


                    // Sends at most one heading per 250 ms of event time; magnetometer events in
                    // between only update the filters.
                    if (event.timestamp - lastOutputTime > outputIntervalNanos) {
                        listeners.map { it.onOrientationChanged(heading.toFloat()) }
                        lastOutputTime = event.timestamp
                    }
                }
            }

        }

    }

    interface OrientationListener {
        fun onOrientationChanged(angle: Float)
        fun onCompassAccuracyChanged(accuracy: Int)
    }
}
