/*
 * Reads a registration reply: parse decodes the buffer as a MessageHolder and stores a
 * Registration built from its value in registrationResponse.
 */
package app.account.network

import app.messages2.MessageHolder
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

class PhoneRegistrationHandlerV2 : RegistrationHandlerBase() {
    override fun parse(buffer: ByteArray) {
        val response = MessageHolder.parseFrom(buffer)
        registrationResponse = Registration(response.value)
    }
}
