/*
 * Operations a vehicle screen calls on its presenter: lifecycle, submitting requests and adding
 * vehicles.
 */
package app.offer.request

import app.auth.ProtobufRequest
import barcode.VehicleLookupRequest

interface OfferRequestActions {

    fun submit(request: ProtobufRequest, requestOffset: Long)

    fun addVehicle(request: VehicleLookupRequest)

    fun initialize()

    fun uninitialize()
}
