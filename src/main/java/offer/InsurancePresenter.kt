/*
 * Loads insurance data for a selected offer and routes the answer to the view. onOfferSelected
 * shows progress and sends a PolicyIdRequest through a downloader. The downloader reports back on
 * the main dispatcher to the listener methods here, and each of them hides progress first.
 * Failures show one of two error messages, and a success is split on isRenewal into a policy
 * screen or an offer screen. Lifecycle calls are forwarded to the downloader.
 */
package offer

import app.auth.ProtobufResponse
import app.insurance.OfferResponse
import app.insurance.PolicyIdRequest
import app.resources2.ResourceIds4
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class InsurancePresenter(
    private val view: InsuranceView
) : OfferActionListener, Downloader.Listener<PolicyIdRequest, OfferResponse> {

    /**
     * Built on first use, whichever of initialize or onOfferSelected comes first.
     */
    private val requestManager: Downloader<PolicyIdRequest, OfferResponse> by lazy {
        Downloader.Builder(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    override fun onOfferSelected(offerId: Long) {
        view.showProgress(true)
        requestManager.sendRequest(PolicyIdRequest(offerId))
    }

    override fun onCustomError(request: PolicyIdRequest, errorResponse: ProtobufResponse) {
        view.showProgress(false)
        view.showError(ResourceIds4.insuranceCustomError)
    }

    override fun onNetworkFail(request: PolicyIdRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.insuranceNetworkError)
    }

    override fun onSuccess(
        request: PolicyIdRequest,
        response: OfferResponse
    ) {
        view.showProgress(false)
        val isRenewal = response.isRenewal
        // The id sent in the request is passed on to both screens. Renewals get policy data; all
        // others get offer, contact and subject data.
        when {
            isRenewal -> view.showPolicy(
                request.policyId,
                response.policyData,
                response.agreements
            )
            !isRenewal -> view.showOffer(
                request.policyId,
                response.offerData,
                response.agreements,
                response.contactData,
                response.subjectData
            )
        }
    }

    override fun initialize() {
        requestManager.initialize()
    }

    override fun uninitialize() {
        requestManager.uninitialize()
    }
}
