/*
 * Builds a Heartbeat message for a token-authenticated request. The request-named headers go in
 * payload and the policy id is passed to setTimestamp.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.Heartbeat
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class PolicyIdRequest(val policyId: Long) :
        TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }

    override fun buildMessage(): Heartbeat {
        return Heartbeat().apply {
            payload = HeaderProvider().buildHeaders(getRequestName())
            setTimestamp(this@PolicyIdRequest.policyId)
        }
    }
}
