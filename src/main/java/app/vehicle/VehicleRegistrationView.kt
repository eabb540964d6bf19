/*
 * Screen the registration presenter drives: progress, the vehicle on success, or the raw response,
 * which is null after a failure.
 */
package app.vehicle

import barcode.VehicleListResponse
import barcode.VehicleLookupRequest
import pl.lorletix.mobi.android.vwfs.services.network.newmessages.model.VehicleInfo

interface VehicleRegistrationView {
    fun showResponse(response: VehicleListResponse?)
    fun showProgress(show: Boolean)
    fun showVehicleInfo(request: VehicleLookupRequest, vehicleInfo: VehicleInfo)
}
