/*
 * Builds a LongValue request holding one id after the headers generated for this request's name,
 * and sends it over the MessageProtocol resolved from Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.LongValue
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import org.koin.core.component.get

/**
 * ID request.
 */
internal class IdRequest(private val id: Long) : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val msg = LongValue()
        msg.detail = HeaderProvider().buildHeaders(requestName)
        msg.setValue(id)
        return msg
    }

    override fun createServerConf() = get<MessageProtocol>()
}
