/*
 * Sends a track-range request between two month timestamps through a lazily built Downloader on
 * the Main dispatcher, then hands the tracks and daily stats to the callback. Custom errors reuse
 * the network-failure path, so the callback sees a single onFailure. Requests go out immediately,
 * with no delay or cancellation of earlier ones.
 */
package tracking

import app.auth.ProtobufResponse
import app.requests.TrackRangeRequest
import app.requests.TracksRequest
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class TrackStatsPresenter(private val callback: TrackStatsLoader.Callback2) :
    TrackStatsLoader, Downloader.Listener<TrackRangeRequest, TracksRequest> {

    private val client: Downloader<TrackRangeRequest, TracksRequest> by lazy {
        Downloader.Builder<TrackRangeRequest, TracksRequest>(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    override fun requestTracks(startMonthTimestamp: Long, endMonthTimestamp: Long) {
        client.sendRequest(TrackRangeRequest(startMonthTimestamp, endMonthTimestamp))
    }

    override fun onCustomError(request: TrackRangeRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: TrackRangeRequest) {
        callback.onFailure()
    }

    override fun onSuccess(request: TrackRangeRequest, response: TracksRequest) {
        callback.onTracksLoaded(response.tracks, response.dailyStats)
    }

    override fun initialize() {
        client.initialize()
    }

    override fun uninitialize() {
        client.uninitialize()
    }

}
