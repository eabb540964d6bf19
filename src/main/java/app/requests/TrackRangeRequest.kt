/*
 * Requests tracks between startTime and endTime. They go as the start and end offsets of a
 * RangeBounds message with headers in child, sent as given with no ordering check.
 */
package app.requests

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.RangeBounds
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class TrackRangeRequest(private val startTime: Long, private val endTime: Long) : TokenRequest() {


    override fun buildMessage(): ApiRequest {
        val msg = RangeBounds()
        msg.child = HeaderProvider().buildHeaders(requestName)
        msg.setStartOffset(startTime)
        msg.setEndOffset(endTime)
        return msg
    }

    override fun createServerConf() = getKoin().get<MessageProtocol>()
}
