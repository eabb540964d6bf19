/*
 * Reads a registration reply: parse decodes the buffer with PayloadEnvelope.parseBytes and stores
 * a Registration built from its payload in registrationResponse.
 */
package app.account.network

import app.messages2.PayloadEnvelope
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

class PhoneRegistrationHandler : RegistrationHandlerBase() {
    override fun parse(buffer: ByteArray) {
        val response = PayloadEnvelope.parseBytes(buffer)
        registrationResponse = Registration(response.payload)
    }
}
