/*
 * Parses a Batch response: entries become Track models and extras become TrackDailyStats, each
 * through its Factory. Both lists start empty, and each parse replaces them rather than adding to
 * them.
 */
package app.requests

import app.auth.ProtobufResponse
import app.messages2.Batch
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDailyStats

class TracksRequest : ProtobufResponse() {
    var tracks: List<Track> = emptyList()
        private set
    var dailyStats: List<TrackDailyStats> = emptyList<TrackDailyStats>()
        private set

    override fun parse(bytes: ByteArray) {
        val msg = Batch.parseFrom(bytes)
        tracks = msg.entries.map { Track.Factory.fromProto(it) }
        dailyStats = msg.extras.map { TrackDailyStats.Factory.fromProto(it) }
    }
}
