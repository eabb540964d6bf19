/*
 * Parses a LoginEnvelope and assigns only the inherited login, taken from loginResponse; no
 * profile is read.
 */
package login

import app.messages2.LoginEnvelope
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Login

internal class LoginOnlyResponse : LoginHolder() {
    override fun parse(byteString: ByteArray) {
        LoginEnvelope.parseFrom(byteString).also {
            login = Login(it.loginResponse)
        }
    }
}
