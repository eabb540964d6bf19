/*
 * Parses a MetricBatch response into TrackDetails via TrackDetails.Factory. trackDetails is
 * lateinit and throws if read before parse.
 */
package app.requests

import app.auth.ProtobufResponse
import app.messages2.MetricBatch
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.TrackDetails

class TrackDetailsRequest : ProtobufResponse() {
    lateinit var trackDetails: TrackDetails

    override fun parse(bytes: ByteArray) {
        val msg = MetricBatch.parseFrom(bytes)
        trackDetails = TrackDetails.Factory.fromProto(msg)
    }
}
