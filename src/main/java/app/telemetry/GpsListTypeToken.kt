package app.telemetry

import app.sensor.sample.GpsData
import h6.a_2

/**
 * Declared as a named subclass so List<GpsData> stays in its generic superclass signature.
 */
class GpsListTypeToken : a_2<List<GpsData>>() {
}
