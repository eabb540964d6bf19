/*
 * Gson type token capturing List<TimeHolder>, used when parsing phone-usage JSON.
 */
package app.telemetry

import app.sensor.sample.TimeHolder
import com.google.gson.reflect.TypeToken

class PhoneUsageListFromJsonTypeToken : TypeToken<List<TimeHolder>>() {
}
