/*
 * Builds a PosCodeMessage request holding the posCode string after the headers generated for this
 * request's name, and sends it through the MessageProtocol resolved from Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.PosCodeMessage
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

/**
 * PosCode request.
 */
internal class PosCodeRequest(private val posCode: String) : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val msg = PosCodeMessage()
        msg.header = HeaderProvider().buildHeaders(requestName)
        msg.posCode = posCode
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
