/*
 * A TokenRequest whose ResponseWrapper message carries only the headers built for requestName, in
 * its detail field, over the MessageProtocol resolved from Koin.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.ResponseWrapper
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class VehicleRequest : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = ResponseWrapper()
        request.detail = HeaderProvider().buildHeaders(requestName)
        return request
    }
}
