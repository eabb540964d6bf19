/*
 * Reads a Detail response: kind gives the RegistrationStatus and values gives reqStatementsId.
 * title, summary and stamp give the account's tokens and track id.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import app.model.RegistrationStatus
import app.messages2.Detail

data class Registration(private val protoRegistrationResponse: Detail) {
    val status = RegistrationStatus.fromCode(protoRegistrationResponse.kind)
    val reqStatementsId: IntArray = protoRegistrationResponse.values
    val account = AccountInfo(
        protoRegistrationResponse.title,
        protoRegistrationResponse.summary,
        protoRegistrationResponse.stamp
    )
}
