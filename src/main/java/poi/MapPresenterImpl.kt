/*
 * Loads points of interest for a coordinate and passes them, or a load error, to the map view.
 * Each load shows progress and sends one PoiRequest, and every outcome callback hides progress
 * again. The sender is created lazily with the main dispatcher and the delays 5, 10 and 15.
 */
package poi

import app.nearby.PoiListResponse
import app.nearby.PoiRequest
import app.auth.ProtobufResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import pl.lorletix.mobi.android.vwfs.services.network.model.Coordinates

class MapPresenterImpl(
        private val view: PoiMapView
) : MapPresenter, Downloader.Listener<PoiRequest, PoiListResponse> {

    private val sender: Downloader<PoiRequest, PoiListResponse> by lazy {
        Downloader.Builder<PoiRequest, PoiListResponse>(this)
                .setDispatcher(Dispatchers.Main)
                .setDelays(5, 10, 15)
                .build()
    }

    /**
     * Server errors and network failures both end in the same showLoadError call.
     */
    override fun onCustomError(request: PoiRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: PoiRequest) {
        view.showProgress(false)
        view.showLoadError()
    }

    override fun onSuccess(request: PoiRequest, response: PoiListResponse) {
        view.showProgress(false)
        view.showPois(response.pois)
    }

    override fun initialize() {
        sender.initialize()
    }

    override fun loadPoisAt(coords: Coordinates) {
        view.showProgress(true)
        sender.sendRequest(PoiRequest(coords))
    }

    override fun uninitialize() {
        sender.uninitialize()
    }
}
