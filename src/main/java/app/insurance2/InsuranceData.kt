package app.insurance2

import app.offer2.OfferFormView
import eligibility.ProductEligibility
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData

/**
 * Agreements are split into active, expired and pending lists of form fields. getContactData may
 * return null.
 */
interface InsuranceData : OfferFormView {

    fun reload()

    fun getAgreements(): List<Agreement>


    fun getContactData(): ContactData?

    fun getActiveAgreements(): List<ProductEligibility.FormField>

    fun getExpiredAgreements(): List<ProductEligibility.FormField>

    fun getPendingAgreements(): List<ProductEligibility.FormField>
}
