/*
 * Builds a ResultWrapper request whose payload holds headers made for requestName, sent through
 * the MessageProtocol resolved from Koin.
 */
package app.requests

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.ResultWrapper
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class ClientRequest : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val msg = ResultWrapper()
        msg.payload = HeaderProvider().buildHeaders(requestName)
        return msg
    }

    override fun createServerConf() = getKoin().get<MessageProtocol>()

}
