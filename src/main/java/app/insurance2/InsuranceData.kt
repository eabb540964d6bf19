package app.insurance2

import app.offer2.OfferFormView
import eligibility.ProductEligibility
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData

/**
 * Agreements are split into active, expired and pending lists of form fields. contactData may
 * be null.
 */
interface InsuranceData : OfferFormView {

    fun reload()

    val agreements: List<Agreement>


    val contactData: ContactData?

    val activeAgreements: List<ProductEligibility.FormField>

    val expiredAgreements: List<ProductEligibility.FormField>

    val pendingAgreements: List<ProductEligibility.FormField>
}
