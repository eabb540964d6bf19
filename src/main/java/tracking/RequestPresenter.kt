/*
 * Sends a months-timestamps request through a Downloader on the Main dispatcher and reports the
 * result or failure to the Callback2. initialize must run before requests are sent. uninitialize
 * tears down the client and cancels any pending delayed job. Custom errors are routed to the
 * network-failure path, so the callback only ever sees onMonthsRequestFailed.
 */
package tracking

import app.auth.ProtobufResponse
import app.requests.ClientRequest
import app.requests.MonthsTimestampsRequest
import app.ui.helpers.delayJob
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class RequestPresenter(private val callback: RequestScheduler.Callback2) :
    RequestScheduler, Downloader.Listener<ClientRequest, MonthsTimestampsRequest> {

    /**
     * Built on first use, with this presenter as its listener.
     */
    private val client: Downloader<ClientRequest, MonthsTimestampsRequest> by lazy {
        Downloader.Builder<ClientRequest, MonthsTimestampsRequest>(this)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    private var requestJob: Job? = null

    override fun onCustomError(request: ClientRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: ClientRequest) {
        callback.onMonthsRequestFailed()
    }

    override fun initialize() {
        client.initialize()
    }

    override fun onSuccess(request: ClientRequest, response: MonthsTimestampsRequest) {
        callback.onResult(response.monthsTimestamps)
    }

    override fun uninitialize() {
        client.uninitialize()
        requestJob?.cancel()
    }

    /**
     * Cancelling the previous job first keeps only the latest scheduled request alive.
     */
    override fun scheduleRequest() {
        requestJob?.cancel()
        requestJob = delayJob(1000L) {
            client.sendRequest(ClientRequest())
        }
    }

}
