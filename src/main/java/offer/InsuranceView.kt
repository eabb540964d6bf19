/*
 * View contract for the insurance screen, adding two result screens to progress and error display.
 * The data parts may be null, but agreements is a non-null list.
 */
package offer

import pl.lorletix.mobi.android.vwfs.activities.ErrorView
import pl.lorletix.mobi.android.vwfs.activities.ProgressView
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.Agreement
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.ContactData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.OfferData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.PolicyData
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.insurance.SubjectData

interface InsuranceView : ProgressView, ErrorView {

    /**
     * Called for renewals.
     */
    fun showPolicy(
        policyId: Long,
        policyData: PolicyData?,
        agreements: List<Agreement>
    )

    /**
     * Called for non-renewals; offerId carries the id the request was made with.
     */
    fun showOffer(
        offerId: Long,
        offerData: OfferData?,
        agreements: List<Agreement>,
        contactData: ContactData?,
        subjectData: SubjectData?
    )
}
