/*
 * Reads a registration reply: parse decodes the buffer as a WrapperMessage and stores a
 * Registration built from its payload in registrationResponse.
 */
package app.account.network

import app.messages2.WrapperMessage
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

class RegistrationHandlerFallback : RegistrationHandlerBase() {
    override fun parse(buffer: ByteArray) {
        val response = WrapperMessage.parseFrom(buffer)
        registrationResponse = Registration(response.payload)
    }
}
