/*
 * Builds the outgoing Counter2 message for a token-authenticated request. It carries headers named
 * after the request and puts the agreement id in the count field.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.Counter2
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class AgreementIdRequest(private val agreementId: Int) :
        TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
    override fun buildMessage(): Counter2 {
        return Counter2().apply {
            header = HeaderProvider().buildHeaders(getRequestName())
            setCount(this@AgreementIdRequest.agreementId)
        }
    }
}
