/*
 * Holds one offer read from a ProtoSimpleOffer message. Factory.fromProto copies six scalar fields
 * across and turns each raw risk variant value into a RiskVariant through RiskVariant.invoke,
 * keeping the proto's order. The class is Serializable, so an offer can be passed around as a
 * single value, and its equality compares all seven properties.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model

import java.io.Serializable

import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.RiskVariant

import app.messages2.ProtoSimpleOffer

data class SimpleOffer(val offerId: Long,
                       val title: String,
                       val subtitle: String,
                       val contentText: String,
                       val nightContentText: String,
                       val insuranceContribution: Int,
                       val riskVariants: List<RiskVariant>) : Serializable {

    /**
     * Two offers are equal only when both are exactly SimpleOffer, because the javaClass check
     * makes subclasses unequal, and every property matches; riskVariants is compared element by
     * element in order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SimpleOffer

        if (offerId != other.offerId) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (contentText != other.contentText) return false
        if (nightContentText != other.nightContentText) return false
        if (insuranceContribution != other.insuranceContribution) return false
        if (riskVariants != other.riskVariants) return false

        return true
    }

    object Factory {
        fun fromProto(protoSimpleOffer: ProtoSimpleOffer): SimpleOffer {
            val offerId = protoSimpleOffer.getOfferId()
            val title = protoSimpleOffer.getTitle()
            val subtitle = protoSimpleOffer.getSubtitle()
            val contentText = protoSimpleOffer.getContentText()
            val nightContentText = protoSimpleOffer.getNightContentText()
            val insuranceContribution = protoSimpleOffer.getInsuranceContribution()
            // risk variants come as a raw int array field on the proto message
            val riskVariants = protoSimpleOffer.riskVariants.map { RiskVariant.invoke(it) }.toList()

            // Arguments are passed in constructor order; the four text fields are all Strings, so
            // swapping two of them would still compile.
            return SimpleOffer(offerId, title, subtitle, contentText, nightContentText, insuranceContribution, riskVariants)
        }
    }
}
