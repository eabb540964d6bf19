/*
 * Loads monthly track statistics and pushes the outcome to a TrackStatsView. setMonthStart or
 * requestCurrentMonth stores the month, shows progress and sends a ConfigRequest through a lazily
 * built Downloader. Its callbacks then hide progress and show either the counts or an error.
 * initialize and uninitialize forward the lifecycle to the Downloader.
 */
package presenter

import app.auth.ProtobufResponse
import app.requests.ConfigRequest
import app.requests.TrackMonthlyStatsRequest
import app.resources2.ResourceIds4
import app.ui.helpers.DateUtil
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import time.Clock

open class TrackStatsPresenterImpl(open val view: TrackStatsView) : TrackStatsPresenter, Downloader.Listener<ConfigRequest, TrackMonthlyStatsRequest>{

    /**
     * Read in onSuccess to choose the matching month, so it must be set before the request is
     * sent.
     */
    protected var monthStart: Long = 0
        private set

    /**
     * Built on first use, with the Main dispatcher and TrackMonthlyStatsRequest as the expected
     * response type.
     */
    private val sender: Downloader<ConfigRequest, TrackMonthlyStatsRequest> by lazy {Downloader.Builder(this)
        .setDispatcher(Dispatchers.Main)
        .addResponseClasses(TrackMonthlyStatsRequest::class.java)
        .setDelays(5, 10, 15)
        .build()}

    override fun setMonthStart(monthStart: Long) {
        this.monthStart = monthStart
        view.showProgress(true)
        sender.sendRequest(ConfigRequest())
    }

    override fun initialize() {
        sender.initialize()
    }

    override fun uninitialize() {
        sender.uninitialize()
    }

    override fun onSuccess(request: ConfigRequest, response: TrackMonthlyStatsRequest) {

        // Takes the first entry in the same month as monthStart; if none matches, the
        // missing-stats error is shown. The total comes from response.monthCount, not from the
        // entry.
        response.trackMonthlyStats
            .firstOrNull { DateUtil.isSameMonth(monthStart, it.monthStartTime) }
            ?.let { view.showTrackCount(response.monthCount, it.requiredTracksCount) }
                ?:view.showError(ResourceIds4.monthlyStatsMissingError)

        // Runs after either branch, so progress is always hidden on success.
        view.showProgress(false)

    }

    override fun onNetworkFail(request: ConfigRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.networkError)
    }

    override fun onCustomError(request: ConfigRequest, protobufResponse: ProtobufResponse) {
        view.showProgress(false)
        view.showError(ResourceIds4.requestFailedError)
    }

    open fun requestCurrentMonth(){
        // Any instant in the month works, because onSuccess compares months only.
        monthStart = Clock.now()
        view.showProgress(true)
        sender.sendRequest(ConfigRequest())

    }
}
