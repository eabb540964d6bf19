/*
 * Reads a registration reply: parse decodes the buffer as a WrapperMessage2 and stores a
 * Registration built from its info in registrationResponse.
 */
package app.account.network

import app.messages2.WrapperMessage2
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

class EmailRegistrationHandler : RegistrationHandlerBase() {
    override fun parse(buffer: ByteArray) {
        val response = WrapperMessage2.parseFrom(buffer)
        registrationResponse = Registration(response.info)
    }
}
