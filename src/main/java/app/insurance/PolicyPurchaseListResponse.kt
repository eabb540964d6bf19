/*
 * Decodes an ItemList2 payload into policy purchase data in item order. The list is empty until
 * parse runs and is read-only outside this class.
 */
package app.insurance

import app.messages2.ItemList2
import app.auth.ProtobufResponse
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PolicyPurchaseData

class PolicyPurchaseListResponse : ProtobufResponse() {
    var policies: List<PolicyPurchaseData> = listOf()
        private set

    override fun parse(raw: ByteArray) {
        val items = ItemList2.parseBytes(raw).items
        policies = items.map { PolicyPurchaseData.Factory.fromProto(it) }
    }
}
