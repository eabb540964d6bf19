/*
 * Keyless storage contract for a TelemetryBackupNotSynchroData, where load may return null.
 */
package app.telemetry

interface TelemetryBackupNotSynchroStore {

    fun load(): TelemetryBackupNotSynchroData?

    fun store(data: TelemetryBackupNotSynchroData)

    fun delete()
}
