/*
 * Gson type token capturing List<MotionSample>, used when parsing sensor JSON.
 */
package app.telemetry

import app.sensor.sample.MotionSample
import com.google.gson.reflect.TypeToken

class SensorListFromJsonTypeToken : TypeToken<List<MotionSample>>() {
}
