/*
 * Runs the vehicle-deletion screen: load shows progress and sends a CustomerRequest through a
 * downloader, and every outcome hides progress again. A VEHICLE_DELETED status clears the vehicle
 * from the alert provider before telling the view. Any other status, a server error or a network
 * failure shows the generic error. initialize and uninitialize start and stop the downloader.
 */
package app.vehicledelete

import app.device.Registry
import app.model.DeleteStatus
import app.resources2.ResourceIds4
import app.auth.ProtobufResponse
import barcode.CustomerRequest
import barcode.DeleteVehicleStatusResponse
import downloader.Downloader
import kotlinx.coroutines.Dispatchers

class DeleteVehiclePresenterImpl(private val view: DeleteVehicleView) :
    DeleteVehiclePresenter, Downloader.Listener<CustomerRequest, DeleteVehicleStatusResponse> {

    private val requestManager: Downloader<CustomerRequest, DeleteVehicleStatusResponse>
            by lazy {
                // The main dispatcher makes the callbacks run on the main thread, where they
                // update the view.
                Downloader.Builder<CustomerRequest, DeleteVehicleStatusResponse>(this)
                    .setDispatcher(Dispatchers.Main)
                    .build()
            }

    override fun load() {
        view.showProgress(true)
        requestManager.sendRequest(CustomerRequest())
    }

    override fun onCustomError(request: CustomerRequest, error: ProtobufResponse) {
        // Server errors are handled exactly like network failures.
        onNetworkFail(request)
    }

    override fun onNetworkFail(request: CustomerRequest) {
        view.showProgress(false)
        view.showError(ResourceIds4.genericError)
    }

    override fun onSuccess(
        request: CustomerRequest,
        response: DeleteVehicleStatusResponse
    ) {
        view.showProgress(false)
        when (response.deleteVehicleStatus) {
            DeleteStatus.VEHICLE_DELETED -> {
                Registry.getAlertProvider().clearVehicle()
                view.onVehicleDeleted()
            }
            else -> view.showError(ResourceIds4.genericError)
        }
    }

    override fun initialize() {
        requestManager.initialize()
    }

    override fun uninitialize() {
        requestManager.uninitialize()
    }
}
