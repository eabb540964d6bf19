/*
 * Pairs a purchase status with the payment gateway link.
 */
package pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance

import app.model.PurchaseStatus

data class PurchaseResponse(
    val status: PurchaseStatus,
    val paymentGatewayLink: String
)
