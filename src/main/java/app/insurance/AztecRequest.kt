/*
 * Builds a LabeledPayload request that carries the aztec string as its label, placed after the
 * headers generated for this request's name, and sends it over the MessageProtocol resolved from
 * Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.LabeledPayload
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

/**
 * AZTEC request.
 */
internal class AztecRequest(private val aztec: String) : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val msg = LabeledPayload()
        msg.payload = HeaderProvider().buildHeaders(requestName)
        msg.setLabel(aztec)
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
