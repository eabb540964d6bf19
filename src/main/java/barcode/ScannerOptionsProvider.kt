package barcode

import proto.ApiRequest
import app.auth.TokenRequest
import app.messages2.LabeledText
import network.protocol.MessageProtocol
import network.session.HeaderProvider

class ScannerOptionsProvider(
    private val decoderKey: String? = null
) : TokenRequest() {
    override fun buildMessage(): ApiRequest {
        return LabeledText().apply {
            header = HeaderProvider().buildHeaders(requestName)
            // Without a decoder key, the request carries only the header.
            decoderKey?.let { setValue(it) }
        }
    }

    override fun createServerConf(): MessageProtocol {
        val koin = this.getKoin()
        // Resolves MessageProtocol from the Koin root scope with no qualifier and no parameters.
        return koin.get<MessageProtocol>()
    }
}
