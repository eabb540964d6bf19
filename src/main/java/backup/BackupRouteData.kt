/*
 * Immutable record of one route backup entry with serialized route and request.
 */
package backup

data class BackupRouteData(
        val id: Long,
        val data: ByteArray,
        val requestData: ByteArray,
        val distanceTraveled: Double) {
}
