/*
 * A TokenRequest whose Query message holds only the headers built for requestName, in its payload
 * field, sent over the MessageProtocol resolved from Koin.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.Query
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class ActivationResendRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = Query()
        request.payload = HeaderProvider().buildHeaders(requestName)
        return request
    }
}
