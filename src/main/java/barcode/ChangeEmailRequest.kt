/*
 * Sends the new e-mail address as the label of a LabeledDetail message, with the headers built for
 * requestName in its detail field, over the MessageProtocol resolved from Koin.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.LabeledDetail
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class ChangeEmailRequest(private val email: String) : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = LabeledDetail()
        request.detail = HeaderProvider().buildHeaders(requestName)
        request.setLabel(email)
        return request
    }
}
