/*
 * Builds a Range request with id as start and the optional variantId as end, after the request
 * headers.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.Range
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

internal class VariantRequest(
        val id: Long,
        private val variantId: Long?
) : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val msg = Range()
        msg.ref = HeaderProvider().buildHeaders(requestName)
        msg.setStart(id)
        // A null variantId leaves end unset, so only start is sent.
        variantId?.let { msg.setEnd(it) }
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
