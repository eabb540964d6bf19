/*
 * Gson type token capturing List<GpsData>, used when writing GPS JSON.
 */
package app.telemetry

import app.sensor.sample.GpsData
import com.google.gson.reflect.TypeToken

class GpsListTypeToken : TypeToken<List<GpsData>>() {
}
