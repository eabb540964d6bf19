/*
 * Reads the offset of a TimeOffset protobuf into a private timestamp, which is zero until parse
 * runs.
 */
package app.messages3

import app.auth.ProtobufResponse
import app.messages2.TimeOffset

class TimestampResponse : ProtobufResponse() {
    private var timestamp = 0L

    override fun parse(responseBody: ByteArray) {
        timestamp = TimeOffset.parseFrom(responseBody).offset
    }
}
