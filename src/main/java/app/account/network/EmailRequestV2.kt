/*
 * Builds the second email login message, a Descriptor, from the constructor values, and unlike
 * EmailLoginRequest it also writes installReferrer. sessionToken can only be set through
 * setSessionToken, which toEmailRequest calls to carry the token over.
 */
package app.account.network

import app.auth.TokenRequest
import app.messages2.Descriptor
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class EmailRequestV2(
    val email: String,
    private val pass: String,
    val nick: String,
    private val statementsId: IntArray,
    private val installReferrer: String
) : TokenRequest() {

    private var sessionToken: String? = null

    fun setSessionToken(sessionToken: String?) {
        this.sessionToken = sessionToken
    }

    override fun buildMessage(): ApiRequest {
        val request = Descriptor()
        val headers = HeaderProvider().buildHeaders(requestName)
        request.header = headers
        request.setName(email)
        request.setLabel(pass)
        request.setPath(nick)
        request.codes = statementsId
        request.setNote(installReferrer)
        request.setTag(headers.toByteArray())
        // Url is filled only when a token was set before buildMessage; a null token leaves it
        // unset.
        sessionToken?.let { request.setUrl(it) }
        return request
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
