package app.telemetry

import app.sensor.sample.TimeHolder
import h6.a_2

/**
 * Same type argument as PhoneUsageListTypeToken; the converter uses this one when reading.
 */
class PhoneUsageListFromJsonTypeToken : a_2<List<TimeHolder>>() {
}
