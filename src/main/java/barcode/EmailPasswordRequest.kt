/*
 * Sends an e-mail change, together with the password, in a Labeled message with the headers in
 * child.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.Labeled
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class EmailPasswordRequest(private val newEmail: String, private val password: String): TokenRequest() {
    override fun buildMessage(): ApiRequest {
        val request = Labeled()
        request.child = HeaderProvider().buildHeaders(requestName)
        // The password goes in title and the new address in note, while the constructor takes them
        // in the opposite order.
        request.setTitle(password)
        request.setNote(newEmail)
        return request
    }

    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }
}
