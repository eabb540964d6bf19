/*
 * Builds the message for a policy request with one status filter: a Toggle2 carrying headers from
 * HeaderProvider for requestName and the filter's numeric code. The MessageProtocol used to send
 * it is taken from Koin.
 */
package insurance.policies

import app.auth.TokenRequest
import app.messages2.Toggle2
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class PolicyRequest(private val type: PolicyStatusFilter)
    : TokenRequest() {

    override fun buildMessage(): ApiRequest {
        val request = Toggle2()
        request.detail = HeaderProvider().buildHeaders(requestName)
        request.setEnabled(type.code)

        return request
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get(MessageProtocol::class, null, null)
    }
}
