/*
 * Builds a LabeledText request with headers for this request's name and, when present, the e-mail
 * as its value, and takes the server protocol from the Koin container.
 */
package barcode

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.LabeledText
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class ScannerOptionsProvider(
    private val email: String? = null
) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        return LabeledText().apply {
            header = HeaderProvider().buildHeaders(requestName)
            // Without an e-mail address, the request carries only the header.
            email?.let { setValue(it) }
        }
    }

    override fun createServerConf(): MessageProtocol {
        // Resolved from Koin on every call, which throws if no MessageProtocol is registered.
        val koin = this.getKoin()
        return koin.get<MessageProtocol>()
    }
}
