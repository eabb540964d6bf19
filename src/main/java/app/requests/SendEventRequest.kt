/*
 * Sends an event title and the PushEvent code in an Event4 message, with headers in source. The
 * request goes through the MessageProtocol resolved from Koin.
 */
package app.requests

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.Event4
import app.model.PushEvent
import network.protocol.MessageProtocol
import app.push.analytics.PushEvent as PushEventData
import network.session.HeaderProvider

class SendEventRequest(val title: String, val event: PushEvent) : TokenRequest() {
    constructor(eventData: PushEventData) : this(eventData.title, eventData.event)

    /**
     * Rebuilds a request from an existing Event4, taking title from its tag and the event from its
     * kind code.
     */
    constructor(request: Event4) : this(request.tag, PushEvent.fromCode(request.kind))

    override fun buildMessage(): ApiRequest {
        val msg = Event4()

        msg.source = HeaderProvider().buildHeaders(requestName)
        msg.setTag(title)
        msg.setKind(event.code)
        return msg
    }

    override fun createServerConf() = getKoin().get<MessageProtocol>()

}
