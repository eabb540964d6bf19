/*
 * Builds an access-token request whose protocol comes from Koin and whose message is a Wrapper
 * carrying HeaderProvider's headers built for requestName.
 */
package network.session

import app.auth.TokenRequest
import app.messages2.Wrapper
import network.protocol.MessageProtocol
import proto.ApiRequest

class AccessTokenRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol =
        getKoin().get()

    override fun buildMessage(): ApiRequest {
        return Wrapper().apply {
            detail = HeaderProvider().buildHeaders(requestName)
        }
    }
}
