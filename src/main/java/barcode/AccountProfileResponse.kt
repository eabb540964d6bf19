/*
 * Decodes an Envelope2 reply. Its header becomes a private account profile, and its body, when
 * present, becomes the activation info that callers can read.
 */
package barcode

import app.auth.ProtobufResponse
import app.messages2.Envelope2
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.ActivationInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.fromProto

class AccountProfileResponse : ProtobufResponse() {
    private lateinit var profile: AccountProfileInfo
    var activationInfo: ActivationInfo? = null
        private set

    override fun parse(bytes: ByteArray) {
        val response = Envelope2.parseFrom(bytes)

        profile = AccountProfileInfo.Factory.fromProto(response.header)
        // The ?. call leaves activationInfo null when the body is null; otherwise the fromProto
        // extension converts the body.
        activationInfo = response.body?.fromProto()
    }
}
