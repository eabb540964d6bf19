/*
 * Builds a ProductRequestMessage with only the header set from this request's name, so the call
 * carries no parameters; it is sent over the Koin-resolved MessageProtocol.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.ProductRequestMessage
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

internal class ProductRequest2 : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val msg = ProductRequestMessage()
        msg.header = HeaderProvider().buildHeaders(requestName)
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
