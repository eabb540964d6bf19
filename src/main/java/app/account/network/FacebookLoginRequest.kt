/*
 * Builds the Facebook login message, a DeviceProfile, holding the access token, nick and statement
 * ids, with the headers stored both as metadata and as bytes in extra; createServerConf takes the
 * MessageProtocol from Koin.
 */
package app.account.network

import app.auth.TokenRequest
import app.messages2.DeviceProfile
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class FacebookLoginRequest(
    val fbAccessToken: String,
    val nick: String,
    val statementsId: IntArray,
    val installReferrer: String
) : TokenRequest() {

    var sessionToken: String? = null

    var referrerToken: String? = null

    override fun buildMessage(): ApiRequest {
        val request = DeviceProfile()
        val headers = HeaderProvider().buildHeaders(requestName)
        request.metadata = headers
        request.setTitle(fbAccessToken)
        request.setAuthor(nick)
        request.codes = statementsId
        request.setExtra(headers.toByteArray())
        // The two optional tokens are written only when set, with sessionToken going to source and
        // referrerToken going to summary.
        sessionToken?.let { request.setSource(it) }
        referrerToken?.let { request.setSummary(it) }

        return request
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
