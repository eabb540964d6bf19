/*
 * Reads a registration reply: parse decodes the buffer as an ItemContainer and stores a
 * Registration built from its item in registrationResponse.
 */
package app.account.network

import app.messages2.ItemContainer
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Registration

class FacebookRegistrationHandler : RegistrationHandlerBase() {
    override fun parse(buffer: ByteArray) {
        val response = ItemContainer.parseFrom(buffer)
        registrationResponse = Registration(response.item)
    }
}
