/*
 * Token request whose message is a RequestWrapper that carries only the standard headers for this
 * request's name, using a protocol resolved from Koin.
 */
package app.messages3

import app.auth.TokenRequest
import app.messages2.RequestWrapper
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class ClientInfoRequest : TokenRequest() {

    override fun buildMessage(): ApiRequest = RequestWrapper().apply {
        payload = HeaderProvider().buildHeaders(requestName)
    }

    override fun createServerConf(): MessageProtocol = getKoin().get()
}
