/*
 * Builds an Event3 request that carries an optional id as its timestamp and an optional code as
 * its label, after the request headers.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.Event3
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

internal class PolicyLookupRequest(
        private val id: Long?,
        private val code: String?
) : TokenRequest() {

    /**
     * The no-argument form sends only the headers, because both null values skip their setters.
     */
    constructor() : this(null, null)

    override fun buildMessage(): ApiRequest {
        val msg = Event3()
        msg.payload = HeaderProvider().buildHeaders(requestName)
        id?.let { msg.setTimestamp(it) }
        code?.let { msg.setLabel(it) }
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
