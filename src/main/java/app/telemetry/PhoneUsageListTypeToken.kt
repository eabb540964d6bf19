/*
 * Gson type token capturing List<TimeHolder>, used when writing phone-usage JSON.
 */
package app.telemetry

import app.sensor.sample.TimeHolder
import com.google.gson.reflect.TypeToken

class PhoneUsageListTypeToken : TypeToken<List<TimeHolder>>() {
}
