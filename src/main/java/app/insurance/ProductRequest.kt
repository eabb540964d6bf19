/*
 * Builds a ContainerMessage for a token-authenticated request carrying only the request-named
 * headers in payload. The protocol is fetched from Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.ContainerMessage
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class ProductRequest : TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }

    override fun buildMessage(): ContainerMessage {
        return ContainerMessage().apply {
            payload = HeaderProvider().buildHeaders(getRequestName())
        }
    }


}
