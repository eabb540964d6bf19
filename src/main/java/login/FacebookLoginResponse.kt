/*
 * Parses an Envelope response into the inherited lateinit fields in one pass: login comes from the
 * header and the account profile from the checksum field.
 */
package login

import app.messages2.Envelope
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Login

internal class FacebookLoginResponse : AccountProfileHolder() {
    override fun parse(byteString: ByteArray) {
        Envelope.parseFrom(byteString).also {
            login = Login(it.header)
            accountProfileInfo= AccountProfileInfo.Factory.fromProto(it.checksum)
        }
    }
}
