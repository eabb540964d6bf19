/*
 * Builds a request that carries only the statement ids: a ValueList holds the headers as payload
 * and again as bytes in text, with the ids in values; createServerConf takes the MessageProtocol
 * from Koin.
 */
package app.account.network

import app.auth.TokenRequest
import app.messages2.ValueList
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class StatementsSyncRequest(private val statementsId: IntArray) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val message = ValueList()
        val headers = HeaderProvider().buildHeaders(requestName)
        message.payload = headers
        message.values = statementsId
        message.setText(headers.toByteArray())
        return message
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
