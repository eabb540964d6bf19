/*
 * Builds a CalculationMessage for a token-authenticated request from calculation data, a contact
 * email and optional subject data. It adds headers named after the request and takes the protocol
 * from Koin.
 */
package app.insurance

import app.auth.TokenRequest
import app.messages2.CalculationMessage
import network.protocol.MessageProtocol
import network.session.HeaderProvider
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.CalculationData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.toProto

class CalculationRequest(
        private val calculationData: CalculationData,
        private val contactEmailAddress: String,
        private val subjectData: SubjectData?
) :
        TokenRequest() {

    override fun createServerConf(): MessageProtocol {
        return getKoin().get<MessageProtocol>()
    }
    override fun buildMessage(): CalculationMessage {
        return CalculationMessage().apply {
            header = HeaderProvider().buildHeaders(getRequestName())
            // The this@CalculationRequest qualifier is needed because, inside apply, the message's
            // own calculationData and subjectData fields would shadow the constructor properties.
            calculationData = this@CalculationRequest.calculationData.toProto()
            contactEmail = this@CalculationRequest.contactEmailAddress
            // subjectData may be null and is handed to the Factory's toProto as is, so how null is
            // handled depends on that converter.
            subjectData = SubjectData.Factory.toProto(this@CalculationRequest.subjectData)
        }
    }
}
