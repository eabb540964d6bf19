/*
 * Decodes a Document2 payload that describes an offer. The enabled flag becomes isRenewal, and the
 * settings, options, sections, info and footer sections become the offer, policy, agreement,
 * contact and subject models. If the same instance parses twice, earlier values survive for any
 * section the second message omits.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Document2
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PolicyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

class OfferResponse : ProtobufResponse() {
    var isRenewal: Boolean = false
        private set
    var offerData: OfferData? = null
        private set
    var policyData: PolicyData? = null
        private set
    var contactData: ContactData? = null
        private set
    var subjectData: SubjectData? = null
        private set
    var agreements: List<Agreement> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        val msg = Document2.parseFrom(raw)
        // isRenewal is overwritten on every parse, unlike the section-backed properties below.
        isRenewal = msg.enabled
        // Absent sections keep their current values.
        msg.settings?.let { offerData = it.fromProto() }
        msg.options?.let { policyData = it.fromProto() }
        // The agreements list is replaced as a whole rather than merged with earlier entries.
        msg.sections?.let { sections -> agreements = sections.map { it.fromProto() } }
        msg.info?.let { contactData = ContactData.Factory.fromProto(it) }
        msg.footer?.let { subjectData = SubjectData.Factory.fromProto(it) }
    }
}
