/*
 * Builds a Query2 request whose ref holds headers made for requestName, sent through the
 * MessageProtocol resolved from Koin.
 */
package app.requests

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.Query2
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class ConfigRequest : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val msg = Query2()

        msg.ref = HeaderProvider().buildHeaders(requestName)
        return msg
    }

    override fun createServerConf() = getKoin().get<MessageProtocol>()

}
