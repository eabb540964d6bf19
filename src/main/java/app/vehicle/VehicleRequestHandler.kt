/*
 * Adapts Downloader events for vehicle lookups. A success forwards both the request and the
 * response, while custom and network errors alike become onFailure. The Downloader is created
 * lazily with the class's simple name as tag and the Main dispatcher. Unlike the key and login
 * handlers, it sets no delays.
 */
package app.vehicle

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import barcode.VehicleListResponse
import barcode.VehicleLookupRequest
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class VehicleRequestHandler(private val callback: VehicleRequester.Callback) : 
        VehicleRequester, Downloader.Listener<VehicleLookupRequest, VehicleListResponse> {

    private val requester: Downloader<VehicleLookupRequest, VehicleListResponse> by lazy { Downloader.Builder(this)
            .setTag(javaClass.simpleName)
            .setDispatcher(Dispatchers.Main)
            .build()
    }

    override fun onCustomError(request: VehicleLookupRequest, response: ProtobufResponse) {
        // Routed through onNetworkFail so both kinds of error share one failure path.
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: VehicleLookupRequest) {
        callback.onFailure()
    }

    override fun onSuccess(request: VehicleLookupRequest, response: VehicleListResponse) {
        callback.onVehicleReceived(request, response)
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun sendRequest(request: ProtobufRequest) {
        requester.sendRequest(request)
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}
