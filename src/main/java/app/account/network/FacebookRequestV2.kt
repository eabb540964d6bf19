/*
 * Builds the second Facebook login message, a FacebookRequestMessage, with one named field for
 * each value, including installReferrer; the headers go in both as header and as headerBytes.
 * sessionToken can only be written through setSessionToken, while referrerToken is a public
 * property; toFacebookRequest sets both before the message is built.
 */
package app.account.network

import app.auth.TokenRequest
import app.messages2.FacebookRequestMessage
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class FacebookRequestV2(
    private val fbAccessToken: String,
    val nick: String,
    private val statementsId: IntArray,
    private val installReferrer: String
) : TokenRequest() {

    private var sessionToken: String? = null

    var referrerToken: String? = null

    fun setSessionToken(sessionToken: String?) {
        this.sessionToken = sessionToken
    }

    override fun buildMessage(): ApiRequest {
        val request = FacebookRequestMessage()
        val headers = HeaderProvider().buildHeaders(requestName)
        request.header = headers
        request.setFbAccessToken(fbAccessToken)
        request.setNick(nick)
        request.codes = statementsId
        request.setInstallReferrer(installReferrer)
        request.headerBytes = headers.toByteArray()
        // Each token field is filled only when its value is non-null at build time.
        sessionToken?.let { request.setSessionToken(it) }
        referrerToken?.let { request.setReferrerToken(it) }
        return request
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
