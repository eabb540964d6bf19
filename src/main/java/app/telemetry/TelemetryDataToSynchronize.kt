/*
 * Carries the same sample lists as the backup types, but id has no default and there is no
 * timestamp.
 */
package app.telemetry

import app.sensor.sample.GpsData
import app.sensor.sample.MotionSample
import app.sensor.sample.TimeHolder

data class TelemetryDataToSynchronize(
    val id: Long,
    val trackId: Long,
    val locations: List<GpsData>,
    val sensors: List<MotionSample>,
    val usageDetected: List<TimeHolder>) {
}
