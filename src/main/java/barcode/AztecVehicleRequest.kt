/*
 * Sends the Aztec string in the title of a Notification2 message, next to the standard headers,
 * with an optional priority taken from requestOffset.
 */
package barcode

import app.auth.TokenRequest
import app.messages2.Notification2
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import proto.ApiRequest

/**
 * Wysłanie kodu Aztec do serwera.
 */

class AztecVehicleRequest(private val aztec: String) : TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get()
    }

    var requestOffset = 0L

    override fun buildMessage(): ApiRequest {
        val request = Notification2()
        request.detail = HeaderProvider().buildHeaders(requestName)
        request.setTitle(aztec)

        // Zero counts as unset, so the priority is written only after a caller gives requestOffset
        // a non-zero value.
        if (requestOffset != 0L) {
            request.setPriority(requestOffset)
        }

        return request
    }

}
