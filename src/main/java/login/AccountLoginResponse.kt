package login

import app.messages2.Envelope5
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Login

internal class AccountLoginResponse : AccountProfileHolder() {
    override fun parse(byteString: ByteArray) {
        Envelope5.parseFrom(byteString).also {
            login = Login(it.body)
            // Both lateinit fields come from one Envelope5 parse, and the profile is read from
            // trailer.
            accountProfileInfo= AccountProfileInfo.Factory.fromProto(it.trailer)
        }
    }
}
