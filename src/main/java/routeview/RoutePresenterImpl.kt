/*
 * Drives a route view through one network request handled by a lazily built downloader whose
 * callbacks run on the main dispatcher. requestRoute shows progress and sends an empty
 * ActivationResendRequest, and every outcome hides progress again. Only an ACCOUNT_BLOCKED status
 * clears the alert provider's data and notifies the view. Any other status, a custom error or a
 * network failure shows the generic error. Lifecycle calls are forwarded to the downloader.
 */
package routeview

import app.auth.ProtobufResponse
import app.device.Registry
import app.model.DeleteAccountStatus
import app.resources2.ResourceIds4
import barcode.ActivationResendRequest
import barcode.DeleteAccountStatusResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class RoutePresenterImpl(
        private val view: RouteView
) : RoutePresenter, Downloader.Listener<ActivationResendRequest,
        DeleteAccountStatusResponse> {



    private val delegate by lazy {
        Downloader.Builder<ActivationResendRequest, DeleteAccountStatusResponse>(this)
                .setDispatcher(Dispatchers.Main).build()
    }

    /**
     * A custom error response takes the same path as a network failure.
     */
    override fun onCustomError(
        request: ActivationResendRequest,
        response: ProtobufResponse
    ) = onNetworkFail(request)

    override fun onNetworkFail(request: ActivationResendRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.errorGeneric)

    }

    override fun onSuccess(
        request: ActivationResendRequest,
        response: DeleteAccountStatusResponse
    ) {
        view.showProgress(false)

        when (response.deleteAccountStatus) {
            DeleteAccountStatus.ACCOUNT_BLOCKED -> {
                // The stored account is cleared before the view reacts.
                Registry.alertProvider.clearData()
                view.onAccountBlocked()
            }
            else -> {
                view.showError(ResourceIds4.errorGeneric)
            }
        }

    }

    override fun initialize() {
        delegate.initialize()
    }


    override fun uninitialize() {
        delegate.uninitialize()
    }


    override fun requestRoute() {
        view.showProgress(true)
        delegate.sendRequest(ActivationResendRequest())
    }
}
