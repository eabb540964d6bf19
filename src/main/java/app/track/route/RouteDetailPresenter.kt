/*
 * Loads the details of one track over the network and passes them to a RouteDetailView. loadTrack
 * stores the track, shows progress and sends the request; onSuccess joins the response details
 * with fields of the stored track. Network failures and custom errors both hide progress and show
 * the network error.
 */
package app.track.route

import app.auth.ProtobufResponse
import app.requests.TrackByIdRequest
import app.requests.TrackDetailsRequest
import app.resources2.R
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.Track

class RouteDetailPresenter(
    private val view: RouteDetailView
) : TrackPresenter, Downloader.Listener<TrackByIdRequest, TrackDetailsRequest> {

    /**
     * Built on first use, with callbacks delivered on the main dispatcher.
     */
    private val client: Downloader<TrackByIdRequest, TrackDetailsRequest> by lazy {
        Downloader.Builder(this)
            .setDispatcher(Dispatchers.Main)
            .setDelays(5, 10, 15)
            .build()
    }
    /**
     * onSuccess reads this, so loadTrack must run before any response arrives.
     */
    private lateinit var track: Track

    /**
     * A custom error response is handled exactly like a network failure.
     */
    override fun onCustomError(
        request: TrackByIdRequest,
        response: ProtobufResponse
    ) = onNetworkFail(request)

    override fun onNetworkFail(request: TrackByIdRequest) {
        view.showProgress(false)
        view.showError(R.string.error_network)
    }

    override fun loadTrack(track: Track) {
        this.track = track

        view.showProgress(true)
        client.sendRequest(TrackByIdRequest(track.id))
    }

    override fun onSuccess(request: TrackByIdRequest, response: TrackDetailsRequest) {
        val details = response.trackDetails

        view.showProgress(false)
        view.showRouteDetail(RouteDetailMapFragment.newInstance(details, track))
        view.setStartTime(track.startTime)
        view.setDrivingTime(details.drivingTime)
        view.setDistance(track.distance)
        view.setStyle(track.style)
        view.setHarshAccPercent(R.string.harsh_acceleration, details.percentOfHarshAcc)
        view.setHarshBrakingPercent(R.string.harsh_braking, details.percentOfHarshBraking)
    }

    override fun initialize() = client.initialize()

    override fun uninitialize() = client.uninitialize()
}
