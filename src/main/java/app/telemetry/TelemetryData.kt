/*
 * Pairs a record id with a byte payload and gives value equality over both, comparing the array by
 * contents rather than by reference.
 */
package app.telemetry

class TelemetryData(val recordId: Long, val data: ByteArray) {
    /**
     * Returns the stored array itself, so changing it also changes equals and hashCode.
     */
    fun getPayload(): ByteArray {
        return data
    }

    fun getRecordKey(): Long {
        return recordId
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is TelemetryData) {
            return false
        }

        if (recordId != other.recordId) {
            return false
        }

        // Arrays are compared by content here, matching hashCode
        if (!data.contentEquals(other.data)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = recordId.hashCode()
        // For example, recordId 1 and data [2] give 31*1 + 33 = 64.
        result = 31 * result + data.contentHashCode()
        return result
    }

    override fun toString(): String {
        return "TelemetryData(id=$recordId, data=${data.toList()})"
    }
}
