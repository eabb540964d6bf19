/*
 * Turns a post code into a city list by sending a PosCodeRequest through a lazily built Downloader
 * set to Dispatchers.Main. Each request shows progress. Success hides it and passes
 * response.cities to the callback, while a network failure or a custom error hides it and reports
 * onLookupFailed. initialize and uninitialize pass straight to the Downloader.
 */
package addresslookup

import app.auth.ProtobufResponse
import app.insurance.CitiesResponse
import app.insurance.PosCodeRequest
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

internal class PostCodePresenter(
        private val callback: PostCodeContract.PostCodeCallback) : PostCodeContract, Downloader.Listener<PosCodeRequest, CitiesResponse> {
    private val sender: Downloader<PosCodeRequest, CitiesResponse> by lazy {
        Downloader.Builder(this)
                .setDispatcher(Dispatchers.Main)
                .build()
    }

    override fun requestPostCode(postCode: String) {
        callback.showProgress(true)
        sender.sendRequest(PosCodeRequest(postCode))
    }

    override fun onNetworkFail(request: PosCodeRequest) {
        callback.showProgress(false)
        callback.onLookupFailed()
    }

    /**
     * A server-reported error is handled exactly like a network failure.
     */
    override fun onCustomError(request: PosCodeRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onSuccess(request: PosCodeRequest, response: CitiesResponse) {
        callback.showProgress(false)
        callback.onCitiesLoaded(response.cities)
    }

    override fun initialize() {
        sender.initialize()
    }

    override fun uninitialize() {
        sender.uninitialize()
    }
}
