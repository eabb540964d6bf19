/*
 * Screen contract for the add-vehicle flow; insuredAge and policyDuration feed manual registration
 * requests.
 */
package app.offer.request

import app.auth.ProtobufRequest
import app.model.VehicleStatus

interface VehicleView {

    fun showRequestComplete()

    fun showOffers(offers: List<VehicleStatus>)

    fun showEndDateError(request: ProtobufRequest)

    fun showProgress(show: Boolean)

    val insuredAge: Int?

    val policyDuration: Long?
}
