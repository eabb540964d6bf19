/*
 * Contract between the registration presenter and its handler. onVehicleReceived returns the
 * original request so the presenter can show it alongside the vehicle info.
 */
package app.vehicle

import app.auth.ProtobufRequest
import barcode.VehicleListResponse
import barcode.VehicleLookupRequest

interface VehicleRequester {
    fun initialize()
    fun sendRequest(request: ProtobufRequest)
    fun uninitialize()

    interface Callback {
        fun onVehicleReceived(request: VehicleLookupRequest, response: VehicleListResponse)
        fun onFailure()
    }
}
