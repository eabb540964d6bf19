/*
 * Sends an email confirmation request through a Downloader and turns each outcome into a call on
 * the view. confirmEmail shows progress and sends the request. Each of the three listener
 * callbacks hides progress and then shows one error or message, so every outcome balances the
 * progress shown at the start. initialize and uninitialize pass straight to the sender, and the
 * view calls them on start and stop.
 */
package confirmemail

import app.auth.ProtobufResponse
import app.resources2.ResourceIds4
import barcode.RawDataHandler
import barcode.ScannerOptionsProvider
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class ConfirmEmailPresenterImpl(private val view: ConfirmEmailView) : ConfirmEmailPresenter, Downloader.Listener<ScannerOptionsProvider, RawDataHandler> {

    /**
     * Built on first use, with this presenter as listener and Dispatchers.Main as the dispatcher.
     */
    private val requestSender: Downloader<ScannerOptionsProvider, RawDataHandler> by lazy { Downloader.Builder(listener = this)
            .setDispatcher(Dispatchers.Main)
            .build() }

    override fun confirmEmail(email: String?) {
        view.showProgress(true)
        requestSender.sendRequest(ScannerOptionsProvider(email))
    }

    /**
     * A custom error shows a different message from a network failure.
     */
    override fun onCustomError(request: ScannerOptionsProvider, response: ProtobufResponse) {
        view.showProgress(false)
        view.showError(ResourceIds4.stringResH5)
    }

    /**
     * A network failure uses its own error string.
     */
    override fun onNetworkFail(request: ScannerOptionsProvider) {
        view.showProgress(false)
        view.showError(ResourceIds4.stringResG5)
    }

    override fun onSuccess(request: ScannerOptionsProvider, response: RawDataHandler) {
        view.showProgress(false)
        view.showMessage(ResourceIds4.stringResLowI5)
    }

    override fun initialize() {
        requestSender.initialize()
    }

    override fun uninitialize() {
        requestSender.uninitialize()
    }

}
