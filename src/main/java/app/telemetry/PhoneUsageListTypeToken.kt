package app.telemetry

import app.sensor.sample.TimeHolder
import h6.a_2

/**
 * Declared as a named subclass so List<TimeHolder> stays in its generic superclass signature.
 */
class PhoneUsageListTypeToken : a_2<List<TimeHolder>>() {
}
