package app.telemetry

import app.sensor.sample.MotionSample
import h6.a_2

/**
 * Same type argument as SensorListTypeToken; the converter uses this one when reading.
 */
class SensorListFromJsonTypeToken : a_2<List<MotionSample>>() {
}
