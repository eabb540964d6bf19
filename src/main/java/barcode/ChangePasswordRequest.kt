/*
 * Sends a password change in a Reference2 message, with the headers in meta.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.Reference2
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class ChangePasswordRequest(private val oldPassword: String, private val newPassword: String) : TokenRequest() {
    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    override fun buildMessage(): ApiRequest {
        val request = Reference2()
        request.meta = HeaderProvider().buildHeaders(requestName)
        // The old password goes in the kind field and the new one in ref, so swapping these two
        // calls would swap the passwords.
        request.setKind(oldPassword)
        request.setRef(newPassword)
        return request
    }
}
