/*
 * Parses a LoginEnvelope from the response bytes and stores a Login built from its loginResponse
 * in the inherited login property.
 */
package network.session

import app.messages2.LoginEnvelope
import login.LoginHolder
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Login

class LoginResponseHandler : LoginHolder() {
    override fun parse(bytes: ByteArray) {
        val envelope = LoginEnvelope.parseFrom(bytes)
        login = Login(envelope.loginResponse)
    }
}
