package barcode

import app.auth.TokenRequest
import app.messages2.DeviceSummary
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

class UpdateProfileRequest : TokenRequest() {
    private var firstName: String? = null
    private var lastName: String? = null

    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    /**
     * First name is sent in the kind field and last name in the name field. Both are null unless
     * set.
     */
    override fun buildMessage(): ApiRequest {
        val request = DeviceSummary()
        request.metadata = HeaderProvider().buildHeaders(requestName)
        request.setKind(firstName)
        request.setName(lastName)

        return request
    }
}
