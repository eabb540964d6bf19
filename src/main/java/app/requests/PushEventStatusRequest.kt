/*
 * Parses a ModeMessage3 response and maps its mode code to a PushEventStatus. It reports
 * UNKNOWN_PUSH_EVENT_STATUS until parse has run.
 */
package app.requests

import app.auth.ProtobufResponse
import app.messages2.ModeMessage3
import app.model.PushEventStatus

class PushEventStatusRequest : ProtobufResponse() {
    private var status = PushEventStatus.UNKNOWN_PUSH_EVENT_STATUS

    fun getPushEventStatus(): PushEventStatus = status

    override fun parse(bytes: ByteArray) {
        val proto = ModeMessage3.parseFrom(bytes)
        status = PushEventStatus.fromCode(proto.mode)
    }
}
