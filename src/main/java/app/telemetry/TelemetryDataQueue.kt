/*
 * Queue contract for TelemetryData, plus removeBefore taking a record id.
 */
package app.telemetry

interface TelemetryDataQueue {

    fun size(): Int

    fun offer(data: TelemetryData)

    fun poll(): TelemetryData?

    fun removeBefore(recordId: Long)
}
