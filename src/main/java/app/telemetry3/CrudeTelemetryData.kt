package app.telemetry3

/**
 * id is the batch's message time. Equality compares data by array reference, not contents.
 */
data class CrudeTelemetryData(val id: Long, val data: ByteArray)
