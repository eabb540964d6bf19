/*
 * A TokenRequest whose Reference3 message carries only the headers built for requestName, in its
 * target field, over the MessageProtocol resolved from Koin.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.Reference3
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class CustomerRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = Reference3()
        request.target = HeaderProvider().buildHeaders(requestName)
        return request
    }
}
