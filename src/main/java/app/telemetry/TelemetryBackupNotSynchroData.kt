/*
 * Holds the same fields as TelemetryBackupData but is a distinct type, so the compiler keeps the
 * two backups apart; id defaults to 0.
 */
package app.telemetry

import app.sensor.sample.GpsData
import app.sensor.sample.MotionSample
import app.sensor.sample.TimeHolder

data class TelemetryBackupNotSynchroData(
    val id: Long = 0L,
    val timestamp: Long,
    val trackId: Long,
    val locations: List<GpsData>,
    val sensors: List<MotionSample>,
    val usageDetected: List<TimeHolder>
) {
}
