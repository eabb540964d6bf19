/*
 * Holds offer id, risk variants, renewal flag, price and brand name, and is built in one direction
 * only, from CodedRecord, by Factory.fromProto.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import java.io.Serializable

import app.messages2.CodedRecord

data class PolicyPurchaseData(
    val offerId: Long,
    val riskVariants: List<RiskVariant>,
    val isRenewal: Boolean,
    val price: Int,
    val vehicleBrandName: String
) : Serializable {
    object Factory {
        fun fromProto(data: CodedRecord): PolicyPurchaseData {
            return PolicyPurchaseData(
                offerId = data.sequence,
                riskVariants = data.codes.map { RiskVariant(it) },
                isRenewal = data.flag,
                price = data.mode,
                vehicleBrandName = data.label
            )
        }
    }
}
