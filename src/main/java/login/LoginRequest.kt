/*
 * Builds an email and password token request whose message carries the standard request headers
 * and both credentials; the message protocol is resolved from Koin.
 */
package login

import app.auth.TokenRequest
import app.messages2.EmailCredentials
import proto.ApiRequest
import network.protocol.MessageProtocol
import network.session.HeaderProvider

internal class LoginRequest(private val email: String, private val password: String) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        return EmailCredentials().apply {
            header = HeaderProvider().buildHeaders(requestName)
            // Qualified with this@LoginRequest so the request's own fields are used, even if the
            // apply receiver has members with the same names.
            setEmail(this@LoginRequest.email)
            setPassword(this@LoginRequest.password)
        }
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
}
