/*
 * Decodes an Envelope4 payload. Its header becomes the inherited purchase response, and each entry
 * becomes an agreement, kept in entry order.
 */
package app.insurance

import app.messages2.Envelope4
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

class AgreementsResponse : PurchaseResponseBase() {


    override fun parse(raw: ByteArray) {
        val msg = Envelope4.parseFrom(raw)
        purchaseResponse = msg.header.fromProto()
        agreements = msg.entries.map {
            it.fromProto()
        }
    }
}
