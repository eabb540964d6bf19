/*
 * A TokenRequest whose Status2 message carries only the headers built for requestName, in its ref
 * field, over the MessageProtocol resolved from Koin.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.Status2
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class LogoutRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = Status2()
        request.ref = HeaderProvider().buildHeaders(requestName)
        return request
    }
}
