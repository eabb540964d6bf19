/*
 * Decodes a Frame payload and converts its header into a purchase response. That field is lateinit
 * and throws if read before parse runs.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Frame
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PurchaseResponse
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

class PurchaseResponseData : ProtobufResponse() {
    lateinit var purchaseResponse: PurchaseResponse

    override fun parse(raw: ByteArray) {
        val msg = Frame.parseFrom(raw)
        purchaseResponse = msg.header.fromProto()
    }
}
