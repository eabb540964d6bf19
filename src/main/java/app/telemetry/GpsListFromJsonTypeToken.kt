/*
 * Gson type token capturing List<GpsData>, used when parsing GPS JSON.
 */
package app.telemetry

import app.sensor.sample.GpsData
import com.google.gson.reflect.TypeToken

class GpsListFromJsonTypeToken : TypeToken<List<GpsData>>() {
}
