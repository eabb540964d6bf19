/*
 * Converts GPS, phone-usage and motion sample lists to and from JSON with Gson. Each direction
 * uses its own type token so the list element type survives erasure. The sensor and phone-usage
 * parsers catch any exception, report it to Crashlytics and return an empty list. The GPS parser
 * lets exceptions reach the caller.
 */
package app.telemetry

import app.sensor.sample.GpsData
import app.sensor.sample.MotionSample
import app.sensor.sample.TimeHolder
import com.google.gson.Gson
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Each method creates a fresh Gson, so no state carries between conversions.
 */
class TelemetryJsonConverter {

    fun toGpsJson(gpsData: List<GpsData>): String {
        val gson = Gson()
        val type = GpsListTypeToken().type

        return gson.toJson(gpsData, type)
    }

    fun toPhoneUsageJson(phoneUsages: List<TimeHolder>): String {
        val gson = Gson()
        val type = PhoneUsageListTypeToken().type

        return gson.toJson(phoneUsages, type)
    }

    fun toSensorJson(sensorData: List<MotionSample>): String {
        val gson = Gson()
        val type = SensorListTypeToken().type

        return gson.toJson(sensorData, type)
    }


    fun fromGpsJson(json: String): List<GpsData> {
        val gson = Gson()
        val type = GpsListFromJsonTypeToken().type

        return gson.fromJson<List<GpsData>>(json, type)
    }

    fun fromPhoneUsageJson(json: String): List<TimeHolder> {
        val gson = Gson()
        val type = PhoneUsageListFromJsonTypeToken().type

        return try {
            gson.fromJson<List<TimeHolder>>(json, type)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // Because the empty list is returned instead of rethrowing, a corrupt payload looks
            // the same to callers as one that holds no samples.
            listOf()
        }
    }

    fun fromSensorJson(json: String): List<MotionSample> {
        val gson = Gson()
        val type = SensorListFromJsonTypeToken().type

        return try {
            gson.fromJson<List<MotionSample>>(json, type)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            // The same fallback applies here, so a sensor parse failure is visible only in
            // Crashlytics.
            listOf()
        }
    }
}
