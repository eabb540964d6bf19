/*
 * Builds a SingleMessage request whose payload holds headers made for requestName, sent through
 * the MessageProtocol resolved from Koin.
 */
package app.requests

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.SingleMessage
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class SyncRequest : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val msg = SingleMessage()
        msg.payload = HeaderProvider().buildHeaders(requestName)
        return msg
    }


    override fun createServerConf() = getKoin().get<MessageProtocol>()

}
