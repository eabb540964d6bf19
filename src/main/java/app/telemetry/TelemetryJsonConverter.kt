package app.telemetry

import app.sensor.sample.GpsData
import app.sensor.sample.MotionSample
import app.sensor.sample.TimeHolder
import b6.f_2
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Each method creates a fresh f_2, so no state carries between conversions.
 */
class TelemetryJsonConverter {

    fun toGpsJson(gpsData: List<GpsData>): String {
        val jsonObject = f_2()
        val type = GpsListTypeToken().f()

        return jsonObject.v(gpsData, type)
    }

    fun toPhoneUsageJson(phoneUsages: List<TimeHolder>): String {
        val jsonObject = f_2()
        val type = PhoneUsageListTypeToken().f()

        return jsonObject.v(phoneUsages, type)
    }

    fun toSensorJson(sensorData: List<MotionSample>): String {
        val jsonObject = f_2()
        val type = SensorListTypeToken().f()

        return jsonObject.v(sensorData, type)
    }


    /**
     * No try here: malformed input throws to the caller instead of yielding an empty list.
     */
    fun fromGpsJson(json: String): List<GpsData> {
        val jsonObject = f_2()
        val type = GpsListFromJsonTypeToken().f()

        return jsonObject.m<List<GpsData>>(json, type)
    }

    fun fromPhoneUsageJson(json: String): List<TimeHolder> {
        val jsonObject = f_2()
        val type = PhoneUsageListFromJsonTypeToken().f()

        // A failure is reported to Crashlytics and an empty list is returned, so the caller cannot
        // tell bad input from no entries.
        return try {
            jsonObject.m<List<TimeHolder>>(json, type)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            listOf()
        }
    }

    fun fromSensorJson(json: String): List<MotionSample> {
        val jsonObject = f_2()
        val type = SensorListFromJsonTypeToken().f()

        return try {
            jsonObject.m<List<MotionSample>>(json, type)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            listOf()
        }
    }
}
