/*
 * Builds a profile token request whose Notice message carries only the standard request headers;
 * the message protocol is resolved from Koin.
 */
package login

import app.auth.TokenRequest
import app.messages2.Notice
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

internal class ProfileRequest : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        return Notice().also {
            it.payload=HeaderProvider().buildHeaders(requestName)
        }
    }
    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }

}
