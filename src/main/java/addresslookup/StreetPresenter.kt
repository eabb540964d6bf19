/*
 * Searches streets for a city id, a post code and typed text, by sending a LocationSearchRequest
 * through a lazily built Downloader set to Dispatchers.Main. requestStreets shows progress first.
 * Success hides it and passes response.streets to onStreetsLoaded, while a network failure or a
 * custom error hides it and calls onStreetsFailed. initialize and uninitialize only forward to the
 * Downloader, and AddressFragment calls them from onStart and onStop.
 */
package addresslookup

import app.auth.ProtobufResponse
import app.insurance.LocationSearchRequest
import app.insurance.StreetsResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

internal class StreetPresenter(
        private val callback: StreetContract.StreetCallback) : StreetContract, Downloader.Listener<LocationSearchRequest, StreetsResponse> {
    private val sender: Downloader<LocationSearchRequest, StreetsResponse> by lazy {
        Downloader.Builder<LocationSearchRequest, StreetsResponse>(this)
                .setDispatcher(Dispatchers.Main)
                .build()
    }

    /**
     * Server-reported errors take the same path as network failures, so the callback sees only one
     * kind of failure.
     */
    override fun onCustomError(request: LocationSearchRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: LocationSearchRequest) {
        callback.showProgress(false)
        callback.onStreetsFailed()
    }

    override fun onSuccess(request: LocationSearchRequest, response: StreetsResponse) {
        callback.showProgress(false)
        callback.onStreetsLoaded(response.streets)
    }

    override fun initialize() {
        sender.initialize()
    }

    /**
     * Arguments go into the request in the order city id, post code, search text. AddressFragment
     * sends them after its 300 ms debounce.
     */
    override fun requestStreets(cityId: Long, postCode: String, searchText: String) {
        callback.showProgress(true)
        sender.sendRequest(LocationSearchRequest(cityId, postCode, searchText))
    }

    override fun uninitialize() {
        sender.uninitialize()
    }
}
