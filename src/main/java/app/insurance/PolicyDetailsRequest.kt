/*
 * Builds a header-only PolicyDetailsMessage for a token-authenticated request. The headers are
 * named after the request and the protocol comes from Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.PolicyDetailsMessage
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class PolicyDetailsRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }

    override fun buildMessage(): PolicyDetailsMessage {
        return PolicyDetailsMessage().apply {
            header = HeaderProvider().buildHeaders(getRequestName())
        }
    }
}
