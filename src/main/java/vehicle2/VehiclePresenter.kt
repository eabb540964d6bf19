/*
 * Loads vehicle data through a Downloader and reports the result to VehicleView.
 * requestVehicleData shows progress and sends a VehicleRequest. Each outcome hides progress. A
 * response with a non-empty vehicleHash stores the hash and info in the alert provider and shows
 * the vehicle, while an empty hash clears the stored vehicle and shows an error. initialize and
 * uninitialize pass straight through to the requester.
 */
package vehicle2

import app.auth.ProtobufResponse
import barcode.VehicleInfoResponse
import barcode.VehicleRequest
import downloader.Downloader
import kotlinx.coroutines.Dispatchers
import app.device.Registry

class VehiclePresenter(private val view: VehicleView) :
    Contract,
    Downloader.Listener<VehicleRequest, VehicleInfoResponse> {
    /**
     * Built on first use with this presenter as its listener and Dispatchers.Main set as its
     * dispatcher.
     */
    private val requester: Downloader<VehicleRequest, VehicleInfoResponse> by lazy {
        Downloader.Builder<VehicleRequest, VehicleInfoResponse>(this)
            .setDispatcher(Dispatchers.Main)
            .setDelays(5)
            .build()
    }

    override fun requestVehicleData() {
        view.showProgress(true)
        requester.sendRequest(VehicleRequest())
    }

    /**
     * Server errors are handled the same way as network failures.
     */
    override fun onCustomError(request: VehicleRequest, error: ProtobufResponse) {
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: VehicleRequest) {
        view.showProgress(false)
        view.showVehicleError()
    }

    override fun onSuccess(request: VehicleRequest, response: VehicleInfoResponse) {
        view.showProgress(false)
        // An empty hash counts as no vehicle even when the request succeeded.
        if (response.vehicleHash.isNotEmpty()) {
            Registry.getAlertProvider().setVehicleHash(response.vehicleHash)
            Registry.getAlertProvider().setVehicleInfo(response.vehicleInfo)
            view.showVehicle(response.vehicleInfo)
        } else {
            Registry.getAlertProvider().clearVehicle()
            view.showVehicleError()
        }
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}
