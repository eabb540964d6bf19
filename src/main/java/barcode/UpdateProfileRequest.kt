package barcode

import app.auth.TokenRequest
import app.messages2.DeviceSummary
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class UpdateProfileRequest(private val firstName: String?, private val lastName: String?) : TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    /**
     * First name is sent in the kind field and last name in the name field, as given.
     */
    override fun buildMessage(): ApiRequest {
        val request = DeviceSummary()
        request.metadata = HeaderProvider().buildHeaders(requestName)
        request.setKind(firstName)
        request.setName(lastName)

        return request
    }
}
