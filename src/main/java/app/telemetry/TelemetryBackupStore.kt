/*
 * Keyless storage contract for a TelemetryBackupData, where load may return null.
 */
package app.telemetry

interface TelemetryBackupStore {

    fun load(): TelemetryBackupData?

    fun store(data: TelemetryBackupData)

    fun delete()
}
