/*
 * Decodes an EventRecord2 payload into private offer-status fields. timestamp becomes id and name
 * becomes reference; header and body go through the offer and subject mappers, and level is turned
 * into a ProductStatus.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.EventRecord2
import app.model.ProductStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

internal class OfferStatusResponse : ProtobufResponse() {
    private var id: Long? = null
    private var offerData: OfferData? = null
    private var reference: String? = null
    private var subjectData: SubjectData? = null
    /**
     * Starts as UNKNOWN_PRODUCT_STATUS, so the field holds a value before parse runs.
     */
    private var availableProduct: ProductStatus = ProductStatus.UNKNOWN_PRODUCT_STATUS

    override fun parse(raw: ByteArray) {
        val msg = EventRecord2.parseFrom(raw)
        id = msg.timestamp
        offerData = msg.header.fromProto()
        reference = msg.name
        subjectData = SubjectData.Factory.fromProto(msg.body)
        availableProduct = ProductStatus.fromCode(msg.level)
    }
}
