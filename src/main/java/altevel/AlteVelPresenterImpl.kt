/*
 * Loads the policy through a Downloader and turns each outcome into one call on the PolicyView.
 * loadPolicy turns progress on and sends a ProductRequest2, and each of the three callbacks turns
 * progress off before showing a policy or an error. initialize and uninitialize pass straight to
 * the Downloader, so requests follow the view's start and stop calls.
 */
package altevel

import app.auth.ProtobufResponse
import app.insurance.ProductRequest2
import app.insurance.SimplePolicyResponse
import app.model.PolicyStatus
import app.resources2.R
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

internal class AlteVelPresenterImpl (private val view: PolicyView) :
        PolicyPresenter, Downloader.Listener<ProductRequest2, SimplePolicyResponse> {

    /**
     * Built lazily with this presenter as listener, the main dispatcher and delays of 5, 10 and
     * 15.
     */
    private val requestManager by lazy {
        Downloader.Builder<ProductRequest2, SimplePolicyResponse>(this)
                .setDispatcher(Dispatchers.Main)
                .setDelays(5, 10, 15)
                .build()
    }


    override fun initialize() {
        requestManager.initialize()
    }

    override fun uninitialize() {
        requestManager.uninitialize()
    }

    override fun loadPolicy() {
        view.showProgress(true)
        requestManager.sendRequest(ProductRequest2())
    }

    override fun onCustomError(request: ProductRequest2, response: ProtobufResponse) {
        view.showProgress(false)
        view.showError(R.string.server_error)
    }

    override fun onNetworkFail(request: ProductRequest2) {
        view.showProgress(false)
        view.showError(R.string.network_broken)
    }

    /**
     * POLICY_OK and POLICY_EXPIRED pass the response's policy on; any other status becomes an
     * error showing that status's own message.
     */
    override fun onSuccess(request: ProductRequest2, response: SimplePolicyResponse) {
        view.showProgress(false)
        when (response.policyStatus) {
            PolicyStatus.POLICY_OK -> view.showPolicy(response.simplePolicy)
            PolicyStatus.POLICY_EXPIRED -> view.showExpiredPolicy(response.simplePolicy)
            else -> view.showStatusError(response.policyStatus)
        }
    }
}
