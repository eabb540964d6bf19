package app.account.network

import app.auth.TokenRequest
import app.messages2.IntListMessage
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class StatementsRequest(private val statementsId: IntArray) : TokenRequest() {
    /**
     * Same shape as StatementsSyncRequest, but the headers go into item and label of an
     * IntListMessage.
     */
    override fun buildMessage(): ApiRequest {
        val message = IntListMessage()
        val headers = HeaderProvider().buildHeaders(requestName)
        message.item = headers
        message.values =statementsId
        message.setLabel(headers.toByteArray())
        return message
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
