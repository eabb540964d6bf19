/*
 * Reads a registration reply: parse decodes the buffer as a Container and stores a Registration
 * built from its info in registrationResponse.
 */
package app.account.network

import app.messages2.Container
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

class EmailRegistrationHandlerV2 : RegistrationHandlerBase() {
    override fun parse(buffer: ByteArray) {
        val response = Container.parseFrom(buffer)
        registrationResponse = Registration(response.info)
    }
}
