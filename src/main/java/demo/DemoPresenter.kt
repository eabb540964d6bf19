/*
 * Asks the server how many demo days remain and passes the answer to a DaysLeftListener.
 * checkDemoExpiration sends the request only for demo activations whose settings are not pending.
 * The Downloader built here delivers results on the main dispatcher, and onSuccess forwards the
 * response code as the day count and marks the session pending. initialize and uninitialize start
 * and stop the client.
 */
package demo

import app.activation.ActivationType
import app.auth.ProtobufResponse
import app.device.Registry
import app.resources2.BasePresenter
import barcode.AccountRequest
import barcode.CodeResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class DemoPresenter(private val view: DaysLeftListener) : BasePresenter, Downloader.Listener<AccountRequest, CodeResponse> {

    private val requestClient by lazy {
        Downloader.Builder<AccountRequest, CodeResponse>(this)
            .setDelays(5, 10)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    override fun onCustomError(request: AccountRequest, customError: ProtobufResponse) {
    }

    override fun onNetworkFail(request: AccountRequest) {
    }

    override fun onSuccess(request: AccountRequest, response: CodeResponse) {
        // The response code is used directly as the number of days left.
        view.setDaysLeft(response.code)
        Registry.getSessionProvider().setPending(true)
    }

    override fun initialize() {
        requestClient.initialize()
    }

    override fun uninitialize() {
        requestClient.uninitialize()
    }

    // Only demo accounts ask for the remaining demo days
    fun checkDemoExpiration() {
        if (!Registry.getSettingsProvider().isPending() && Registry.getProfileProvider().getActivationType() == ActivationType.DEMO) {
            requestClient.sendRequest(AccountRequest())
        }
    }
}
