/*
 * Builds an InsuranceOfferMessage for a token-authenticated request. It holds only headers named
 * after the request, and the protocol is fetched from Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.InsuranceOfferMessage
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class InsuranceOfferRequest : TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }

    override fun buildMessage(): InsuranceOfferMessage {
        return InsuranceOfferMessage().apply {
            header = HeaderProvider().buildHeaders(getRequestName())
        }
    }


}
