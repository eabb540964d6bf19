/*
 * Parses a PackedLongs message and exposes its values as monthsTimestamps, which stays an empty
 * array until parse runs.
 */
package app.requests

import app.auth.ProtobufResponse
import app.messages2.PackedLongs

class MonthsTimestampsRequest : ProtobufResponse() {
    var monthsTimestamps: LongArray = longArrayOf()
        private set

    override fun parse(bytes: ByteArray) {
        val packedLongs = PackedLongs.parseFrom(bytes)
        monthsTimestamps = packedLongs.values
    }
}
