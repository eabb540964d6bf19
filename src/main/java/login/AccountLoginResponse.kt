package login

import app.messages2.Envelope4
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.AccountProfileInfo
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Login

internal class AccountLoginResponse : AccountProfileHolder() {
    override fun parse(byteString: ByteArray) {
        Envelope4.parseFrom(byteString).also {
            login = Login(it.loginResponse)
            // Both lateinit fields come from one Envelope4 parse, and the profile is read from
            // trailer.
            accountProfileInfo= AccountProfileInfo.Factory.fromProto(it.trailer)
        }
    }
}
