/*
 * Builds a token request whose NamedDetail message carries the standard request headers, with the
 * Facebook access token set as its name; the message protocol is resolved from Koin.
 */
package login

import app.auth.TokenRequest
import app.messages2.NamedDetail
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

internal class FacebookLoginRequest(private val fbAccessToken: String) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        return NamedDetail().also {
            it.detail = HeaderProvider().buildHeaders(requestName)
            it.setName(fbAccessToken)
        }
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
