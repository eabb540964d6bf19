/*
 * The presenter drives progress and errors through the inherited views, and also shows offers or
 * opens the payment gateway.
 */
package app.payment

import pl.lorletix.mobi.android.vwfs.activities.ErrorView
import pl.lorletix.mobi.android.vwfs.activities.ProgressView

interface PaymentView: ProgressView, ErrorView
{
    fun showOffers()

    fun openPaymentGateway(paymentGatewayLink: String)
}
