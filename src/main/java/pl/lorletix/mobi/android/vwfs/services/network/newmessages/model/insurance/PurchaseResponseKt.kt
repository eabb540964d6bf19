@file:JvmName("PurchaseResponseKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.model.PurchaseStatus
import app.messages2.Label

/**
 * level is decoded through PurchaseStatus.fromValue, and the link is copied unchanged.
 */
internal fun Label.fromProto(): PurchaseResponse  = PurchaseResponse(
    status = PurchaseStatus.fromValue(level),
    paymentGatewayLink = this.paymentGatewayLink
)
