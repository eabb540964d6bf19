/*
 * Parses a SensorBatch into monthly track stats. sensorId gives monthCount, and each sample
 * becomes a TrackMonthlyStats. The timestamp, mode and level fields give total duration, distance
 * and track count.
 */
package app.requests

import app.auth.ProtobufResponse
import app.messages2.SensorBatch
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackMonthlyStats

class TrackMonthlyStatsRequest : ProtobufResponse() {
    var monthCount = 0
        private set
    var totalDuration: Long = 0
        private set

    var totalDistance = 0
        private set

    var totalTracks = 0
        private set
    val trackMonthlyStats: MutableList<TrackMonthlyStats> = ArrayList()

    override fun parse(bytes: ByteArray) {
        val msg = SensorBatch.parseFrom(bytes)

        monthCount = msg.sensorId
        // Entries are appended to the existing list, which parse never clears.
        msg.samples.forEach {
            trackMonthlyStats.add(TrackMonthlyStats.Factory.fromProto(it))
        }
        totalDuration = msg.timestamp
        totalDistance = msg.mode
        totalTracks = msg.level
    }
}
