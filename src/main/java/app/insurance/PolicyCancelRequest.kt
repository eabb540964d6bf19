/*
 * Builds a ChildContainer for a token-authenticated request. Its only content is the request-named
 * headers, placed in its child field.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.ChildContainer
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class PolicyCancelRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
    override fun buildMessage(): ChildContainer {
        return ChildContainer().apply {
            child = HeaderProvider().buildHeaders(getRequestName())
        }
    }
}
