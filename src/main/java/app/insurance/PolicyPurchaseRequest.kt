/*
 * Builds a Progress message for a token-authenticated policy purchase: headers go in ref, the
 * duration through setDuration, the converted policy data in index and the agreement ids in
 * offsets.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.Progress
import network.session.HeaderProvider
import network.protocol.MessageProtocol
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PolicyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.toProto

class PolicyPurchaseRequest(
        private val duration: Long,
        private val policyData: PolicyData,
        private val agreementIds: List<Long>
):
        TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
    override fun buildMessage(): Progress {
        return Progress().apply {
            ref = HeaderProvider().buildHeaders(getRequestName())
            setDuration(this@PolicyPurchaseRequest.duration)
            index = policyData.toProto()
            // toLongArray keeps list order, so an empty list gives an empty array.
            offsets = agreementIds.toLongArray()
        }
    }
}
