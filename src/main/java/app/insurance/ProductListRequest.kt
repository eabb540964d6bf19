/*
 * Builds a ContentWrapper request that carries only the headers generated for this request's name;
 * its server configuration is the MessageProtocol from Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.ContentWrapper
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

internal class ProductListRequest : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val msg = ContentWrapper()
        msg.payload = HeaderProvider().buildHeaders(requestName)
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
