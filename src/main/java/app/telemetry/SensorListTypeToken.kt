/*
 * Gson type token capturing List<MotionSample>, used when writing sensor JSON.
 */
package app.telemetry

import app.sensor.sample.MotionSample
import com.google.gson.reflect.TypeToken

class SensorListTypeToken : TypeToken<List<MotionSample>>() {
}
