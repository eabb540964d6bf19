/*
 * Turns form details or an Aztec code into a VehicleLookupRequest and shows progress until the
 * handler answers. Progress is switched off on every result, and the result then goes to one of
 * two view methods.
 */
package app.vehicle

import barcode.VehicleListResponse
import barcode.VehicleLookupRequest

class VehicleRegistrationPresenter(private val view: VehicleRegistrationView) : 
        VehicleRegistration, VehicleRequester.Callback {

    private val requester: VehicleRequester by lazy { VehicleRequestHandler(this) }

    override fun submitVehicle(vehicleId: Long?, vin: String, regNumber: String, mileage: Long) {
        view.showProgress(true)
        requester.sendRequest(VehicleLookupRequest(vehicleId, vin, regNumber, mileage))
    }

    override fun submitAztec(aztec: String) {
        view.showProgress(true)
        requester.sendRequest(VehicleLookupRequest(aztec))
    }

    override fun onVehicleReceived(request: VehicleLookupRequest, response: VehicleListResponse) {
        view.showProgress(false)
        // An empty statuses list counts as success and shows vehicleInfo together with the
        // original request. Any status present sends the whole response to showResponse instead.
        if (response.statuses.isEmpty()) {
            view.showVehicleInfo(request, response.vehicleInfo)
        } else {
            view.showResponse(response)
        }
    }

    override fun onFailure() {
        view.showProgress(false)
        // Failure passes null, so showResponse must handle having no response.
        view.showResponse(null)
    }

    override fun initialize() {
        requester.initialize()
    }

    override fun uninitialize() {
        requester.uninitialize()
    }
}
