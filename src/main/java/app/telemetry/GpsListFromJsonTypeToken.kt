package app.telemetry

import app.sensor.sample.GpsData
import h6.a_2

/**
 * Same type argument as GpsListTypeToken; the converter uses this one when reading.
 */
class GpsListFromJsonTypeToken : a_2<List<GpsData>>() {
}
