/*
 * Builds the email login request for a TokenRequest: buildMessage fills a Details message from the
 * constructor values, and createServerConf takes the MessageProtocol from Koin.
 */
package app.account.network

import app.auth.TokenRequest
import app.messages2.Details
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class EmailLoginRequest(
    val email: String,
    val pass: String,
    val nick: String,
    val statementsId: IntArray,
    val installReferrer: String
) : TokenRequest() {

    var sessionToken: String? = null

    override fun buildMessage(): ApiRequest {
        val request = Details()
        val headers = HeaderProvider().buildHeaders(requestName)
        request.header = headers
        request.setName(email)
        request.setAuthor(pass)
        request.setDescription(nick)
        request.codes = statementsId
        // The same headers go in twice, once as the header object and once as bytes in footer.
        request.setFooter(headers.toByteArray())
        // Category is filled only if sessionToken was set before buildMessage runs.
        sessionToken?.let { request.setCategory(it) }
        return request
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
