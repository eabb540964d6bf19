/*
 * Drives the add-vehicle flow: it builds or completes a vehicle request, sends it through a
 * RequestPresenter, and turns the returned statuses into view calls. The view is told to show
 * progress before each send, and progress is hidden on each result, success or failure. initialize
 * and uninitialize start and stop the underlying client through the RequestPresenter.
 */
package app.offer.request

import app.auth.ProtobufRequest
import app.auth.ProtobufResponse
import app.device.Registry
import app.model.VehicleStatus
import barcode.AztecVehicleRequest
import barcode.VehicleLookupRequest
import barcode.VehicleRegistrationRequest
import barcode.VehicleStatusResponse
import barcode.VehicleStatusesResponse

class VehiclePresenter(private val view: VehicleView) : OfferRequestActions, RequestCallback {

    private val requestPresenter: RequestPresenter by lazy { RequestPresenter(this) }

    override fun initialize() {
        requestPresenter.start()
    }

    /**
     * Failure is reported through the offers path as a single UNKNOWN status rather than through a
     * separate error call.
     */
    override fun onFail() {
        view.showProgress(false)
        view.showOffers(listOf(VehicleStatus.UNKNOWN))
    }

    override fun onSuccess(request: ProtobufRequest, response: ProtobufResponse) {
        view.showProgress(false)
        // Both response types expose a statuses list; any other response becomes a single UNKNOWN
        // status.
        val statuses: List<VehicleStatus> = when {
            response is VehicleStatusesResponse -> response.statuses
            response is VehicleStatusResponse -> response.statuses
            else -> listOf(VehicleStatus.UNKNOWN)
        }
        // Priority order: any status other than VEHICLE_ADDED and INSURANCE_END_DATE_INCORRECT
        // wins and is shown as offers. For example, [VEHICLE_ADDED, X] shows [X], while
        // [VEHICLE_ADDED, INSURANCE_END_DATE_INCORRECT] falls through to completion. The end-date
        // error therefore appears only when neither other kind of status is present. An empty list
        // reaches none of the branches and only hides progress.
        statuses.filterNot { it in listOf(VehicleStatus.VEHICLE_ADDED, VehicleStatus.INSURANCE_END_DATE_INCORRECT) }
            .takeIf { it.isNotEmpty() }?.run {
                view.showOffers(this)
                return
            }
        statuses.find { it == VehicleStatus.VEHICLE_ADDED }?.run {
            // The number comes from vehicleNumber or documentNumber, depending on which response
            // type arrived.
            val vehicleNumber = when (response) {
                is VehicleStatusesResponse -> response.vehicleNumber
                is VehicleStatusResponse -> response.documentNumber
                else -> null
            }
            // The number is stored as the vehicle hash only when the response carries one;
            // completion is shown either way.
            vehicleNumber?.run { Registry.getAlertProvider().setVehicleHash(this) }
            view.showRequestComplete()
            return
        }
        statuses.find { it == VehicleStatus.INSURANCE_END_DATE_INCORRECT }?.run {
            view.showEndDateError(request)
            return
        }
    }

    override fun submit(request: ProtobufRequest, requestOffset: Long) {
        view.showProgress(true)
        // The offset is written onto the request object itself before sending. Only these two
        // request types are accepted; any other type throws IllegalArgumentException.
        when(request) {
            is AztecVehicleRequest -> {
                request.requestOffset = requestOffset
                requestPresenter.sendRequest(request)
            }
            is VehicleRegistrationRequest -> {
                request.requestOffset = requestOffset
                requestPresenter.sendRequest(request)
            }
            else -> throw IllegalArgumentException("request must be AddVehicleByAztecRequest or AddVehicleManuallyRequest")
        }
    }

    override fun addVehicle(request: VehicleLookupRequest) {
        view.showProgress(true)
        // A missing or empty aztec code means manual entry. In that case registrationNumber, vin,
        // and the view's insuredAge and policyDuration must be non-null, or the !! operators
        // throw. Otherwise only the aztec code is sent.
        if (request.aztec.isNullOrEmpty()) requestPresenter.sendRequest(request.run {
            VehicleRegistrationRequest(
                registrationNumber!!,
                vin!!,
                mileage,
                view.insuredAge!!,
                view.policyDuration!!
            )
        })
        else requestPresenter.sendRequest(AztecVehicleRequest(request.aztec))
    }

    override fun uninitialize() {
        requestPresenter.stop()
    }
}
