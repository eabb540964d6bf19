/*
 * Decodes a Settings2 payload into an offer status, a list of simple offers and several display
 * fields, all read through getters once parse has run. Offers are sorted by insurance
 * contribution, smallest first, using the nested comparator.
 */
package app.insurance

import app.auth.ProtobufResponse
import app.messages2.Settings2
import app.model.OfferStatus
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.SimpleOffer

class SimpleOffersResponse : ProtobufResponse() {

    private var simpleOffers = listOf<SimpleOffer>()

    private var expiryTime = 0L
    private var hasRecommendation = false
    private var offerTabText = ""
    private var isPromoted = false
    private var isExtendable = false

    /**
     * lateinit, so reading status before parse throws.
     */
    lateinit var status: OfferStatus


    override fun parse(raw: ByteArray) {
        val msg = Settings2.parseFrom(raw)
        status = OfferStatus.fromCode(msg.mode)
        // sortedWith is stable, so offers with equal contributions keep their payload order. For
        // example, contributions 30a, 10, 30b become 10, 30a, 30b.
        this.simpleOffers =
            msg.items.map { SimpleOffer.Factory.fromProto(it) }.sortedWith(SimpleOfferComparator())
        // The expiry time is taken from msg.sizeBytes, and the flags below come from enabled, flagged
        // and hidden.
        expiryTime = msg.sizeBytes
        hasRecommendation = msg.isEnabled
        offerTabText = msg.title
        isPromoted = msg.isFlagged
        isExtendable = msg.isHidden
    }


    fun getOfferTabText(): String {
        return offerTabText
    }

    fun getExpiryTime(): Long {
        return expiryTime
    }

    fun isPromoted(): Boolean {
        return isPromoted
    }

    fun isExtendable(): Boolean {
        return isExtendable
    }

    fun getSimpleOffers(): List<SimpleOffer> {
        return simpleOffers
    }

    fun hasRecommendation(): Boolean {
        return hasRecommendation
    }

    /**
     * Orders two offers by insuranceContribution with compareValues, giving ascending order.
     */
    class SimpleOfferComparator : Comparator<SimpleOffer> {
        override fun compare(o1: SimpleOffer, o2: SimpleOffer): Int {
            return compareValues(o1.insuranceContribution, o2.insuranceContribution)
        }
    }
}
