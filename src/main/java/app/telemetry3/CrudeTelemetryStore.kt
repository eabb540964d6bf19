package app.telemetry3

interface CrudeTelemetryStore {

    fun store(crudeTelemetryData: CrudeTelemetryData)

    fun size(): Int

    /**
     * Does not remove the entry. Callers check size() first and call deleteById once it is sent.
     */
    fun peekNext(): CrudeTelemetryData

    fun deleteById(id: Long)
}
