@file:JvmName("PurchaseResponseKt")

package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.model.PurchaseStatus
import app.messages2.Label

/**
 * level is decoded through PurchaseStatus.fromCode, and the link is copied unchanged.
 */
internal fun Label.fromProto(): PurchaseResponse  = PurchaseResponse(
    status = PurchaseStatus.fromCode(level),
    paymentGatewayLink = name
)
