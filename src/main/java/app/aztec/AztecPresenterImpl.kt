/*
 * Sends an Aztec string as an AztecRequest through a lazily built Downloader whose callbacks run
 * on the main dispatcher. It then turns the AztecStatusRequest reply into calls on the AztecView.
 * The presenter registers itself as the downloader's listener and forwards initialize and
 * uninitialize to it. Every path other than an OK status with data ends in showNetworkError,
 * including custom errors, which are routed through onNetworkFail.
 */
package app.aztec

import app.auth.ProtobufResponse
import app.insurance.AztecRequest
import app.insurance.AztecStatusRequest
import app.model.AztecStatus
import app.resources2.R
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

internal class AztecPresenterImpl(private val view: AztecView) : AztecPresenter,
    Downloader.Listener<AztecRequest, AztecStatusRequest> {

    /**
     * Lazy, so the downloader is built on first use rather than during construction, even though
     * the builder receives this instance as its listener.
     */
    private val requestSender: Lazy<Downloader<AztecRequest, AztecStatusRequest>> =
        lazy {
            Downloader.Builder(this)
                        .setDispatcher(Dispatchers.Main)
                        .build()
        }

    private fun getRequestSender() = requestSender.value

    override fun initialize() = getRequestSender().initialize()

    override fun uninitialize() = getRequestSender().uninitialize()

    /**ACTIONS**/
    override fun submitAztec(aztec: String) = getRequestSender().sendRequest(AztecRequest(aztec))

    override fun onCustomError(requestRef: AztecRequest, error: ProtobufResponse) {
        onNetworkFail(requestRef)
    }

    override fun onNetworkFail(requestRef: AztecRequest) {
        view.showNetworkError()
    }

    override fun onSuccess(requestRef: AztecRequest, response: AztecStatusRequest) {
        when (response.getAztecStatus()) {
            AztecStatus.AZTEC_OK -> {
                val aztecData = response.getAztecData()
                // An OK status without data is handled like a failed request.
                if (aztecData != null) {
                    view.showAztecData(aztecData)
                } else {
                    view.showNetworkError()
                }
            }
            // A different-car status shows its own message and then the generic network error as
            // well.
            AztecStatus.DIFFERENT_CAR -> {
                view.showError(R.string.different_car_error)
                view.showNetworkError()
            }
            else -> {
                view.showNetworkError()
            }
        }
    }
}
