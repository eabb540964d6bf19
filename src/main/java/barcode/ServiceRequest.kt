/*
 * A TokenRequest whose ChildHolder message carries only the headers built for requestName, in its
 * child field, over the MessageProtocol resolved from Koin.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.ChildHolder
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class ServiceRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = ChildHolder()
        request.child = HeaderProvider().buildHeaders(requestName)
        return request
    }
}
