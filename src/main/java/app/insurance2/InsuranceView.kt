/*
 * Callbacks the insurance presenter calls to show progress and errors, open payment, request
 * recalculation, or list agreements.
 */
package app.insurance2

import pl.lorletix.mobi.android.vwfs.activities.ErrorView
import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement

interface InsuranceView : ProgressView, ErrorView {
    fun openPaymentPage(paymentUrl: String)
    fun onRecalculationNeeded()

    fun isRenewal(): Boolean

    fun showAgreements(agreements: List<Agreement>)
}
