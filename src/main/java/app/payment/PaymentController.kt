/*
 * Contract the payment screen uses to ask its presenter to load payment status.
 */
package app.payment

import app.resources2.BasePresenter

interface PaymentController : BasePresenter
{
    fun loadPaymentStatus()
}
