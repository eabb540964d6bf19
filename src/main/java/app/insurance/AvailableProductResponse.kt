/*
 * Decodes an Event5 payload into the availability of one product. parse reads the bytes once and
 * copies each message field into a property: the kind code becomes a ProductStatus, and the detail
 * and session sections go through their fromProto mappers. Every property keeps its default until
 * parse runs.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Event5
import app.model.ProductStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.AztecData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.fromProto

class AvailableProductResponse : ProtobufResponse() {
    var valid: Boolean = false
        private set
    /**
     * Set only by parse, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var availableProduct: ProductStatus
    var version: Long? = null
        private set
    var aztecData: AztecData? = null
        private set
    var offerData: OfferData? = null
        private set
    var reference: String? = null
        private set

    override fun parse(raw: ByteArray) {
        val msg = Event5.parseFrom(raw)
        valid = msg.isActive
        availableProduct = ProductStatus.fromCode(msg.kind)
        version = msg.time
        offerData = msg.detail.fromProto()
        reference = msg.tag
        aztecData = AztecData.Factory.fromProto(msg.session)
    }
}
