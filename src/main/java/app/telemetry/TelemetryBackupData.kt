/*
 * Immutable snapshot of a track's GPS, motion and usage sample lists with a timestamp, where id
 * defaults to 0 when omitted.
 */
package app.telemetry

import app.sensor.sample.GpsData
import app.sensor.sample.MotionSample
import app.sensor.sample.TimeHolder

data class TelemetryBackupData(
    val id: Long = 0L,
    val timestamp: Long,
    val trackId: Long,
    val locations: List<GpsData>,
    val sensors: List<MotionSample>,
    val usageDetected: List<TimeHolder>) {
}
