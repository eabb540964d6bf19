/*
 * Queue contract for TelemetryDataToSynchronize, addressed by record id through get, peekId and
 * removeBefore.
 */
package app.telemetry

interface TelemetryDataToSynchronizeQueue {

    fun size(): Int

    fun offer(data: TelemetryDataToSynchronize)

    fun get(recordId: Long): TelemetryDataToSynchronize?

    fun peekId(): Long

    fun removeBefore(recordId: Long)
}
