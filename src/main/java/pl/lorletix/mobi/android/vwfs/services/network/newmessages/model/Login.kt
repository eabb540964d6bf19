/*
 * Reads an EventInfo response: kind gives the LoginStatus; name, value and timestamp give the
 * refresh token, access token and track id.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import app.model.LoginStatus
import app.messages2.EventInfo

data class Login(private val protoLoginResponse: EventInfo) {
    val status = LoginStatus.fromCode(protoLoginResponse.kind)
    val account = AccountInfo(
        protoLoginResponse.name,
        protoLoginResponse.value,
        protoLoginResponse.timestamp
    )
}
