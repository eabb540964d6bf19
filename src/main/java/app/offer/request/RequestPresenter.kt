/*
 * Wraps a Downloader client for vehicle requests and forwards its results to a RequestCallback.
 * The client is built lazily on first use, with this presenter as its listener, the main
 * dispatcher, and both vehicle status response classes registered. start and stop map to the
 * client's initialize and uninitialize. Custom errors and network failures both end in
 * callback.onFail, so callers see only success or failure.
 */
package app.offer.request

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import barcode.VehicleStatusResponse
import barcode.VehicleStatusesResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class RequestPresenter(
    private val callback: RequestCallback
) : Downloader.Listener<ProtobufRequest, ProtobufResponse> {

    private val client by lazy {
        Downloader.Builder(this)
            .setTag(javaClass.simpleName)
            .setDispatcher(Dispatchers.Main)
            .addResponseClasses(VehicleStatusResponse::class.java, VehicleStatusesResponse::class.java)
            .build()
    }

    fun start() {
        client.initialize()
    }

    fun sendRequest(request: ProtobufRequest) {
        client.sendRequest(request)
    }

    fun stop() {
        client.uninitialize()
    }

    override fun onCustomError(request: ProtobufRequest, response: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: ProtobufRequest) {
        callback.onFail()
    }

    override fun onSuccess(request: ProtobufRequest, response: ProtobufResponse) {
        callback.onSuccess(request, response)
    }
}
