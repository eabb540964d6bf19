/*
 * Requests one track by putting trackId into the timestamp field of an Event message, with headers
 * in detail, sent through the Koin MessageProtocol.
 */
package app.requests

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.Event
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class TrackByIdRequest(private val trackId: Long) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val msg = Event()
        msg.detail = HeaderProvider().buildHeaders(requestName)
        msg.setTimestamp(trackId)
        return msg
    }

    override fun createServerConf() = getKoin().get<MessageProtocol>()

}
