package app.telemetry

import app.sensor.sample.MotionSample
import h6.a_2

/**
 * Declared as a named subclass so List<MotionSample> stays in its generic superclass signature.
 */
class SensorListTypeToken : a_2<List<MotionSample>>() {
}
